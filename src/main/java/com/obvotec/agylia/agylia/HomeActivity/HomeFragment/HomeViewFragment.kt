/*
 * Shows a pull-to-refresh list of home rows that come from a HomeViewModel shared with the host
 * activity. onCreate gets the activity-scoped view model and asks it to rebuild rows.
 * onViewCreated sets up the RecyclerView, the adapter and the LiveData observer, then starts a
 * catalogue fetch. When the fetch calls back, the rows are rebuilt, the spinner stops and the
 * activity's controller is asked to check user info. The host activity must be a HomeActivity,
 * because several methods cast to it.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import com.obvotec.agylia.agylia.util.ColorParsing

class HomeViewFragment: Fragment(){

    /**
     * Sends each new row list into the adapter; it is assigned in onViewCreated.
     */
    internal lateinit var homeRowsObserver: Observer<List<HomeItemRow>>
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Nullable so onDestroy can drop it; fetchedCatalogue treats null as a sign that the fragment
     * is gone.
     */
    private var viewModel: HomeViewModel? = null


    companion object {
        fun newInstance(): HomeViewFragment = HomeViewFragment()
    }

    internal var playListView: RecyclerView? = null

    internal var mAdapter: HomeItemAdaptor? = null
    /**
     * The adapter starts with this empty list; real rows come later through the observer.
     */
    internal var homeItemRows: List<HomeItemRow> = ArrayList()

    /**
     * Read once in onViewCreated; onClickUser uses this value, so it can be stale until the view
     * is created again.
     */
    internal var isSignedIn = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.home_fragment_layout, container, false)

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so fragments of the same activity share one instance; activity!!
        // throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
        // Rows are posted before the view exists; LiveData keeps the latest value, so the observer
        // added in onViewCreated still receives it.
        viewModel!!.updateRows()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Once this is null, a catalogue callback that arrives late does nothing.
        viewModel = null
        playListView?.adapter = null
        mAdapter = null
        playListView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appTheme = (activity?.application as AgyliaApplication).appTheme

        // Without a loaded theme the fragment opens the startup screen and returns before the
        // list, adapter and observer are set up.
        if(appTheme == null){
            startActivity(Intent(activity, StartupActivity::class.java))
            return
        }


        // Throws if the theme has no primary colour.
        val rgbColor = appTheme.primaryColor!!
        val parsedColor = ColorParsing.ParseRGBA(rgbColor)

        var applicationContext = requireActivity().application as AgyliaApplication

        isSignedIn = applicationContext.userProfileService.isSignedIn()


        playListView = requireView().findViewById(R.id.home_item_list)

        var layoutManager = LinearLayoutManager(context)

        playListView!!.setLayoutManager(layoutManager)

        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                startSync()
            }
        })


        // The colour and sign-in state are passed to the adapter once, when it is created.
        mAdapter = HomeItemAdaptor(homeItemRows, requireContext(), this, isSignedIn, parsedColor)

        playListView!!.setAdapter(mAdapter)

        homeRowsObserver = Observer{
            homeRows -> mAdapter!!.setHomeItems(homeRows)
        }

        // Tied to the view lifecycle, so the observer is removed when the view is destroyed but
        // the fragment is not.
        viewModel!!.rows.observe(viewLifecycleOwner, homeRowsObserver)


        // Each view creation fetches the catalogue, using the same path as a swipe refresh.
        startSync()
    }



    fun onClickUser(){

        if(isSignedIn == false){
            (activity as HomeActivity).loginController.showLoginDialog("")
        }
        else{
            (activity as HomeActivity).loginController.showSignOutDialog()
        }
    }


    fun fetchedCatalogue(){
        if(viewModel != null){
            viewModel = ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
            viewModel!!.updateRows()
            // Stops the spinner whether the fetch was started by a swipe or by onViewCreated.
            swipeRefreshLayout.isRefreshing = false
            var controller = (activity as HomeActivity).controller
            fetchedUserProfile()
            controller.checkUserInfo(null, Unit)
        }


    }

    fun startSync(){
        (activity!!.application as AgyliaApplication).catalogueService.fetchCatalogue(object : CatalogueService.CatalogCallBack{
            override fun fetchedCatalog() {
                fetchedCatalogue()
            }
        })
    }

    fun fetchedUserProfile(){
        mAdapter!!.notifyDataSetChanged()
    }


    override fun onResume() {
        super.onResume()


        // The activity raises this flag; clearing it after one rebuild means each request triggers
        // one refresh.
        if((activity as HomeActivity).forceUpdateUser){

            viewModel = ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
            viewModel!!.updateRows()
            (activity as HomeActivity).forceUpdateUser = false
        }




    }
}
