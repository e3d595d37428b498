/*
 * Shows the home screen's tiles in a vertical RecyclerView, using a HomeViewModel scoped to the
 * host activity. onViewCreated reads the tiles from the model and passes them to puplateTiles,
 * which builds the adapter and wires pull-to-refresh to startSync. fetchedCatalogue and
 * foundContent later stop the refresh spinner. tapItem sends each tap to a navigation or
 * controller action based on the scheme of the tile's action URI. The hasBeenPressed flag blocks
 * repeated taps until onResume clears it.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.net.Uri
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeItemRow
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import com.obvotec.agylia.agylia.HomeActivity.rssfragment.RssFragment
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.R

class TileFragment:Fragment(){

    /**
     * Set to true by tapItem for the playlist, playlistitem, link and command schemes, but not for
     * feed, and reset in onResume. While it is true, tapItem ignores every tap.
     */
    var hasBeenPressed: Boolean = false

    lateinit var adapter: TilesAdapter
    /**
     * Set in onCreate, then replaced in onResume when forceUpdateUser is set, and again in
     * fetchedCatalogue, each time from the same activity-scoped provider.
     */
    lateinit var model: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the model to the activity lets this fragment share tile and row state with the
        // activity's other fragments. If the fragment is not attached, it throws.
        val model = activity?.let { ViewModelProviders.of(it).get(HomeViewModel::class.java) }
        if (model != null) {
            this.model = model
        } else {
            throw Exception("Invalid activity")
        }

        // The move transition animates views that tapItem registers as shared elements when they
        // come back to this list.
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.fragment_tiles, container, false)

        // tapItem casts this to TransitionSet, so the resource must inflate to a set or those
        // casts fail.
        exitTransition = TransitionInflater.from(context).inflateTransition(R.transition.exit_tile_details_transition)

        return view
    }

    override fun onResume() {
        super.onResume()
        hasBeenPressed = false

        val activity = (activity as HomeActivity)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // With no tiles to show, the user is sent straight to the home fragment instead.
        if (!activity.hasTiles) {
            activity.navController?.navigate(R.id.home_fragment_nav)
        }
        // forceUpdateUser is used once: the rows are rebuilt and the flag is cleared, so later
        // resumes skip the rebuild.
        if (activity.forceUpdateUser) {
            model = activity.let { ViewModelProviders.of(it).get(HomeViewModel::class.java) }
            model.updateRows()
            activity.forceUpdateUser = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false);

        val app = requireActivity().application as AgyliaApplication
        app.userProfileService.isSignedIn()

        // The !! makes a null tile list throw here, before any adapter exists.
        val tiles = model.getTiles()!!;
        Log.d("ITEMS", tiles.size.toString())
        puplateTiles(tiles)
    }

    fun puplateTiles(tiles: List<HomeTile>) {
        val app = requireActivity().application as AgyliaApplication
        // Comparing with false means a null config goes to the else branch and shows every tile.
        if (app.applicationConfig?.showEmptyTiles == false) {
            val shownTiles = tiles.toMutableList()
            // Filtering makes adapter positions differ from model positions. For example, with
            // tiles A, B and C where B is empty, C is shown at position 1 but sits at model index
            // 2. tapItem maps back with indexOf for this reason.
            shownTiles.removeAll(){   tile -> !tile.hasItems(model) }
            shownTiles.toString()

            adapter = TilesAdapter(shownTiles, this, activity as BaseActivity)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
                startSync()
            }

            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        } else {
            adapter = TilesAdapter(tiles, this, activity as BaseActivity)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
                startSync()
            }

            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }
    }
    
    fun tapUser() {
        val controller = LoginController(activity as BaseActivity)

        val app = requireActivity().application as AgyliaApplication
        if (!app.userProfileService.isSignedIn()) {
            val app = requireActivity().application as AgyliaApplication
            val tileSet = app.applicationConfig?.tiles?.get(0)!!
            val action = tileSet.tiles[0]!!.action
            // The SSO tile action holds the auth settings: the host is the client ID, the first
            // path segment is the domain and the second is the tenant. An empty path means there
            // is no SSO, so the plain login dialog is shown. A path with fewer than two segments
            // makes get(1) throw.
            val url = Uri.parse(tileSet.findSSOTileAction())
            val hasURL = (url.path?.length!! > 0)

            if (!hasURL) {
                controller.showLoginDialog("")
            } else {
                val AuthDomain = url.pathSegments.get(0)
                val AuthClientID = url.host
                val AuthTenantID = url.pathSegments.get(1)

                (activity as HomeActivity).ssoController.ShowAuth(AuthDomain, AuthClientID, AuthTenantID)
            }
        } else {
            (activity as HomeActivity).loginController.showSignOutDialog()
        }
    }

    /**
     * shownPosition indexes the adapter's list, which may be filtered. The views passed in become
     * shared elements for the detail transition.
     */
    fun tapItem(shownPosition: Int, titleImage: ImageView?, titleView: TextView, areaView: TextView) {
        if (!hasBeenPressed) {
            val activity = context as HomeActivity;

            val tile: HomeTile = adapter.items.get(shownPosition)
            // The full-list index is sent in the bundle and built into the transition names
            // "text-", "area-" and "image-". The detail screen therefore has to use the same index
            // to match the elements.
            val position = model.getTiles().indexOf(tile)
            val uri = Uri.parse(tile.action)
            var controller = LoginController(this.activity as BaseActivity);

            when (uri.scheme) {
                "playlist" -> {
                    hasBeenPressed = true;
                    (exitTransition as TransitionSet).excludeTarget(titleView, true)
                    var bundle: Bundle? = bundleOf("tilePosition" to position)
                    var builder = FragmentNavigator.Extras.Builder()
                            .addSharedElement(titleView, "text-$position")
                            .addSharedElement(areaView, "area-$position")
                    if (titleImage != null) {
                        builder.addSharedElement(titleImage, "image-$position")
                    }
                    Navigation.findNavController(this.requireView()).navigate(R.id.action_tile_fragment_nav_to_tileDetailFragment, bundle, null, builder.build())
                }
                "feed" -> {
                    val bundle = Bundle()
                    bundle.putString(RssFragment.TITLE, tile.title)
                    bundle.putString(RssFragment.FEED_URL, tile.action)
                    Navigation.findNavController(requireView()).navigate(R.id.action_tile_fragment_nav_to_rssFragment, bundle)
                }
                "playlistitem" -> {
                    hasBeenPressed = true;
                    if (uri.host.equals("static")) {
                        val playlistName = uri.path!!.substring(1)
                        val param = uri.getQueryParameter("name")
                        val list = model.buildRowForPlaylistName(playlistName)
                        if (list != null) {
                            val result =  list.entries.find { it.ref == param }
                            if (result != null) {
                                activity.controller.performAction(result.action);
                            }
                        }
                    }
                }
                "link" -> {
                    hasBeenPressed = true;
                    activity.controller.performAction(tile.action);
                }
                "command" -> {
                    hasBeenPressed = true;
                    val param = uri.getQueryParameter("name")
                    // A missing name parameter throws. Lowercasing makes the command match
                    // regardless of case. An unknown command does nothing but still blocks further
                    // taps until the next resume.
                    when(param!!.toLowerCase()) {
                        "showlibrary" -> {
                            Navigation.findNavController(activity,R.id.home_nav_fragment).navigate(R.id.home_fragment_nav)
                        }
                        "showregistration" -> {
                            controller.showRegisterFromTile();
                        }
                        "showuser" -> {
                            // If the first tile set has a non-empty SSO action, the login dialog
                            // gets the tile's action. Otherwise the forms login is used. A null
                            // config or tile set throws at the !!.
                            if (activity.agyliaApplication.applicationConfig?.tiles?.get(0)?.findSSOTileAction()!!.length > 0) {
                                controller.showLoginDialog(tile.action);
                            } else {
                                controller.showFormsLogin();
                            }
                        }
                    }
                }
            }

            (exitTransition as TransitionSet).excludeTarget(titleView, true)
        }
    }

    fun fetchedCatalogue() {
        // The model is fetched again from the activity before the rows are rebuilt. The adapter is
        // then told to redraw its current list.
        model = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        model.updateRows()
        adapter.notifyDataSetChanged()
        // Only clears the spinner if it is actually refreshing, so a sync that did not come from a
        // pull leaves the indicator alone.
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh) != null) {
            if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setRefreshing(false)
            }
        }
    }

    fun startSync() {
        val application = requireActivity().application as AgyliaApplication
        // The callback is given the application and this fragment, so the sync result can reach
        // this fragment.
        application.catalogueService.syncStatements(StartSyncCallback(application, this))
    }

    fun foundContent() {
        // Stops the spinner unconditionally. It fails if the fragment's view has already been
        // destroyed.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setRefreshing(false)
    }

    /**
     * Builds one row from a HomeItem's source. "catalogue" filters with the item's filter and
     * params. "dynamic" passes "dynamic" as the filter and the item's filter as the parameter.
     * "static" copies the default items only for a signed-in user. Any other source yields a row
     * with only its title and sort type.
     */
    fun buildRow(homeItem: HomeItem): HomeItemRow {
        val app = requireActivity().application as AgyliaApplication

        var row: HomeItemRow = HomeItemRow();
        row.title = homeItem.title
        row.sortType = homeItem.sort;
        when(homeItem.source) {
            "catalogue" -> {
                val items = app.catalogueService.getFilteredItems(homeItem.filter, homeItem.params)
                items.forEach {
                    row.entries.add(it.ToHomeItemEntry())
                }
            }
            "dynamic" -> {
                val items = app.catalogueService.getFilteredItems("dynamic", homeItem.filter);
                items.forEach {
                    row.entries.add(it.ToHomeItemEntry())
                }
            }
            "static" -> {
                if (app.userProfileService.isSignedIn()) {
                    // The !! requires static items to carry defaultItems, but only when a user is
                    // signed in. Signed-out users get an empty row.
                    homeItem.defaultItems!!.forEach {
                        row.entries.add(it)
                    }
                }
            }
        }


        return row
    }
}
