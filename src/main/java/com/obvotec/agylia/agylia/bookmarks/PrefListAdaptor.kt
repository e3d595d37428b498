/*
 * Shows catalogue items as RecyclerView rows. Each row is inflated from the bookmark item layout
 * and bound by position to one entry of items, and a tap on a row is passed to the listener given
 * in. The adapter reads items directly, so any later change to that list only appears after a
 * RecyclerView notify call.
 */
package com.obvotec.agylia.agylia.bookmarks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener
import com.squareup.picasso.Picasso
import java.util.ArrayList

class PrefListAdaptor(
    var context: Context,
    var items: ArrayList<CatalogueItem>,
    val fragment: PrefListFragment,
    private val launchItemListener: IRecyclerViewClickListener
) : RecyclerView.Adapter<PrefListAdaptor.ViewHolder>() {

    /**
     * The row uses the parent's context, not the adapter's context field, and attachToRoot is
     * false because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bookmark_item_layout, parent, false)
        return ViewHolder(parent.context, view, launchItemListener)
    }

    /**
     * A null element in items would throw inside bind.
     */
    override fun onBindViewHolder(viewHolder: PrefListAdaptor.ViewHolder, i: Int) {
        viewHolder.bind(items[i])
    }

    class ViewHolder(
        var context: Context,
        private val mainView: View,
        openClickListener: IRecyclerViewClickListener
    ) : RecyclerView.ViewHolder(mainView) {
        var itemTitle: TextView = mainView.findViewById(R.id.content_title)
        var itemDescription: TextView = mainView.findViewById(R.id.content_description)
        var imageView: ImageView = mainView.findViewById(R.id.content_image)

        init {
            // The position is read at tap time, not when the holder is made, so a recycled holder
            // reports the row it currently shows.
            mainView.setOnClickListener {
                openClickListener.onClick(
                    mainView,
                    adapterPosition
                )
            }
        }

        fun bind(item: CatalogueItem?) {
            // Give the description more lines the fewer lines the title takes
            itemTitle.post(Runnable {
                when (itemTitle.lineCount) {
                    1 -> itemDescription.maxLines = 6
                    2 -> itemDescription.maxLines = 5
                    3 -> itemDescription.maxLines = 4
                    4 -> itemDescription.maxLines = 3
                }
            })
            itemTitle.text = item!!.name
            if (itemDescription.text !== item.description) {
                itemDescription.text = item.description
            }
            // The thumbnail loads asynchronously and is scaled to 200 by 150 pixels, cropped from
            // the centre to fill that box.
            Picasso.get().load(item.thumbnailUrl).resize(200, 150).centerCrop().into(imageView)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
