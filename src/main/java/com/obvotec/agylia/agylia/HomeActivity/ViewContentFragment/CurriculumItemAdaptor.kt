/*
 * Binds a list of catalogue items to curriculum rows in a RecyclerView, showing each item's title,
 * description, thumbnail and a download control whose icon and progress bar follow the item's
 * download state. Progress percentages arrive through updateMap and are kept in downloadsProgress
 * by item id. They are read back when a row in a downloading or processing state is bound.
 * lockContent and unlockContent set isLocked on every item and rebind, so the lock styling and
 * click behaviour chosen in onBindViewHolder change together. Tapping an unlocked row hands the
 * item to the HomeActivity controller, while tapping the download icon queues a download or
 * deletes the downloaded file, depending on state.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Entire
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadState
import com.squareup.picasso.Picasso

/**
 * items drives the row count and every bind. context must be a HomeActivity whenever an Audio row
 * is bound or an unlocked row is tapped, since those paths cast it.
 */
class CurriculumItemAdaptor( private val items: ArrayList<CatalogueItem>, private val entires : ArrayList<Entire>, private val context: BaseActivity) : RecyclerView.Adapter<CurriculumItemAdaptor.ViewHolder>() {
    /**
     * Looks up the row's views once, when the row is inflated, so each later bind reuses the same
     * references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        var itemTitle: TextView = view.findViewById(R.id.titleText)
        var itemDescription: TextView = view.findViewById(R.id.descriptionText)
        var imageView: ImageView = view.findViewById(R.id.titleImage)
        var downloadIcon: ImageView = view.findViewById(R.id.download_btn)
        var downloadBar: ProgressBar = view.findViewById(R.id.download_progressbar)

    }

    private var curriculumItemAdaptor: CurriculumItemAdaptor? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.new_curriculim_item_layout, parent, false)
        return ViewHolder(v)
    }
    /**
     * Only picks the locked dialog's message: true asks the user to complete the previous item,
     * false says they are not authorized.
     */
    var hasAccess : Boolean = false
    /**
     * Percent per item id, written only by updateMap; entries stay after a download ends.
     */
    internal var downloadsProgress = HashMap<String, Int>()
    private val MEDIA:Int = 2


    private val ITEM: Int = 1
    private var EMPTY_ITEM: Int = 0

    override fun onBindViewHolder(holder: CurriculumItemAdaptor.ViewHolder, position: Int) {
        curriculumItemAdaptor = this
        val item = items[position]
        val imageView = holder.imageView
        val downloadIcon = holder.downloadIcon
        val downloadBar = holder.downloadBar
        val itemTitle = holder.itemTitle
        val itemDescription = holder.itemDescription
        if(items[position].friendlyType == "Audio"){
            val theme = (context as HomeActivity).agyliaApplication.appTheme?.primaryColor
        }
        // The description gets the lines the title leaves free out of four
        holder.itemTitle.post {
            // Runs inside post so the title has been laid out and lineCount is real. Example: a
            // 3-line title leaves 1 description line; a 5-line title gives -1, which the else
            // turns into 0.
            if((4-holder.itemTitle.lineCount)>=0) {
                holder.itemDescription.maxLines = (4-holder.itemTitle.lineCount)
            }else{
                holder.itemDescription.maxLines = (0)
            }

        }




            // For downloadable items currentDownloadState must be non-null, or the !! throws while
            // binding.
            if (item.canDownload()) {
                // A finished download shows the done icon with no bar.
                if(items[position].currentDownloadState!! == DownloadState.DOWNLOADED) {
                    downloadBar.visibility = View.INVISIBLE
                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_done)
                    downloadIcon.visibility = View.VISIBLE
                }else if(items[position].currentDownloadState!! == DownloadState.QUEUED){
                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_queue_24px)

                    downloadBar.visibility = View.INVISIBLE
                    downloadIcon.visibility = View.VISIBLE
                    // queued for running
                }else if(items[position].currentDownloadState!! == DownloadState.PROCESSING||items[position].currentDownloadState!! == DownloadState.DOWNLOADING){
                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_circle)

                    downloadIcon.visibility = View.INVISIBLE
                    if(downloadsProgress.containsKey(item.id)){
                        downloadBar.progress = downloadsProgress[item.id]!!
                    }else{
                        // With no update stored yet for this id, the bar shows 50.
                        downloadBar.progress = (50)
                    }
                    downloadBar.visibility = View.VISIBLE
                }else{
                    // Any other state, such as DEFAULT, shows the plain download icon.
                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_download)

                    downloadBar.visibility = View.INVISIBLE
                    downloadIcon.visibility = View.VISIBLE
                }
            }else{
                downloadIcon.visibility = View.INVISIBLE
                downloadBar.visibility = View.INVISIBLE
            }


        // DEFAULT queues the item with the download manager, and DOWNLOADED deletes its file in a
        // DeleteFileTask. Queued, processing and downloading items ignore the tap.
        downloadIcon.setOnClickListener {
            if(item.currentDownloadState!! == DownloadState.DEFAULT) {
                context.agyliaApplication.downloadManager.addDownloadTask(item, false)
            }else if(item.currentDownloadState!! == DownloadState.DOWNLOADED){
                DeleteFileTask(context).execute(item.getDownloadLocation(context),item)
            }
        }

        // Locked rows are greyed out, and unlocked rows get the layout's colours back. Only locked
        // rows not marked "Not enrolled" get the locked dialog on click; those do nothing.
        if (items[position].isLocked ) {
            itemTitle.setTextColor(context.resources.getColor(R.color.materialGrey300, null))
            itemDescription.setTextColor(context.resources.getColor(R.color.materialGrey300, null))
            imageView.setColorFilter(
                context.resources.getColor(
                    R.color.materialGrey300TRANS,
                    null
                )
            )
            // The icon is only dimmed to a quarter opacity; its click listener still applies.
            downloadIcon.alpha=(.25.toFloat())
            if(items[position].completionState!="Not enrolled"){
                holder.view.setOnClickListener {
                    showLockedDialog()
                }
            }else{
                holder.view.setOnClickListener(null)
            }


        }else {
            // Holders are recycled, so every style set in the locked branch must be reset here, or
            // an unlocked row could keep a grey filter or a dim icon.
            itemTitle.setTextColor(context.resources.getColor(R.color.textDark, null))
            itemDescription.setTextColor(context.resources.getColor(R.color.textSecondary, null))
            imageView.clearColorFilter()
            downloadIcon.alpha=(1.toFloat())
            holder.view.setOnClickListener {
                val controller = (context as HomeActivity).controller
                // The item is read by the position captured at bind time and passed to the
                // controller with true.
                controller.viewContent(items[position], true)

            }
        }

        itemTitle.text = items[position].name

        if(itemDescription.text != items[position]){
            itemDescription.text = items[position].description
        }


        // Picasso fetches the thumbnail, scales it to 200 by 150 with a centre crop, and replaces
        // the image left in a recycled holder.
        Picasso.get()
                .load(items[position].thumbnailUrl)
                .resize(200, 150)
                .centerCrop()
                .into(imageView)


    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Changes the shared CatalogueItem objects themselves, then rebinds every row so each one
     * picks up the lock styling.
     */
    fun lockContent() {
        for (item in items) {
            item.isLocked = true
        }
        this.notifyDataSetChanged()
    }

    fun unlockContent() {
        for (item in items) {
            item.isLocked = false
        }
        this.notifyDataSetChanged()
    }

    // alert is called to inform the user that an item is locked
    private fun showLockedDialog() {
        // Both variants use the same title and are cancelable; only the message depends on
        // hasAccess.
        val mBuilder = AlertDialog.Builder(context)
        if(hasAccess) {
            mBuilder.setTitle("Locked")
            mBuilder.setMessage("You must first complete the previous item")
            mBuilder.setCancelable(true)
        }else{
            mBuilder.setTitle("Locked")
            mBuilder.setMessage("you are not authorized to open this item")
            mBuilder.setCancelable(true)
        }
        mBuilder.setPositiveButton(
            "OK"
        ) { dialogInterface, id -> dialogInterface.cancel() }
        val alertDialog = mBuilder.create()
        alertDialog.show()
    }

    /**
     * Stores the percent and rebinds every row on each update. A finished download leaves every
     * row's lock as it was.
     */
    fun updateMap(id: String, progress: Int) {
       // The next bind of a downloading or processing row with this id shows the stored value.
       downloadsProgress[id] = progress
        notifyDataSetChanged()
    }




}
