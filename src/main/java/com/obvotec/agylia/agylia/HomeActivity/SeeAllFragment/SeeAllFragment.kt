/*
 * Fills a two-column grid according to the ISSEARCH_ARG mode. Home-row mode reads the row from the
 * activity-scoped HomeViewModel, so rows must already be loaded there. The search modes query
 * Realm for catalogue items by category name or by displayType, then narrow the result by
 * SEARCH_SET. When nothing is found, a translated empty message is shown.
 */
package com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.ItemAdaptor
import com.obvotec.agylia.agylia.HomeActivity.Search.ItemListAdaptor
import com.obvotec.agylia.agylia.HomeActivity.Search.SearchType
import com.obvotec.agylia.agylia.R

/**
 * Every entry of one home row (HOME_ROW_VIEW, ITEMS_ARG = the row index), or the catalogue items of
 * one category (CATEGORYSEARCH) or display type (TYPESEARCH) named by ITEMS_ARG. A non-empty
 * SEARCH_SET limits a search to those item ids.
 */
class SeeAllFragment : Fragment() {

    companion object {
        const val ISSEARCH_ARG = "ISSEARCH"
        const val ITEMS_ARG = "ITEMS"
        const val SEARCH_SET = "SEARCH_SET"

        const val HOME_ROW_VIEW = 0
        const val CATEGORYSEARCH = 1
        const val TYPESEARCH = 2

        private const val EMPTY_KEY = "search-empty"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_see_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as BaseActivity
        // getInt returns 0 for a missing ISSEARCH_ARG, which is HOME_ROW_VIEW.
        val mode = requireArguments().getInt(ISSEARCH_ARG)
        val value = requireArguments().getString(ITEMS_ARG) ?: ""

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }

        val list = view.findViewById<RecyclerView>(R.id.see_all_list)
        list.layoutManager = GridLayoutManager(activity, 2)

        val isEmpty: Boolean
        if (mode == HOME_ROW_VIEW) {
            // The model is scoped to the activity, so it shares the home screen's rows. ITEMS_ARG
            // holds the row index as text. An index past the end gives no row, an empty list and
            // no title.
            val model = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
            val row = model.rows.value?.getOrNull(value.toInt())
            val entries = ArrayList(row?.entries ?: emptyList())
            toolbar.title = row?.title
            list.adapter = ItemAdaptor(entries, activity)
            isEmpty = entries.isEmpty()
        } else {
            val set = requireArguments().getStringArray(SEARCH_SET) ?: arrayOf()
            val items = ArrayList<CatalogueItem>()
            if (mode == CATEGORYSEARCH) {
                // Several categories can share a name, so every matching id is kept. An item
                // matches when any of its category ids is among them.
                val categoryIds = activity.realmDB!!.getCategories().filter { it.name == value }.map { it.id }
                items.addAll(activity.realmDB!!.realm.where(CatalogueItem::class.java).findAll()
                    .filter { item -> item.categories.any { categoryIds.contains(it) } })
            } else {
                // Type mode matches displayType exactly against ITEMS_ARG.
                items.addAll(activity.realmDB!!.realm.where(CatalogueItem::class.java).equalTo("displayType", value).findAll())
            }
            // An empty SEARCH_SET means no filter. Otherwise only listed ids remain: a set of
            // ["a"] keeps item a and drops item b.
            if (set.isNotEmpty()) {
                items.retainAll { set.contains(it.id) }
            }
            // The category or type name doubles as the translation key for the title.
            toolbar.title = activity.translateString(value)
            list.adapter = ItemListAdaptor(items, activity, if (mode == CATEGORYSEARCH) SearchType.CATEGORY else SearchType.TYPE)
            isEmpty = items.isEmpty()
        }

        val emptyText = view.findViewById<TextView>(R.id.empty_txt)
        if (isEmpty) {
            // The translation comes first, then the replacement map; if the key is missing from
            // both, the text is null.
            emptyText.text = activity.agyliaApplication.translationMap[EMPTY_KEY] ?: activity.agyliaApplication.replacmentMap[EMPTY_KEY]
            emptyText.visibility = View.VISIBLE
        }
    }
}
