/*
 * Shows the landing screen for one task-type catalogue item whose Realm key arrives in the
 * fragment arguments. onCreateView loads the item, onViewCreated fills title, thumbnail, status
 * and the like/bookmark buttons, then asks the server for the task, and the reply builds a tabbed
 * pager of instructions, submit and comments pages. The received task is kept in taskItem, saved
 * as JSON across re-creation and handed to child pages by a custom FragmentFactory. onStart and
 * onStop pair a Realm change listener with a local broadcast receiver.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.CommentsFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.InstructionsFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.SubmitFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.TaskPagerAdaptor
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.GetTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.DownloadManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the UiUpdateCallback for its own child pages, which receive this fragment in their
 * constructors.
 */
class TaskLandingFragment : Fragment(), UiUpdateCallback {

    var likeBtn: ImageView? = null
    var bookmarkBtn: ImageView? = null
    var status: TextView? = null

    /*
   * delegate used for bottom sheet
   * */
    var attachmentBottomSheet: AttachmentBottomSheet? = null

    /**
     * Built and registered anew in each onStart and unregistered in onStop.
     */
    internal lateinit var progressUpdateReceiver: BroadcastReceiver

    /**
     * Null until onCreateView looks it up; most later code dereferences it with !!, so it must be
     * set before onViewCreated runs.
     */
    private var item: CatalogueItem? = null
    /**
     * Held so that onStop can detach the listener added in onStart.
     */
    private var catalogueItemQuery: RealmResults<CatalogueItem>? = null

    /**
     * Runs when the live query result changes; an empty result, such as after the item is deleted,
     * leaves the status untouched.
     */
    internal var catalogueItemChangeListener: RealmChangeListener<RealmResults<CatalogueItem>> = RealmChangeListener { results ->
        if (results.size > 0) {
            (activity as BaseActivity).translateView(status!!)
        }
    }

    private lateinit var preferencesController: PreferencesController
    /**
     * Both flags start false and are set from local preferences after layout, then flipped on each
     * tap.
     */
    var isLiked = false
    var isBookMarked= false

    private lateinit var  viewPager: ViewPager
    private lateinit var taskPagerAdaptor: TaskPagerAdaptor
    /**
     * Set once, by the first populatePager call or from saved state, and read by the child page
     * factory.
     */
    private var taskItem: TaskItem? = null

    private var type: TextView? = null

    /**
     * The pages take the item and the task in their constructors. When the framework re-creates
     * them (a restart or a configuration change), this factory hands them the item again and the
     * task kept in onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads back the JSON written by onSaveInstanceState; on a first creation the bundle is
        // null and taskItem stays null.
        taskItem = savedInstanceState?.getString(TASK_ITEM_KEY)?.let { Gson().fromJson(it, TaskItem::class.java) }
        // The factory is installed before super.onCreate, because super.onCreate restores child
        // fragments through childFragmentManager and would otherwise build them without their
        // constructor arguments.
        childFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                // The item is fetched here rather than taken from the field because restoration
                // can run before onCreateView has set it.
                val item = (activity as BaseActivity).realmDB!!.getBaseCatalogueItemViaKey(arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String)!!
                return when (className) {
                    InstructionsFragment::class.java.name -> InstructionsFragment(item, taskItem!!, this@TaskLandingFragment)
                    SubmitFragment::class.java.name -> SubmitFragment(item, taskItem!!, this@TaskLandingFragment)
                    CommentsFragment::class.java.name -> CommentsFragment(taskItem!!)
                    else -> super.instantiate(classLoader, className)
                }
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only written once a task has been received; onCreate reads the same key.
        taskItem?.let { outState.putString(TASK_ITEM_KEY, Gson().toJson(it)) }
    }


    override fun onStart() {
        super.onStart()
        val itemId = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String
        // A live, single-row query on primaryKey; Realm keeps it updated, which is what lets the
        // change listener fire.
        catalogueItemQuery = (activity as BaseActivity).realmDB!!.realm
                .where(CatalogueItem::class.java)
                .equalTo("primaryKey", itemId)
                .limit(1)
                .findAll()

        catalogueItemQuery!!.addChangeListener(catalogueItemChangeListener)


        // A broadcast counts for this screen only when its id extra matches the item id, case
        // ignored; a missing extra gives null, which never matches.
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(TAG, "onReceive: Received content update notification")
                val id = intent.getStringExtra("id")
                if (id.equals(item!!.id!!, ignoreCase = true)) {
                    intent.getIntExtra("progress", 0)
                }
            }
        }

        val intentFilter = IntentFilter()
        // Only item status broadcasts from DownloadManager reach this receiver.
        intentFilter.addAction(DownloadManager.itemStatusIntentAction)

        val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
        localBroadcastManager.registerReceiver(progressUpdateReceiver, intentFilter)

    }

    override fun onStop() {
        super.onStop()
        // Removes every listener on the query, undoing the registration made in onStart.
        catalogueItemQuery!!.removeAllChangeListeners()

        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(progressUpdateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before opening so that a later resume does not open the content a
        // second time.
        if ((activity as HomeActivity).needsToOpen) {
            (activity as HomeActivity).needsToOpen = false
            item!!.itemStart((activity as BaseActivity).agyliaApplication)
            (activity as HomeActivity).controller.openContent(item!!, true)
        }

        // status is null until onViewCreated; the text is refreshed from the item and then
        // replaced by its translation if one exists.
        if( status != null && item != null ) {
            status!!.text = item!!.completionState
            translate(status!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending thumbnail load, which carries the same tag set in onViewCreated.
        Picasso.get().cancelTag("LANDING_IMAGE")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.task_content_fragment, container, false)
        val itemId = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String
        item = (activity as BaseActivity).realmDB!!.getBaseCatalogueItemViaKey(itemId)


        // The download button in the shared layout is hidden for tasks.
        rootView.findViewById<View>(R.id.download_btn).visibility = View.GONE

        return rootView
    }

    fun setBottomSheet(bottomSheet: AttachmentBottomSheet) {
        attachmentBottomSheet = bottomSheet
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "onViewCreated: creating view for item " + item!!.id + " of type: " + item!!.type)

        /*
        * need this for checking liked/bookmarked state
        * */
        preferencesController = (activity as HomeActivity).preferencesController!!

        /*
        * setup the toolbar
        * */
        (activity as HomeActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        status = view.findViewById<TextView>(R.id.status_txt)

        val titleTxt : TextView = view.findViewById<TextView>(R.id.title_txt)

        titleTxt.text = item!!.name

        val imageView = view.findViewById<ImageView>(R.id.expandedImage)
        // fit() waits for the view to be measured and centerCrop fills it; the tag lets onDestroy
        // cancel the request.
        Picasso.get()
                .load(item!!.thumbnailUrl)
                .purgeable()
                .tag("LANDING_IMAGE")
                .fit()
                .centerCrop()
                .into(imageView)

        status!!.text = item!!.completionState

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { activity!!.onBackPressed() }

        // Called for its effect on the item's download folder; the return value is not kept.
        item!!.getDownloadFolder(activity!!)



        // Starts an asynchronous request; the pager stays empty until the reply arrives.
        lookUpTask()


        val nestedScrollView = view.findViewById<NestedScrollView>(R.id.nest_scrollview)
        nestedScrollView.isFillViewport = true

        /*
        * like button
        * */
        likeBtn = view.findViewById(R.id.like_btn)
        // Posting defers the work until the button is attached. Every stored like is scanned and
        // each entry for this item overwrites the flag, so the last one wins: entries
        // [deleted=false, deleted=true] end with isLiked false and the border icon. With no entry
        // the flag stays false and the layout's own icon is kept.
        likeBtn!!.post{
            val values : ArrayList<PreferencesController.PreferencesValue> = preferencesController.getFromLocalPrefs ("likes")!!

            val size : Int = values.size
            var i = 0
            while ( i < size) {
                if ( values[i].item == item!!.id) {
                    isLiked = !values[i].isDeleted

                    if( isLiked) {
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                    }
                    else {
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                    }
                }
                i += 1
            }
        }


        /*
        * bookmark button
        * */
        bookmarkBtn= view.findViewById(R.id.bookmark_btn)
        // Same scan as for likes, over the bookmark entries.
        bookmarkBtn!!.post{
            val values : ArrayList<PreferencesController.PreferencesValue> = preferencesController.getFromLocalPrefs ("bookmarks")!!

            val size : Int = values.size
            var i = 0
            while ( i < size) {
                if ( values[i].item == item!!.id) {
                    isBookMarked = !values[i].isDeleted

                    if( isBookMarked) {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    }
                    else {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }
                i += 1
            }
        }

        likeBtn!!.setOnClickListener {
            // The timestamp is the current moment in UTC, formatted as yyyy-MM-dd'T'HH:mm:ss'Z'.
            val tz = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            df.timeZone = tz
            val nowAsISO = df.format(Date())

            val value : PreferencesController.PreferencesValue

            // The third argument is the deleted flag, written after the toggle as !isLiked:
            // unliking (true → false) stores deleted=true, liking stores deleted=false, which is
            // the meaning the scan above reads back.
            if ( isLiked) {
                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false

                value = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isLiked)
            }
            else {
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked = true

                value = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isLiked)
            }

            // Each tap adds one entry; the scan on the next visit takes the last matching one.
            preferencesController.addSinglePref("likes", value)
        }

        bookmarkBtn!!.setOnClickListener {
            val tz = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            df.timeZone = tz
            val nowAsISO = df.format(Date())


            val value : PreferencesController.PreferencesValue

            // Mirrors the like toggle: unbookmarking stores deleted=true, bookmarking stores
            // false.
            if ( isBookMarked) {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false

                value = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isBookMarked)
            }
            else {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked = true

                value = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isBookMarked)
            }

            preferencesController.addSinglePref("bookmarks", value)
        }

    }

    fun populatePager(itm: TaskItem) {
        try {
            // The pages keep showing the task they were first built with, also when re-created.
            if (taskItem == null) taskItem = itm
            // A new adapter is built on each call, over the child fragment manager so the pages
            // belong to this fragment.
            taskPagerAdaptor = TaskPagerAdaptor(childFragmentManager,item!!, taskItem!!,this)
            viewPager = view!!.findViewById<View>(R.id.pager) as ViewPager

            val tabLayout = view!!.findViewById(R.id.tab_layout) as TabLayout
            // The tab layout follows the pager's adapter, so its tabs are created when setAdapter
            // runs on the next line.
            tabLayout.setupWithViewPager(viewPager)
            viewPager.setAdapter(taskPagerAdaptor)

        }
        catch (e: Exception)
        {
            // Any failure, such as view!! finding no view when the reply arrives after the view is
            // gone, is only logged.
            Log.e("TASK LANDING", "Pager can not be populated: " + e.message )
        }

    }

    fun lookUpTask() {


        // The request pairs the item id with the signed-in user's profile ref from Realm.
        val payload = GetTaskBody(this.item!!.id, (activity as BaseActivity).userProfileFromRealm!!.ref)

        val papiEndpoint = PAPIEndpoint((activity!!.application as AgyliaApplication))
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // touched directly.
        papiEndpoint.getTask(payload,object : Callback<TaskItem> {
            override fun onFailure(call: Call<TaskItem>, t: Throwable) {
                Log.v("TASK", t.message, t)
                t.toString()
            }

            override fun onResponse(
                call: Call<TaskItem>,
                response: Response<TaskItem>
            ) {
               if ( response.isSuccessful) {
                  Log.v("TASK", "GOT TASK")

                   // Unsuccessful or empty responses are ignored, leaving the pager empty and the
                   // status text as it was.
                   if ( response.body() != null)
                   {
                       response.body()?.let { populatePager(it) }
                       // Shows the task's own completion state in place of the catalogue item's
                       // state.
                       setStatusText(response.body()!!.task!!.completionState)
                   }
               }
            }

        })
    }

    fun setStatusText(value: String) {
        status!!.text = value
    }

    /**
     * Lets the child pages, which hold this fragment as UiUpdateCallback, replace the status text.
     */
    override fun returnStringValue(value: String) {
        status!!.text = value
    }

    override fun updateAccessUi(hasAccess: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * The current text is lowercased and used as the key into the application's translationMap, so
     * "Completed" looks up "completed"; without a match the text stays and the miss is logged.
     */
    fun translate(view : TextView) {
        val appState = context!!.applicationContext as AgyliaApplication

        if ( appState.translationMap.containsKey(view.text.toString().toLowerCase()))
        {
            view.text = appState.translationMap.getValue(view.text.toString().toLowerCase())
        }
        else {
            Log.v("TRANSLATION_MISSING", view.text.toString())
        }
    }

    companion object {

        private const val TAG = "FileLandingFragment"


        /*
        * serialized catalogue item input tag
        * */
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"
        /**
         * Key of the task JSON written in onSaveInstanceState and read in onCreate.
         */
        private const val TASK_ITEM_KEY = "taskItem"
        /*
        * fragment needs a new instance
        * */
        fun newInstance(itemKey: String): TaskLandingFragment {
            // The item key travels in the arguments so that it is still there when the framework
            // re-creates the fragment; onCreate's factory, onCreateView and onStart all read it.
            val fragment = TaskLandingFragment()
            val bundle = Bundle()
            bundle.putSerializable(CATALOGUE_ITEM_KEY, itemKey)
            fragment.arguments = bundle
            return fragment
        }
    }
}
