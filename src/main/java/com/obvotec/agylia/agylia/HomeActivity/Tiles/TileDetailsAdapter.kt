/*
 * A RecyclerView adapter that shows a tile's item entries as cards with an image, a title and a
 * description. Each ViewHolder trims the item's title and detail strings in place. It then waits
 * for the title to be laid out, so the description gets whatever part of the four-line budget the
 * title leaves. When the host fragment is a TileDetailFragment, card taps go back to its tapItem.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.R
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso

class TileDetailsAdapter(val fragment: Fragment?, val homeTile: HomeTile,
                         val items: List<HomeItemEntry>) :
    RecyclerView.Adapter<TileDetailsAdapter.ViewHolder>(){


    var context: BaseActivity? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater  = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.viewholder_tile_details_entry, parent, false);
        // Every holder gets the same tile and fragment, and only the item bound to it varies.
        return ViewHolder(view, homeTile, this.fragment)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position];
        holder.bindItem(item);
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    class ViewHolder(val view: View, val homeTile: HomeTile, val fragment: Fragment?) : RecyclerView.ViewHolder(view) {

        fun bindItem(item:HomeItemEntry){
            // The image is scaled to fill a 200×150 box and the overflow is cropped evenly on both
            // sides.
            Picasso.get().load(item.image).resize(200, 150).centerCrop().into(itemView.findViewById<ImageView>(R.id.titleImage))
            itemView.findViewById<ImageView>(R.id.titleImage).apply {
                // Each transition name is keyed by the item's ref, so a ref of "x" gives
                // "image-x", "title-x" and "detail-x".
                transitionName = "image-${item.ref}"
            }

            // This writes back to the item itself, so a 100-character title keeps characters 0–63
            // and the shortened text stays on the entry for later binds.
            if (item.title.length > 64) {
                item.title = item.title.removeRange(64, item.title.length)
            }
            itemView.findViewById<TextView>(R.id.titleText).apply {
                text = item.title
                // This matches the 4-line budget used below, where the title's actual line count
                // is subtracted from 4.
                maxLines = 4
                transitionName = "title-${item.ref}"
            }
            itemView.findViewById<TextView>(R.id.descriptionText).apply{
                transitionName = "detail-${item.ref}"
                ellipsize = TextUtils.TruncateAt.END
            }
            // TextView.lineCount is 0 until the text has a layout, so the budget is computed in a
            // posted runnable instead of right away.
            itemView.findViewById<TextView>(R.id.titleText).post {
                //this will have been triggered after the title text has been programmatically laid out
                if (item.detail.length > 270) {
                    // Like the title, the detail is trimmed in place, so the entry keeps at most
                    // 270 characters of detail.
                    item.detail = item.detail.removeRange(270, item.detail.length)
                }
                //now, place the detail text with a maxLines constraint calculated from the title's lineCount
                itemView.findViewById<TextView>(R.id.descriptionText).maxLines = 4 - itemView.findViewById<TextView>(R.id.titleText).lineCount
                // The description is set only when at least 2 lines remain. A 3-line title leaves
                // 1 line, so the description is cleared. Asterisks, underscores and hyphens are
                // stripped, so "a-b*c" shows as "abc".
                if (itemView.findViewById<TextView>(R.id.descriptionText).maxLines > 1) {
                    itemView.findViewById<TextView>(R.id.descriptionText).text = item.detail.replace("[*_-]".toRegex(), "")
                } else {
                    itemView.findViewById<TextView>(R.id.descriptionText).text = ""
                }

                //if we're hosted by a TileDetailFragment, let it handle taps
                if (fragment is TileDetailFragment) {
                    itemView.findViewById<MaterialCardView>(R.id.outerCard)?.let {
                        itemView.findViewById<MaterialCardView>(R.id.outerCard).isClickable = true
                    }
                    // setOnClickListener replaces any earlier listener, so a recycled holder sends
                    // taps for the item it was last bound to.
                    itemView.findViewById<MaterialCardView>(R.id.outerCard).setOnClickListener {
                        fragment.tapItem(item, itemView.findViewById(R.id.titleImage))
                    }
                }
            }
        }
    }
}
