/*
 * RecyclerView adapter for a search menu list, where the first string is a heading and each later
 * string is a clickable option. getItemViewType gives row 0 type 0 and every other row type 1, and
 * onCreateViewHolder chooses the title or text layout from that type. onBindViewHolder translates
 * and colours the option rows and makes them open the "see all" screen, filtered by the tapped
 * value and searchSet in category or type mode according to searchType.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing

class DefaultListAdaptor(private val searchItems: ArrayList<String>, val searchSet: Array<out String>, private val context: Context, private val searchType: SearchType) :
    RecyclerView.Adapter<DefaultListAdaptor.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultListAdaptor.ViewHolder {
        var v: View? = null
        if (viewType == 0) {
           v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.search_item_title_layout, parent, false)

        }
        if (viewType == 1) {
           v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.search_item_text_layout, parent, false)
        }
        // Only types 0 and 1 come from getItemViewType, so v has been assigned when this line is
        // reached.
        return DefaultListAdaptor.ViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: DefaultListAdaptor.ViewHolder, position: Int) {
        // The context must be a HomeActivity, and later also a BaseActivity. A null theme or
        // primary colour leaves the text colour from the layout unchanged.
        val theme = (context as HomeActivity).agyliaApplication.appTheme
        val fontColor = theme?.primaryColor
        val searchText = holder.searchText
        // set title
        searchText.text = searchItems[position]
        // Row 0 is the heading, so it only gets its text and has no translation, colour or click
        // handling.
        if (position > 0) {

            searchText.text = searchItems[position]
            val baseActivity = (context as BaseActivity)
            baseActivity.translateView(searchText)
            if (fontColor != null) {
                searchText.setTextColor(ColorParsing.ParseRGBA(fontColor))
            }
            // The click is handled only for CATEGORY and TYPE. For any other SearchType, tapping
            // does nothing.
            searchText.setOnClickListener {


                if (searchType == SearchType.CATEGORY) {
                    // search  using selected category
                    (context as HomeActivity).controller.goToSeeAllSelected(searchItems[position], searchSet, SeeAllFragment.CATEGORYSEARCH)
                }

                if (searchType == SearchType.TYPE) {
                    // search  using selected type
                    (context as HomeActivity).controller.goToSeeAllSelected(searchItems[position], searchSet, SeeAllFragment.TYPESEARCH)
                }


            }



        }


    }


    override fun getItemCount(): Int {
        return searchItems.size
    }

    /**
     * Only the first row is the title. With ["Categories", "A", "B"], the types are 0, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        // return the appropriate type given the position
        if (position == 0) {
            return 0
        }
        return 1;
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var searchText: TextView

        init {
            searchText = v.findViewById<TextView>(R.id.item_txt)
        }



    }
}
