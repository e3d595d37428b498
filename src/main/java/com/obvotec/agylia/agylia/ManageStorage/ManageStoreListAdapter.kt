/*
 * Shows a live Realm list of catalogue items in a RecyclerView, one row per item with title,
 * description, type, thumbnail and a download-state icon or progress bar. The adapter is built
 * with auto-update on, so changes to the collection refresh rows by themselves, and deleteItem
 * starts a background deletion for a row's item. Download progress lives in a top-level map keyed
 * by item id: updateMap writes it and a downloading row reads it when bound. Taps on a row go to
 * the launch listener and taps on its download icon go to the delete listener, both with the
 * holder's current adapter position.
 */
package com.obvotec.agylia.agylia.ManageStorage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadState
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener
import com.squareup.picasso.Picasso

import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter

/**
 * Top-level, so every adapter instance shares the same map. Values are stored as given by
 * updateMap with no range check.
 */
var downloadsProgress: MutableMap<String, Int> = HashMap()

class ManageStoreListAdapter (var context: Context,
                              var items: OrderedRealmCollection<CatalogueItem>,
                              private val launchItemListener: IRecyclerViewClickListener,
                              private val deleteItemListener: IRecyclerViewClickListener)
    : RealmRecyclerViewAdapter<CatalogueItem, ManageStoreListAdapter.ViewHolder>(items, true) {


    /**
     * Function to delete the data based on the position index
     * @param position index from the adapter
     */

    fun deleteItem(position: Int){
        // The position is the one the delete listener received, and it indexes the live collection
        // as it is at call time.
        val item = items!![position]

        // The task receives both the item's download folder and the item itself, so it can remove
        // files and update the item's state.
        DeleteFileTask(context).execute(item!!.getDownloadFolder(context), item)

        // The row goes once the task has marked the item as not downloaded: the auto-updating
        // adapter signals that change itself.

    }

    // The view type is ignored because every row uses the same layout.
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val mainView = inflater.inflate(R.layout.curriculum_item_layout, parent, false)

        // The parent's context is kept by the holder and used to load the state drawables in bind.
        return ViewHolder(parent.context,
                            mainView,
                            launchItemListener,
                            deleteItemListener)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {

        // The item is read from the live collection at bind time, so a re-bind shows its current
        // download state.
        viewHolder.bind(getItem(i))

    }

    class ViewHolder(var context: Context,
                     private val mainView: View,
                     openClickListener: IRecyclerViewClickListener,
                     deleteClickListener: IRecyclerViewClickListener) :
            RecyclerView.ViewHolder(mainView) {

        var itemTitle: TextView = mainView.findViewById(R.id.content_title)
        var itemDescription: TextView = mainView.findViewById(R.id.content_description)

        var imageView: ImageView = mainView.findViewById(R.id.content_image)

        var mediaholder: View = mainView.findViewById(R.id.media_holder)
        var contentType: TextView = mainView.findViewById(R.id.content_type)

        var downloadIcon: ImageView = mainView.findViewById(R.id.download_btn)

        private val downloadBar: ProgressBar = mainView.findViewById(R.id.download_progressbar)

        init {
            // The adapterPosition is read when the tap happens, not at bind time, so it follows
            // rows that have moved; RecyclerView reports NO_POSITION (-1) for a row that is being
            // removed.
            mainView.setOnClickListener { openClickListener.onClick(mainView, adapterPosition) }
            // A tap on the icon passes the whole row view, not the icon, to the delete listener.
            downloadIcon.setOnClickListener { deleteClickListener.onClick(mainView, adapterPosition) }
        }

        fun bind(item: CatalogueItem?) {

            contentType.text = item!!.friendlyType

            if (item.friendlyType != "Audio") {
                mediaholder.visibility = View.INVISIBLE
            }

            // This is posted so it runs after the title has been laid out and lineCount is known.
            // Title lines plus description lines always come to 7: for example, a 2-line title
            // allows 5 description lines. A title of 5 or more lines leaves maxLines unchanged.
            itemTitle.post {
                when {
                    itemTitle.lineCount == 1 -> itemDescription.maxLines = 6
                    itemTitle.lineCount == 2 -> itemDescription.maxLines = 5
                    itemTitle.lineCount == 3 -> itemDescription.maxLines = 4
                    itemTitle.lineCount == 4 -> itemDescription.maxLines = 3
                }
            }

            when {
                item.currentDownloadState == DownloadState.DOWNLOADED -> {
                    downloadBar.visibility = ProgressBar.INVISIBLE

                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_done)
                    downloadIcon.visibility = ProgressBar.VISIBLE
                }
                item.currentDownloadState == DownloadState.QUEUED -> {

                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_queue_24px)
                    downloadBar.visibility = ProgressBar.INVISIBLE
                    downloadIcon.visibility = ProgressBar.VISIBLE
                }
                // While processing or downloading, the icon is hidden. The bar appears only if the
                // map has an entry for this id; otherwise it keeps whatever visibility the
                // recycled view already had.
                item.currentDownloadState == DownloadState.PROCESSING ||
                        item.currentDownloadState == DownloadState.DOWNLOADING -> {

                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_circle)

                    downloadIcon.visibility = ProgressBar.INVISIBLE

                    if (downloadsProgress != null && downloadsProgress.containsKey(item.id)) {
                        downloadBar.progress = downloadsProgress[item.id]!!
                        downloadBar.visibility = ProgressBar.VISIBLE
                    }
                }
                else -> {

                    downloadIcon.background = context.resources.getDrawable(R.drawable.ic_cloud_download)
                    downloadBar.visibility = ProgressBar.INVISIBLE
                    downloadIcon.visibility = ProgressBar.VISIBLE

                }
            }

            itemTitle.text = item.name

            if (itemDescription.text !== item.description) {
                itemDescription.text = item.description
            }

            // The thumbnail is scaled and center-cropped to exactly 200x150 pixels before it is
            // shown.
            Picasso.get()
                    .load(item.thumbnailUrl)
                    .resize(200, 150)
                    .centerCrop()
                    .into(imageView)
        }
    }

    // A later call for the same id replaces the earlier value. The adapter is not notified, so the
    // bar changes only when the row is bound again.
    fun updateMap (id: String, progress: Int) {
        downloadsProgress.put(id, progress)
    }
}
