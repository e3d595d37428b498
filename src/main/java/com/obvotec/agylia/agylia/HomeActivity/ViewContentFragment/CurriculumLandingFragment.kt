/*
 * Shows one curriculum catalogue item, with its title, status, thumbnail and markdown description,
 * and lists its child entries in a RecyclerView whose rows are marked locked from prerequisite
 * completion. onViewCreated builds the entry list, wires the like, bookmark and enrol buttons and
 * asks about access; onStart and onStop then attach and detach a Realm change listener for the
 * status text and a local broadcast receiver for download progress. Access and enrolment answers
 * arrive through the UiUpdateCallback methods and Retrofit callbacks, which switch the adaptor
 * between locked and lock-checked content and rewrite the open button's text and click action.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Entire
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.DownloadManager
import com.squareup.picasso.Picasso

import io.noties.markwon.Markwon
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurriculumLandingFragment : Fragment(), UiUpdateCallback {

    /**
     * Status label, written by onViewCreated, by the Realm change listener and by
     * returnStringValue; only the first two run it through translateView.
     */
    private var status: TextView? = null
    /**
     * The curriculum item itself, loaded by the argument key in onViewCreated; every later method
     * and callback depends on it being set there first.
     */
    private var item: CatalogueItem? = null
    /**
     * The item's entries copied out of Realm and sorted by index; checkLock walks this same list
     * again to rebuild catalogueItems.
     */
    private var entries: ArrayList<Entire>? = null
    /**
     * Live query held between onStart and onStop so the change listener can be detached from it in
     * onStop.
     */
    private var catalogueItemQuery: RealmResults<CatalogueItem>? = null
    private var curriculumItemAdaptor: CurriculumItemAdaptor? = null
    private var openBtn: TextView? = null
    private var likeBtn: ImageView? = null
    private var bookmarkBtn: ImageView? = null

    private var isLiked: Boolean = false
    private var isBookMarked: Boolean = false
    /**
     * Resolved child items in entry order, each with its locked flag set; this list object is
     * handed to the adaptor and later cleared and refilled in place by checkLock.
     */
    internal lateinit var catalogueItems :ArrayList<CatalogueItem>
    private var itemList: RecyclerView?=null

    private lateinit var preferencesController: PreferencesController

    /**
     * Realm calls this when the matching results change; because the query uses limit(1) there is
     * at most one result, and an empty result leaves the status text as it was.
     */
    private var catalogueItemChangeListener =
            RealmChangeListener<RealmResults<CatalogueItem>> { results ->
                //get the encapsulated Item
                if (results.size > 0) {
                    val item = results.first()

                    status!!.text = item!!.completionState
                    (activity as BaseActivity).translateView(status!!)
                }
            }

    /**
     * Read again inside the Retrofit callbacks of enrol and stopenrol to change the button after
     * the request completes.
     */
    fun getOpenBtn(): TextView? {
        return openBtn
    }

    fun setOpenBtn(openBtn: TextView?) {
        this.openBtn = openBtn
    }

    fun getLikeBtn(): ImageView? {
        return likeBtn
    }

    fun setLikeBtn(likeBtn: ImageView?) {
        this.likeBtn = likeBtn
    }

    fun getBookmarkBtn(): ImageView? {
        return bookmarkBtn
    }

    fun setBookmarkBtn(bookmarkBtn: ImageView?) {
        this.bookmarkBtn = bookmarkBtn
    }

    fun isLiked(): Boolean {
        return isLiked
    }

    fun setLiked(liked: Boolean) {
        isLiked = liked
    }

    fun isBookMarked(): Boolean {
        return isBookMarked
    }

    fun setBookMarked(bookMarked: Boolean) {
        isBookMarked = bookMarked
    }

    internal fun getCatalogueItemChangeListener(): RealmChangeListener<RealmResults<CatalogueItem>> {
        return catalogueItemChangeListener
    }

    internal fun setCatalogueItemChangeListener(catalogueItemChangeListener: RealmChangeListener<RealmResults<CatalogueItem>>) {
        this.catalogueItemChangeListener = catalogueItemChangeListener
    }

    /**
     * Only inflates the layout; all views are looked up and filled in onViewCreated.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.curriculum_content_fragment, container, false)
    }



    /**
     * Rebuilt on every onStart and unregistered in onStop, so each visible period has exactly one
     * registration.
     */
    internal lateinit var progressUpdateReceiver: BroadcastReceiver

    /**
     * onStart runs after onViewCreated, so catalogueItems and curriculumItemAdaptor already exist
     * when the receiver and listener can fire.
     */
    override fun onStart() {
        super.onStart()

        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(TAG, "onReceive: Received content update notification")

                val id = intent.getStringExtra("id")
                for (loc in this@CurriculumLandingFragment.catalogueItems.indices) {
                    if (this@CurriculumLandingFragment.catalogueItems[loc].id.equals(id, ignoreCase = true)) {

                        break
                    }
                }

                // A missing progress extra counts as 0, and the id is forwarded to the adaptor,
                // which applies the value to its own map.
                val progress = intent.getIntExtra("progress", 0)
                curriculumItemAdaptor!!.updateMap(id!!, progress)
            }
        }

        val filter = IntentFilter()
        filter.addAction(DownloadManager.itemStatusIntentAction)

        //receives the Catalogue Item ID from the Bundle
        val catalogueKey = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String
        val realmDB = (activity as BaseActivity).realmDB
        catalogueItemQuery = realmDB!!.realm
                //searches for the item to equal to the primary key Received
                .where(CatalogueItem::class.java).equalTo("primaryKey", catalogueKey).limit(1).findAll()
        catalogueItemQuery!!.addChangeListener(catalogueItemChangeListener)


        LocalBroadcastManager.getInstance(activity!!.applicationContext)
                .registerReceiver(progressUpdateReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        // Detaches every listener on the query, not only catalogueItemChangeListener, pairing with
        // the add in onStart.
        catalogueItemQuery!!.removeAllChangeListeners()
        LocalBroadcastManager.getInstance(activity!!.applicationContext)
                .unregisterReceiver(progressUpdateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // HomeActivity here and BaseActivity below are both casts of the same host activity, so
        // the fragment only works inside HomeActivity.
        preferencesController = (activity as HomeActivity).preferencesController!!

        val realmDB = (activity as BaseActivity).realmDB
        //receives the Catalogue Item ID from the Bundle
        val key = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String

        openBtn = view.findViewById(R.id.open_btn)
        val downloadBtn = view.findViewById<View>(R.id.download_btn)
        // The download button is always hidden on this page.
        downloadBtn.visibility = View.GONE

        item = realmDB!!.getBaseCatalogueItemViaKey(key)

        entries = java.util.ArrayList()
        entries!!.addAll(item!!.entries)
        // Sorts ascending by entry index, so indexes 3, 1, 2 come out as 1, 2, 3.
        entries!!.sortWith(kotlin.Comparator { a, b ->
            a.index - b.index
        })

        catalogueItems = java.util.ArrayList()
        for (entire in entries!!) {
            val baseCatalogueItemViaKey = realmDB.getBaseCatalogueItemViaKey(entire.getItemId())
            // Starts true and is cleared by any completed prerequisite; it only becomes the locked
            // value for entries that have prerequisites.
            var previousCompleted = true
            // locked only when it has prerequisites and none of them is completed
            var locked = false
            if (entire.prerequisiteIDs.size > 0) {


                for (prerequisiteID in entire.prerequisiteIDs) {
                    val prerequisite = realmDB.getBaseCatalogueItemViaKey(prerequisiteID)
                    // A prerequisite counts as done when its completionState is Completed or its
                    // completion is Completed or Passed. With prerequisites A done and B not, A
                    // clears the flag and the entry is unlocked; with B alone it stays locked.
                    if (prerequisite!!.completionState == "Completed" ||
                            prerequisite.completion == "Completed" ||
                            prerequisite.completion == "Passed" ) {
                        previousCompleted = false
                    }
                }
                locked = previousCompleted
            }

            // Entries whose item key finds nothing are skipped, so catalogueItems can hold fewer
            // rows than entries.
            baseCatalogueItemViaKey?.let {
                it.locked=locked
                catalogueItems.add(it)
            }
        }

        itemList = view.findViewById<View>(R.id.curriculumItemList) as RecyclerView
        val heading = view.findViewById<View>(R.id.title_txt) as TextView
        heading.text = item!!.name
        status = view.findViewById<View>(R.id.status_txt) as TextView
        status!!.text = item!!.completionState
        (activity as BaseActivity).translateView(status!!)
        val icon = view.findViewById<View>(R.id.expandedImage) as ImageView
        Picasso.get().load(item!!.thumbnailUrl).fit().centerCrop().into(icon)
        val description = view.findViewById<View>(R.id.description_txt) as TextView
        val markdown = Markwon.create(context!!)
        if (item?.description != null)
            // The description is passed through getTenCharPerLineString before Markwon renders it
            // into the TextView.
            markdown.setMarkdown(description, getTenCharPerLineString(item!!.description!!))

        // create layout manager
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        itemList!!.layoutManager = linearLayoutManager

        // specify an adaptor

        curriculumItemAdaptor = CurriculumItemAdaptor(catalogueItems, entries!!, activity as BaseActivity)
        itemList!!.adapter = curriculumItemAdaptor

        // Posts a scroll to row 4 on the main thread two seconds after the view is created.
        Handler().postDelayed({ itemList!!.scrollToPosition(4) }, 2000)

        val toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { this.activity!!.onBackPressed() }


        //Set button values
        val colorChange = resources.getDrawable(R.drawable.rounded_button).mutate()
        colorChange.setColorFilter(PorterDuffColorFilter((activity as HomeActivity).agyliaApplication.appTheme?.primaryColorInt!!, PorterDuff.Mode.SRC_IN))

        openBtn!!.background = colorChange
        // enrollmentState both returns the button text and installs the button's click handler and
        // visibility.
        openBtn!!.text = enrollmentState(openBtn!!.text.toString())

        likeBtn = view.findViewById<View>(R.id.like_btn) as ImageView
        // Deferred with post until the view is attached; the stored likes are scanned and every
        // entry for this item sets the state, so the last matching entry decides the icon.
        likeBtn!!.post {
            val likes = preferencesController.getFromLocalPrefs("likes")!!
            for (loc in likes.indices) {
                if (likes[loc].item == item!!.id) {
                    isLiked = !likes[loc].isDeleted

                    if (isLiked) {
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                    } else {
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                    }
                }
            }
        }

        bookmarkBtn = view.findViewById<View>(R.id.bookmark_btn) as ImageView
        bookmarkBtn!!.post {

            // Same pattern as the likes block, but for the bookmarks list and its bookmark icons.
            val bookmarks = preferencesController.getFromLocalPrefs("bookmarks")!!
            for (loc in bookmarks.indices) {
                if (bookmarks[loc].item == item!!.id) {
                    isBookMarked = !bookmarks[loc].isDeleted


                    if (isBookMarked) {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    } else {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }
            }
        }

        likeBtn!!.setOnClickListener {

            //generate date time
            val tz = TimeZone.getTimeZone("UTC")
            // Formatting in UTC makes the literal Z suffix accurate, giving text of the form
            // yyyy-MM-ddTHH:mm:ssZ.
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
            df.timeZone = tz
            val nowAsISO = df.format(Date())


            val prefs: PreferencesController.PreferencesValue

            if (isLiked) {

                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false

                // The third argument is the inverse of the new state, the same inversion the post
                // block applies when it reads isDeleted back into isLiked.
                prefs = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isLiked)

            } else {
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked = true
                prefs = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isLiked)

            }
            // Each tap stores one record with the current time under the likes key.
            preferencesController.addSinglePref("likes", prefs)
        }

        bookmarkBtn!!.setOnClickListener {
            //generate date time
            val tz = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
            df.timeZone = tz
            val nowAsISO = df.format(Date())

            val prefs: PreferencesController.PreferencesValue

            if (isBookMarked) {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false
                // As with likes, the stored flag is the inverse of the new bookmark state.
                prefs = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isBookMarked)

            } else {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked = true
                prefs = PreferencesController.PreferencesValue(item!!.id, nowAsISO, !isBookMarked)
            }

            preferencesController.addSinglePref("bookmarks", prefs)
        }

        val ecommerce = (activity as HomeActivity).agyliaApplication.applicationScope?.ecommerce

        // With no user profile neither branch runs and the adaptor keeps its initial access. A
        // null ecommerce flag fails the equality test, so it is treated like false and grants
        // access without a licence check.
        if ((activity as HomeActivity).agyliaApplication.userProfileInfo != null)
            if (ecommerce == true) {
                // Locks the rows first, then asks about the licence; the answer comes back through
                // updateAccessUi.
                updateAccessUi(false)
                checkHasLicence()
            } else {
                updateAccessUi(true)
            }

    }

    /**
     * Repeats the lock computation from onViewCreated, clearing and refilling the list the adaptor
     * already holds so the item states are re-read from Realm.
     */
    fun checkLock(){
        catalogueItems.clear()
        val realmDB = (activity as BaseActivity).realmDB

        for (entire in entries!!) {
            val baseCatalogueItemViaKey = realmDB!!.getBaseCatalogueItemViaKey(entire.getItemId())
            var previousCompleted = true
            // locked only when it has prerequisites and none of them is completed
            var locked = false
            if (entire.prerequisiteIDs.size > 0) {


                for (prerequisiteID in entire.prerequisiteIDs) {
                    val prerequisite = realmDB!!.getBaseCatalogueItemViaKey(prerequisiteID)
                    if (prerequisite!!.completionState == "Completed" ||
                            prerequisite.completion == "Completed" ||
                            prerequisite.completion == "Passed" ) {
                        previousCompleted = false
                    }
                }
                locked = previousCompleted
            }

            baseCatalogueItemViaKey?.let {
                it.locked=locked
                catalogueItems.add(it)
            }
        }
    }

    fun checkHasLicence(){
        // Passes this fragment as the UiUpdateCallback, so the result can come back through
        // updateAccessUi or returnStringValue.
        item!!.userHasAccess(activity as BaseActivity, this)
    }

    /**
     * Cuts the text into 10-character pieces and appends them with no separator. A 23-character
     * text gives two pieces of 10 in the loop and the last 3 after it; text of 10 characters or
     * fewer skips the loop.
     */
    fun getTenCharPerLineString(text: String): String {
        var text = text
        var modString = ""

        while (text.length > 10) {
            val temp = text.substring(0, 10)
            modString += temp
            text = text.substring(10)
        }

        modString += text.substring(0)

        return modString
    }

    /**
     * Writes the value straight into the status label with no translation step.
     */
    override fun returnStringValue(value: String) {
        status!!.text = value
    }

    override fun updateAccessUi(hasAccess: Boolean) {
        // The licence answer can come after the user has left the page: then there is nothing to update.
        if (activity == null) return

        // Without access every row is locked; with access the lock flags are rebuilt from
        // prerequisites by checkLock.
        if (!hasAccess) {

            curriculumItemAdaptor!!.hasAccess = (false)
            curriculumItemAdaptor!!.lockContent()
        } else {
            curriculumItemAdaptor!!.hasAccess = (true)
            checkLock()
        }

        if(curriculumItemAdaptor!=null){
            if (curriculumItemAdaptor?.itemCount!! >= 0) {
                // Asks the adaptor to redraw each row so the new lock state shows.
                for (e in 0..curriculumItemAdaptor!!.itemCount) {
                    curriculumItemAdaptor?.notifyItemChanged(e)
                }
            }
        }
    }
    /**
     * Sets the open button's default action to open the item, then lets the enrolment mode
     * override visibility and action. Modes NotRequired, RequiredWithoutSelfEnrolment and
     * RequiredWithNoApproval hide the button, and the last two enrol at once. Any other mode uses
     * the status: Enrolled makes the button invisible, NotEnrolled locks the rows and turns it
     * into Enrol, and any other status locks the rows and turns it into Cancel enrolment.
     */
    fun enrollmentState(current: String): String{
        var changedbtnText: String= current
        val enrolmentMode=item!!.enrolmentMode
        val enrolmentStatus=item!!.enrolmentStatus
        openBtn!!.setOnClickListener(View.OnClickListener {

            (activity as HomeActivity).controller.openContent(item!!,true)
        })
        when (enrolmentMode) {
            "NotRequired" -> {
                openBtn!!.setVisibility(View.GONE)
            }
            "RequiredWithoutSelfEnrolment" -> {
                openBtn!!.setVisibility(View.GONE)
                enrol()
            }
            "RequiredWithNoApproval" -> {
                openBtn!!.setVisibility(View.GONE)
                enrol()
            }
            else -> {
                if (enrolmentStatus=="Enrolled"){
                    openBtn!!.setVisibility(View.INVISIBLE)
                }else if(enrolmentStatus=="NotEnrolled"){
                    curriculumItemAdaptor!!.lockContent()
                    openBtn!!.setOnClickListener(View.OnClickListener {
                        enrol()
                    })
                    changedbtnText="Enrol"
                }else{
                    curriculumItemAdaptor!!.lockContent()
                    openBtn!!.setOnClickListener(View.OnClickListener {
                        stopenrol()
                    })
                    changedbtnText=" Cancel enrolment"

                }
            }
        }

        return changedbtnText
    }
    fun enrol(){
        // Kept for the answer, which can come after the user has left the page.
        val homeActivity = activity as HomeActivity
        val endpoint = PAPIEndpoint((activity as HomeActivity).agyliaApplication)
        // The enrolment target joins host, item id and user ref with colons, so host h, id 42 and
        // ref 7 give h:42:7.
        var enrollmentobject=(activity as HomeActivity).agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (activity as HomeActivity).agyliaApplication.userProfileInfo!!.ref
        endpoint.enrol((activity as HomeActivity).agyliaApplication.userProfileInfo!!.username, enrollmentobject, object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                when {
                    response.isSuccessful -> {
                        // On success the button becomes a cancel action and the catalogue is
                        // refreshed in the background; a non-success response changes nothing.
                        getOpenBtn()!!.setText("Cancel")
                        getOpenBtn()!!.setOnClickListener(View.OnClickListener {
                            stopenrol()
                        })
                        homeActivity.backgroundCatalogueRefresh(false)
                    }
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // A network failure is only logged, so the button keeps its current text and
                // action.
                Log.w(TAG, "enrol failed", t)
            }

        })

    }

    fun stopenrol(){
        // Kept for the answer, which can come after the user has left the page.
        val homeActivity = activity as HomeActivity
        val endpoint = PAPIEndpoint((activity as HomeActivity).agyliaApplication)
        // Built the same way as in enrol, so both requests name the same host:id:ref target.
        var enrollmentobject=(activity as HomeActivity).agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (activity as HomeActivity).agyliaApplication.userProfileInfo!!.ref
        endpoint.unenrolLearner((activity as HomeActivity).agyliaApplication.userProfileInfo!!.username, enrollmentobject, object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                when {
                    response.isSuccessful -> {
                        // On success the button goes back to Enrol and its action back to enrol,
                        // and the catalogue is refreshed in the background.
                        getOpenBtn()!!.text = "Enrol"
                        getOpenBtn()!!.setOnClickListener {
                            enrol()
                        }
                        homeActivity.backgroundCatalogueRefresh(false)
                    }
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.w(TAG, "unenrol failed", t)
            }

        })

    }

    companion object {

        /**
         * Argument key for the catalogue item key, read as a Serializable String in both onStart
         * and onViewCreated.
         */
        private val TAG = "CurriculumFragment"

        //keys
        private val CATALOGUE_ITEM_KEY = "catalogueItemId"

    }


}
