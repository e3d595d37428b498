/*
 * Shows the home screen as one vertical list. Position 0 is a header, and every later position
 * maps to rows shifted down by one. The layout resource id doubles as the view type, so
 * onCreateViewHolder inflates that id directly and picks the holder type from it. Each row builds
 * its own horizontal ItemAdaptor, and "see all" hands the row's index to HomeActivity.seeAll.
 * setHomeItems swaps the rows in and redraws the whole list.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The home list: a header with the user button at position 0, then one row per HomeItemRow with
 * its title, a "see all" link and a horizontal list of its entries.
 */
class HomeItemAdaptor(private var rows: List<HomeItemRow>, private val context: Context, private val fragment: HomeViewFragment,
                      private val isSignedIn: Boolean, private val color: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val userButton: CircleImageView = view.findViewById(R.id.user_btn)
    }

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.row_title)
        val seeAll: TextView = view.findViewById(R.id.row_see_all)
        val items: RecyclerView = view.findViewById(R.id.row_items)
    }

    fun setHomeItems(rows: List<HomeItemRow>) {
        this.rows = rows
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id serves as the view type: position 0 gets the header layout and every other
        // position gets the row layout.
        return if (position == 0) R.layout.home_list_header else R.layout.home_row_layout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.home_list_header) HeaderViewHolder(view) else RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            if (isSignedIn) {
                // When signed in, the avatar URL comes from the stored profile's email and the
                // button's current height. With no stored profile the email is "".
                val email = (context as BaseActivity).getUserProfileFromRealm()?.email ?: ""
                Picasso.get().load(AvatarService().getProfileImageURL(email, holder.userButton.height))
                    .fit()
                    .centerCrop()
                    .into(holder.userButton)
            } else {
                holder.userButton.setBackgroundResource(R.drawable.ic_person_black_24dp)
            }
            holder.userButton.setOnClickListener { fragment.onClickUser() }
        } else if (holder is RowViewHolder) {
            // Position 0 is the header, so position 3 shows rows[2]. The same index goes to seeAll
            // so that HomeActivity can find the row.
            val rowIndex = position - 1
            val row = rows[rowIndex]
            holder.title.text = row.title
            holder.title.setTextColor(color)
            holder.seeAll.text = (context as BaseActivity).translateString("See all")
            holder.seeAll.setTextColor(color)
            holder.seeAll.setOnClickListener { (context as HomeActivity).seeAll(rowIndex) }
            holder.items.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Each bind hands the inner list a copy of the row's entries.
            holder.items.adapter = ItemAdaptor(ArrayList(row.entries), context)
        }
    }

    override fun getItemCount(): Int {
        // One more than rows.size for the header, so an empty rows list still shows the header.
        return rows.size + 1
    }
}
