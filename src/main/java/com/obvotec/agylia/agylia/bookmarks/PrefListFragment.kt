/*
 * Lists the catalogue items saved under one preference key. The key comes from the arguments. Ids
 * of entries not marked deleted come from the home activity's preferences controller, and the
 * matching items load from Realm into PrefListAdaptor. A tap on a row asks the activity's
 * controller to view that item.
 */
package com.obvotec.agylia.agylia.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener

/**
 * Both values are top-level, so every instance of this fragment shares them.
 */
private lateinit var preferencesController: PreferencesController
/**
 * This starts as the bookmark key and then keeps the last key set, so a fragment with no arguments
 * reuses the key an earlier one used.
 */
var prefsNeeded: String = PreferencesController.VIEW_BOOKMARK_KEY

class PrefListFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activityParent = activity as HomeActivity
        // Throws if the host isn't a HomeActivity or its controller is still null.
        preferencesController = activityParent.preferencesController!!

        return inflater.inflate(R.layout.fragment_bookmarks_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { it ->
            prefsNeeded = "${it.get("pref")}"
            view.findViewById<TextView>(R.id.textView).text = prefsNeeded.capitalize()
        }

        val prefs = preferencesController.getFromLocalPrefs(prefsNeeded)
        val ids = arrayListOf<String>()

        // Throws if the controller returned null for this key.
        for (i in prefs!!.indices) {
            if (!prefs[i].isDeleted) {
                ids.add(prefs[i].item)
            }
        }
        val realmDB = (activity as BaseActivity).realmDB

        val items = arrayListOf<CatalogueItem>()
        // Matches any of the collected ids and sorts by type, so rows follow item type rather than
        // the order they were saved in; an id with no stored item just yields no row.
        items.addAll(
            realmDB!!.realm.where(CatalogueItem::class.java).`in`("id", ids.toTypedArray()).findAll()
                .sort("type")
        )
        val listOfItems = items.toArray()

        val adaptor = PrefListAdaptor(context!!, items, this, object : IRecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                val item = items[position]
                val activity = this@PrefListFragment.activity as HomeActivity?
                activity!!.controller.viewContent(item, true)
            }

        })

        val doneBtn = this.view!!.findViewById<TextView>(R.id.certs_done_btn)
        doneBtn.setOnClickListener {
            // Done goes back as the system back button would.
            activity?.onBackPressed()
        }

        view.findViewById<RecyclerView>(R.id.bookmarks_list).run {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = adaptor
            addItemDecoration(
                DividerItemDecoration(
                    this@PrefListFragment.context!!, DividerItemDecoration.VERTICAL
                )
            )
        }
    }
    /**
     * Hides the action bar before the entry's action runs.
     */
    fun tapItem(item: HomeItemEntry) {
        (activity as HomeActivity).showActionBar(false)
        (activity as HomeActivity).controller.performAction(item.action)
    }
}
