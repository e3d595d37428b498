/*
 * RecyclerView adapter that shows catalogue items as grid cards, each with a name, description,
 * type label and thumbnail. Every row uses one layout. When a card is tapped, openItem checks the
 * item against the Realm database of the HomeActivity context and asks the activity's controller
 * to show the result.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.squareup.picasso.Picasso

class ItemListAdaptor(private val searchItems: ArrayList<CatalogueItem>, private val context: Context, private val searchType: SearchType) :
        RecyclerView.Adapter<ItemListAdaptor.ViewHolder>() {

    /**
     * Delegates to the default implementation, so all rows share a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.grid_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val title = holder.contentTitle
        val descriptionText = holder.contentDescription
        val type = holder.contentType
        val imageView = holder.contentImage
        title.text = searchItems[position].name
        descriptionText.text = searchItems[position].description
        // The title and description share a four-line budget. A title on 1 line leaves 3
        // description lines, and a title on 3 lines leaves 1.
        val maxLines =4 - title.lineCount

        // handle lines of description text dynamically
        descriptionText.maxLines = maxLines
        type.text = searchItems[position].type
        // The thumbnail is resized to 200x150 px and centre-cropped to fill the card image.
        Picasso
                .get()
                .load(searchItems[position].thumbnailUrl)
                .resize(200, 150)
                .centerCrop(Gravity.CENTER).into(imageView);


        holder.contentView.setOnClickListener {

            // The item is read from the position captured when the row was bound.
            openItem(searchItems[position])

        }

    }


    override fun getItemCount(): Int {
        return searchItems.size
    }

    class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {

        val contentTitle: TextView = contentView.findViewById<TextView>(R.id.content_title)
        val contentDescription: TextView = contentView.findViewById<TextView>(R.id.content_description)
        val contentType: TextView = contentView.findViewById<TextView>(R.id.content_type)
        val contentImage : ImageView = contentView.findViewById<ImageView>(R.id.content_image)


    }

    /**
     * Asks isLocked for the item to display, using the application's Realm database. If that call
     * or the viewContent that follows throws any exception, the original item is opened instead.
     * The second argument to viewContent is true on both paths.
     */
    fun openItem(item: CatalogueItem) {

        try {
            val itemToOpen  = item.isLocked(((context as HomeActivity).agyliaApplication.realmDB))
            (context as HomeActivity).controller.viewContent(itemToOpen,true)
        } catch (ex: Exception) {

            (context as HomeActivity).controller.viewContent(item, true)

        }

    }
}
