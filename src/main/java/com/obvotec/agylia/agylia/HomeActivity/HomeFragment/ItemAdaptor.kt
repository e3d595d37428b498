/*
 * Feeds a RecyclerView of home catalogue entries, each row showing a title, a description and a
 * Picasso-loaded image, and running the entry's action when tapped. getItemCount caps the list at
 * 30 rows. When the app config sets shadowCards, it also pads the list to at least five.
 * getItemViewType marks every padding position as EMPTY_ITEM, so onCreateViewHolder inflates the
 * empty layout there and onBindViewHolder leaves it unbound. The context must be a HomeActivity,
 * which is also a BaseActivity, for both the count and the click handler to work.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.squareup.picasso.Picasso
import kotlin.math.max
import kotlin.math.min

class ItemAdaptor(private val playlistItems:ArrayList<HomeItemEntry>, private val context:Context) : RecyclerView.Adapter<ItemAdaptor.ViewHolder>() {

    private var EMPTY_ITEM = 0
    private val ITEM = 1
    private val MEDIA = 2


    /**
     * Positions at or past the end of playlistItems exist only as padding from getItemCount, so
     * they get the empty layout.
     */
    override fun getItemViewType(pos:Int): Int {
        return if(pos >= playlistItems.size)
            EMPTY_ITEM
        else
            ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        if(viewType == EMPTY_ITEM)
            view =LayoutInflater.from(parent.context).inflate(R.layout.empty_item_layout, parent, false)
        if(viewType == ITEM)
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_layout, parent, false)
        if(viewType == MEDIA)
            view = LayoutInflater.from(parent.context).inflate(R.layout.media_item_layout, parent, false)
        return ViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         if(position < playlistItems.size) {
            val item = playlistItems[position]
            if (holder.itemTitle != null && holder.itemDescription != null) {
                holder.itemTitle.text = item.title
                // Give the description whatever lines the title leaves free
                holder?.itemTitle?.post {
                    if (holder.itemTitle.lineCount == 1) {
                        holder.itemDescription.maxLines = 4
                    } else if (holder.itemTitle.lineCount == 2) {
                        holder.itemDescription.maxLines = 3
                    } else if (holder.itemTitle.lineCount == 3) {
                        holder.itemDescription.maxLines = 2
                    } else if (holder.itemTitle.lineCount == 4) {
                        holder.itemDescription.maxLines = 1
                    }
                }
                holder.itemDescription.text = item.detail


                Picasso.get().load(item.image).resize(200, 150).centerCrop().into(holder.imageView)

                holder.view.setOnClickListener { v ->
                    (context as HomeActivity).controller.performAction(item.action)
                }
            }

        }
    }

    class ViewHolder (var view: View) : RecyclerView.ViewHolder(view) {
        val itemTitle: TextView = view.findViewById(R.id.item_name)
        val itemDescription: TextView = view.findViewById(R.id.item_description)
        val imageView: ImageView = view.findViewById(R.id.item_image)

    }

    override fun getItemCount(): Int {
        val applicationConfig = (context as BaseActivity).agyliaApplication.applicationConfig!!
          return if(applicationConfig.shadowCards)
                        // For example, 2 entries with shadowCards give 5 rows, three of them
                        // empty, and 40 entries give 30.
                        max(5,min(playlistItems.size, 30))
                        else
                        min(playlistItems.size, 30)
        }



    }
