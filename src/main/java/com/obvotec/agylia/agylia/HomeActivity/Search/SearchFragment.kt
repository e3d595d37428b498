/*
 * Shows a catalogue search screen with three lists: matching items, item display types and
 * categories. On every start it rebuilds the type and category labels from the local Realm store,
 * gathers catalogue ids into set through buildRow, and binds new adaptors to the three
 * RecyclerViews. Non-empty query text schedules a main-thread Realm search whose hits fill the
 * item list and empty the other two. Clearing the text, closing the search view or losing focus
 * rebuilds the type and category adaptors. Pending searches are dropped when the text is cleared
 * or the view is destroyed.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.HomeTileSet
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Category
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItem
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeItemRow
import com.obvotec.agylia.agylia.R

import io.realm.Case
import io.realm.RealmList
import io.realm.RealmResults

class SearchFragment : Fragment() {
    companion object {
        /**
         * Attaches an empty Bundle, so arguments is non-null even though nothing is stored in it.
         */
        fun newInstance() =
            SearchFragment().apply {
                arguments = Bundle()
            }
    }

    /**
     * Builds a row from a configured home item according to its source. For "static", the default
     * items are copied only when the user is signed in. For "catalogue", the matching ids go into
     * set, not into the row. For "dynamic", the literal "dynamic" is passed as the filter and
     * homeItem.filter as its parameters. Any other source gives a row with only a title and a sort
     * type.
     */
    fun buildRow(homeItem: HomeItem): HomeItemRow {
        val agyliaApplication = (activity as BaseActivity).agyliaApplication
        val homeItemRow = HomeItemRow()
        homeItemRow.title = homeItem.title
        homeItemRow.sortType = homeItem.sort
        when (homeItem.source) {
            "static" -> {
                if (agyliaApplication.userProfileService.isSignedIn) {
                    // Throws if a static item has no defaultItems, but only when the user is
                    // signed in.
                    for (defaultItem in homeItem.defaultItems!!) {
                        homeItemRow.entries.add(defaultItem)
                    }
                }

            }
            "catalogue" -> {
                val catalogueItems =
                    agyliaApplication.catalogueService.getFilteredItems(
                        homeItem.filter,
                        homeItem.params
                    )
                for (catalogueItem in catalogueItems) {
                    // Because set is a set, an id returned by several catalogue items or tiles is
                    // stored once.
                    set.add(catalogueItem.id)
                }
            }
            "dynamic" -> {
                val catalogueItems =
                    agyliaApplication.catalogueService.getFilteredItems("dynamic", homeItem.filter)
                for (catalogueItem in catalogueItems) {
                    homeItemRow.entries.add(catalogueItem.ToHomeItemEntry())

                }
            }
        }
        return homeItemRow
    }

    internal lateinit var itemListAdaptor: ItemListAdaptor
    private var searchView: SearchView? = null
    internal lateinit var categorieAdaptor: DefaultListAdaptor
    internal lateinit var typeAdaptor: DefaultListAdaptor
    /**
     * Holds ids collected by buildRow. Each DefaultListAdaptor gets a fresh array copy from
     * toTypedArray, so ids added later reach only adaptors created after that.
     */
    val set = mutableSetOf<String>()
    internal var typesStrings = ArrayList<String>()
    internal var categoryStrings: ArrayList<String> = ArrayList()
    internal lateinit var itemSearchList: RecyclerView
    internal lateinit var categorielistview: RecyclerView
    internal lateinit var typeListView: RecyclerView
    /**
     * Bound to the main looper, so delayed searches run on the UI thread, where the Realm instance
     * is read and adaptors are swapped.
     */
    private val searchHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    var lastClickTime: Long = 0
    override fun onStart() {
        super.onStart()

        // Both lists are replaced on every start, so returning to the screen does not append the
        // same labels a second time.
        typesStrings = ArrayList<String>()
        categoryStrings = ArrayList<String>()

        val realmDB = (activity as BaseActivity).realmDB
        val agyliaApplication = (activity as BaseActivity).agyliaApplication

        // Throws if the application config has not been loaded by the time the fragment starts.
        val applicationConfig: ApplicationConfig = agyliaApplication.applicationConfig!!
        val homeTileSets: RealmList<HomeTileSet>? = applicationConfig.tiles
        if (homeTileSets != null) {
            for (tileSet in homeTileSets) {
                // Only tiles whose title matches a configured item are passed to buildRow. The row
                // it returns is not kept, but its catalogue branch fills set before the adaptors
                // below copy it.
                for (tile in tileSet!!.tiles) {
                    val item: HomeItem? =
                        agyliaApplication.applicationConfig!!.items!!.find { it.title == tile!!.title }
                    if (item != null) {
                        buildRow(item)
                    }
                }
            }
        }

        var catalogueItems = ArrayList<CatalogueItem>()
        catalogueItems.addAll(realmDB!!.realm.where(CatalogueItem::class.java).findAll().sort("type"))
        for (item in catalogueItems) {
            var displayType = item.displayType
            // Keeps each display type once. For example, "Video", "Course", "Video" gives
            // ["Video", "Course"], which the sort turns into ["Course", "Video"].
            if (!typesStrings.contains(displayType)) {
                typesStrings.add(displayType!!)
            }

        }
        typesStrings.sort()
        // The header goes in after sorting, so it stays first, giving ["Types", "Course",
        // "Video"].
        typesStrings.add(0, "Types")
        val categories: List<Category> = realmDB.categories
        for (category in categories) {
            categoryStrings.add(category.name!!)
        }
        categoryStrings.sort()
        // As with types, the header is added after the sort so it heads the category list.
        categoryStrings.add(0, "Categories")


        searchView = requireView().findViewById<SearchView>(R.id.search_txt)
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(q: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                Log.i("onQueryTextChange", newText)
                if (newText.length > 0) {
                    // Run the catalogue search shortly after the text changes
                    // Each non-empty change posts its own search to run 100 ms later. Earlier
                    // posts are not cancelled by typing, so every one runs in order, and each
                    // captures its own newText. Clearing the field or leaving the screen cancels them.
                    searchHandler.postDelayed(Runnable {
                        // Runs up to 100 ms after the post, so the activity is read at run time,
                        // not captured when the text changed.
                        var realmDB = (activity as BaseActivity).realmDB!!
                        // Case-insensitive substring match on the xAll field, capped at 40 hits.
                        var catalogueResult: RealmResults<CatalogueItem> =
                            realmDB.realm.where(CatalogueItem::class.java)
                                .contains("xAll", newText, Case.INSENSITIVE)
                                .limit(40).findAll()
                        // With zero hits nothing is replaced, so the results from an earlier query
                        // stay on screen.
                        if (catalogueResult.size > 0) {
                            populateResults(catalogueResult, catalogueResult.size)
                        }
                    }, 100)

                } else {
                    // The null token removes every pending search runnable. This stops a search
                    // posted just before the clear from refilling the list.
                    searchHandler.removeCallbacksAndMessages(null)
                    // Resets the item list to empty, then restores the full type and category
                    // lists, with headers, from the strings built in onStart.
                    itemListAdaptor =
                        ItemListAdaptor(ArrayList(), this@SearchFragment.context as BaseActivity, SearchType.TYPE)
                    itemSearchList.setAdapter(itemListAdaptor)
                    itemListAdaptor.notifyDataSetChanged()


                    categorieAdaptor = DefaultListAdaptor(
                        categoryStrings,
                        set.toTypedArray(),
                        (activity as BaseActivity),
                        SearchType.CATEGORY
                    )
                    typeAdaptor =
                        DefaultListAdaptor(
                            typesStrings,
                            set.toTypedArray(),
                            (activity as BaseActivity),
                            SearchType.TYPE
                        )

                    typeListView.setAdapter(typeAdaptor)
                    categorielistview.setAdapter(categorieAdaptor)

                }
                // Returning true marks the text change as handled by this listener.
                return true
            }
        })
        // Closing the search view applies the same reset as clearing the text, but it does not
        // cancel searches already posted.
        searchView!!.setOnCloseListener {
            itemListAdaptor =
                ItemListAdaptor(ArrayList(), requireContext(), SearchType.TYPE)
            itemSearchList.setAdapter(itemListAdaptor)
            itemListAdaptor.notifyDataSetChanged()

            categorieAdaptor = DefaultListAdaptor(
                categoryStrings,
                set.toTypedArray(),
                (activity as BaseActivity),
                SearchType.CATEGORY
            )
            typeAdaptor =
                DefaultListAdaptor(
                    typesStrings,
                    set.toTypedArray(),
                    (activity as BaseActivity),
                    SearchType.TYPE
                )

            typeListView.setAdapter(typeAdaptor)
            categorielistview.setAdapter(categorieAdaptor)
            // Returning false keeps SearchView's default close behaviour of clearing and
            // collapsing the field.
            false
        }
        // Losing focus restores only the type and category lists. Item results already shown stay
        // in place.
        searchView!!.setOnFocusChangeListener { v, hasFocus ->
            if(!hasFocus){
                categorieAdaptor = DefaultListAdaptor(
                    categoryStrings,
                    set.toTypedArray(),
                    (activity as BaseActivity),
                    SearchType.CATEGORY
                )
                typeAdaptor =
                    DefaultListAdaptor(
                        typesStrings,
                        set.toTypedArray(),
                        (activity as BaseActivity),
                        SearchType.TYPE
                    )

                typeListView.setAdapter(typeAdaptor)
                categorielistview.setAdapter(categorieAdaptor)
            }
        }
        var itemLayoutManager = LinearLayoutManager(context)
        var categoryLayoutManager = LinearLayoutManager(context)
        var typeLayoutManager = LinearLayoutManager(context)
        // The listeners registered above read these lateinit views. They must therefore be
        // assigned before any query, close or focus event reaches those listeners.
        itemSearchList = requireView().findViewById<RecyclerView>(R.id.item_search_list)
        itemSearchList.setNestedScrollingEnabled(false)
        typeListView = requireView().findViewById<RecyclerView>(R.id.type_search_list)
        typeListView.setNestedScrollingEnabled(false)
        categorielistview = requireView().findViewById<RecyclerView>(R.id.categorie_search_list)
        categorielistview.setNestedScrollingEnabled(false)
        itemSearchList.setLayoutManager(itemLayoutManager)
        categorielistview.setLayoutManager(categoryLayoutManager)
        typeListView.setLayoutManager(typeLayoutManager)

        // Initial state shows the full type and category lists while the item list has no adaptor
        // yet.
        typeAdaptor = DefaultListAdaptor(
            typesStrings,
            set.toTypedArray(),
            (activity as BaseActivity),
            SearchType.TYPE
        )
        categorieAdaptor = DefaultListAdaptor(
            categoryStrings,
            set.toTypedArray(),
            (activity as BaseActivity),
            SearchType.CATEGORY
        )
        typeListView.setAdapter(typeAdaptor)
        categorielistview.setAdapter(categorieAdaptor)
        typeAdaptor.notifyDataSetChanged()
        categorieAdaptor.notifyDataSetChanged()



        // Tapping anywhere on the collapsed search view expands it for typing.
        searchView!!.setOnClickListener { v ->
            searchView!!.onActionViewExpanded()
        }

        val titleTextView = requireView().findViewById<TextView>(R.id.title)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops searches still waiting in the handler, so none runs after the view and its lists
        // are gone.
        searchHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The size argument is not read. The RealmResults are copied into a plain list for
     * ItemListAdaptor.
     */
    private fun populateResults(catalogueResult: RealmResults<CatalogueItem>, size: Int) {
        val list = ArrayList<CatalogueItem>()
        list.addAll(catalogueResult)
        // Swaps in empty category and type adaptors, so only item hits are visible while a query
        // has results.
        categorieAdaptor = DefaultListAdaptor(
            ArrayList(),
            set.toTypedArray(),
            (activity as BaseActivity),
            SearchType.CATEGORY
        )
        typeAdaptor = DefaultListAdaptor(
            ArrayList(),
            set.toTypedArray(),
            (activity as BaseActivity),
            SearchType.TYPE
        )

        typeListView.setAdapter(typeAdaptor)
        categorielistview.setAdapter(categorieAdaptor)
        itemListAdaptor =
            ItemListAdaptor(list, (getContext() as BaseActivity), SearchType.TYPE)
        itemSearchList.setAdapter(itemListAdaptor)
    }


}
