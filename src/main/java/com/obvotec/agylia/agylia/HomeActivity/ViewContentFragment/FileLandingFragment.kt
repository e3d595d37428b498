/*
 * Shows the landing page for one catalogue item: title, image, Markdown description, completion
 * status, like and bookmark toggles, enrolment button, attachments and a download control. The
 * item is loaded from Realm by the key given to newInstance. Status and download progress then
 * arrive by three routes: a Realm change listener, a local broadcast receiver and the
 * DownloadTaskInterface callbacks. Each route ends in updateDownloadState or the status text.
 * Enrolment mode and status decide, through enrollmentState and canDownload, what the open button
 * does and whether the download icon may show. On e-commerce hosts, userHasAccess answers through
 * updateAccessUi.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Vimeo
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.PreferencesController.PreferencesValue
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.services.vimeoService.VimeoAPIManager
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadManager
import com.obvotec.agylia.agylia.util.DownloadState
import com.obvotec.agylia.agylia.util.DownloadTask
import com.obvotec.agylia.agylia.util.DownloadTaskInterface
import com.squareup.picasso.Picasso

import io.noties.markwon.Markwon
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FileLandingFragment : Fragment(), UiUpdateCallback, DownloadTaskInterface {

    /**
     * Loaded in onCreateView, which runs before onViewCreated, onStart and onResume, so those
     * methods and the callbacks they set up dereference it with !!.
     */
    private var item: CatalogueItem? = null
    /**
     * Cleared by enrollmentState when a not-enrolled user cannot download; while false,
     * updateDownloadState skips the per-state icons and only checks enrolment.
     */
    var btnCanShow = true

    /**
     * Live Realm result kept from onStart to onStop so its change listener can be removed again.
     */
    private var catalogueItemQuery: RealmResults<CatalogueItem>? = null
    var openBtn: TextView? = null
    private var status: TextView? = null
    private var downloadIcon: ImageView? = null
    private var downloadBar: ProgressBar? = null
    var likeBtn: ImageView? = null
    var bookmarkBtn: ImageView? = null
    /**
     * Mirror of the stored like and bookmark state, filled from preferences after layout and
     * flipped by the click listeners.
     */
    var isLiked: Boolean = false
    var isBookMarked: Boolean = false
    private lateinit var preferencesController: PreferencesController
    /**
     * Set once attachments arrive; updateAccessUi uses it to decide whether to show the attachment
     * button again.
     */
    var hasAttachments: Boolean = false
    var attachmentBottomSheet: AttachmentBottomSheet? = null

    /**
     * Realm calls this whenever the queried item changes, so the status line follows the item's
     * completionState without reloading the page.
     */
    internal var catalogueItemChangeListener: RealmChangeListener<RealmResults<CatalogueItem>> =
        RealmChangeListener { results ->
            if (results.size > 0) {
                // The query is limited to one row, so first() is the only match.
                val item = results.first()
                status!!.text = item!!.completionState
                (requireActivity() as BaseActivity).translateView(status!!)
            }
        }
    /**
     * Assigned in onStart and unregistered in onStop, so it is live only while the fragment is
     * started.
     */
    internal lateinit var progressUpdateReceiver: BroadcastReceiver


    override fun onStart() {
        super.onStart()
        // The key is stored as a Serializable by newInstance and is read back as a String here and
        // in onCreateView.
        val catalogueItemId = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        // Realm results are live, so a listener on this query fires on later writes to the item
        // with that primaryKey.
        catalogueItemQuery = (requireActivity() as BaseActivity).realmDB!!.realm.where(CatalogueItem::class.java)
            .equalTo("primaryKey", catalogueItemId).limit(1).findAll()
        catalogueItemQuery!!.addChangeListener(catalogueItemChangeListener)

        val actionFilter: IntentFilter

        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(TAG, "onReceive: Received content update notification")
                // Every item's progress shares one action, so the id extra picks out broadcasts
                // for this page's item; a case-insensitive match passes progress to
                // updateDownloadState.
                val id = intent.getStringExtra("id")
                var progress = 0

                if (id.equals(item!!.id!!, ignoreCase = true)) {
                    progress = intent.getIntExtra("progress", 0)
                    updateDownloadState(progress)
                }
            }
        }

        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach the receiver.
        actionFilter = IntentFilter()
        actionFilter.addAction(DownloadManager.getItemStatusIntentAction())
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(progressUpdateReceiver, actionFilter)

    }

    override fun onStop() {
        super.onStop()
        // Paired with the registrations in onStart, so a later restart does not stack a second
        // listener or receiver.
        catalogueItemQuery!!.removeAllChangeListeners()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(progressUpdateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The activity flag asks for the content to open as soon as the page shows; it is cleared
        // first, so a later resume does not open it again.
        if ((requireActivity() as HomeActivity).needsToOpen) {
            (requireActivity() as HomeActivity).needsToOpen = (false)
            val controller = (requireActivity() as HomeActivity).controller
            item!!.itemStart((requireActivity() as BaseActivity).agyliaApplication)
            controller.openContent(item!!, true)
        }
        if (status != null) {
            if (item != null) {
                translate(status!!)
            }
        }
        status!!.text = item!!.completionState

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending load carrying the same tag as the thumbnail request in
        // onViewCreated.
        Picasso.get().cancelTag("LANDING_IMAGE")
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.file_content_fragment, container, false)

        // Same argument as in onStart; a fragment made without newInstance has no arguments, and
        // requireArguments then throws.
        val catalogueItemId = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        val realmDB = (requireActivity() as BaseActivity).realmDB
        item = realmDB!!.getBaseCatalogueItemViaKey(catalogueItemId)


        // Made up front so lookForAttachment can fill it whenever the attachment list arrives.
        attachmentBottomSheet = AttachmentBottomSheet()
        preferencesController = (requireActivity() as HomeActivity).preferencesController!!
        return root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "onViewCreated: creating view for item " + item!!.id + " of type: " + item!!.type)
        (requireActivity() as HomeActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        openBtn = view.findViewById(R.id.open_btn)
        downloadIcon = view.findViewById(R.id.download_btn)
        downloadBar = view.findViewById(R.id.download_progressbar)
        likeBtn = view.findViewById<View>(R.id.like_btn) as ImageView
        // Deferred with post so preferences are read after the view is attached; every stored
        // entry for this item is visited, so the last matching entry decides the icon.
        likeBtn!!.post {
            val likes = preferencesController.getFromLocalPrefs("likes")

            for (i in likes!!.indices) {
                if (likes[i].item == item!!.id) {
                    isLiked = !likes[i].isDeleted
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
            val bookmarks = preferencesController.getFromLocalPrefs("bookmarks")

            for (i in bookmarks!!.indices) {
                if (bookmarks[i].item == item!!.id) {
                    isBookMarked = !bookmarks[i].isDeleted
                    if (isBookMarked) {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    } else {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }
            }
        }

        status = view.findViewById(R.id.status_txt)




        likeBtn!!.setOnClickListener {
            // Builds a UTC timestamp such as year-month-dayThh:mm:ssZ for the stored preference.
            val tz = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
            df.timeZone = tz
            val nowAsISO = df.format(Date())
            if (isLiked) {
                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false
            } else {
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked = true
            }
            // The third argument is the negation of the new state, the same relation the post
            // blocks use when they read isDeleted back, so an unlike is stored as a new entry
            // rather than removed.
            val preferencesValue = PreferencesValue(item!!.id, nowAsISO, !isLiked)
            preferencesController.addSinglePref("likes", preferencesValue)


        }



        bookmarkBtn!!.setOnClickListener {
            val tz = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
            df.timeZone = tz
            val nowAsISO = df.format(Date())
            val preferencesValue: PreferencesValue
            if (isBookMarked) {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false
                // Both branches pass the inverted new state, as the like listener does, so an
                // unbookmark is recorded with the opposite flag.
                preferencesValue = PreferencesValue(item!!.id, nowAsISO, !isBookMarked)
            } else {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked = true
                preferencesValue = PreferencesValue(item!!.id, nowAsISO, !isBookMarked)
            }

            preferencesController.addSinglePref("bookmarks", preferencesValue)


        }

        // Local path of the item's file, app files folder plus original filename.
        val filedest = requireActivity().filesDir.absolutePath
        val filepath = filedest + "/" + item!!.originalFilename
        // check if is vimeo and if link and if already downloaded
        if (item!!.type == "link" && item!!.linkText.contains("player.vimeo")) {
            val stream = item!!.linkText.split("video".toRegex()).toTypedArray()
            item!!.primaryKey
            val videoid = stream.last()
        } else if (item!!.type == "link" && !item!!.linkText.contains("player.vimeo")) {
            downloadIcon!!.visibility = View.GONE
        } else {
            val file = File(filepath)
            if (item!!.type == "link" && file.exists()) {
                downloadIcon!!.background = resources.getDrawable(R.drawable.ic_cloud_done)
            }
        }



        val title = view.findViewById<TextView>(R.id.title_txt)
        title.text = item!!.name

        val theme =
            (requireActivity() as HomeActivity).agyliaApplication.appTheme
        val primaryColor = theme?.primaryColorInt

        // mutate gives each drawable its own state, so the colour filter does not tint other users
        // of the same resource.
        val buttonShape = resources.getDrawable(R.drawable.rounded_button).mutate()
        val accentShape = resources.getDrawable(R.drawable.rounded_button).mutate()


        buttonShape.colorFilter = PorterDuffColorFilter(primaryColor!!, PorterDuff.Mode.SRC_IN)
        accentShape.colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
        openBtn!!.background = buttonShape
        var translationTxt = openBtn!!.text.toString()

        // enrollmentState also wires the open button's click action and may set the status text
        // and btnCanShow, so it must run after status, openBtn and downloadIcon are bound.
        translationTxt = enrollmentState(translationTxt)
        openBtn!!.text = translationTxt


        val expandedImageView = view.findViewById<ImageView>(R.id.expandedImage)
        // The tag lets onDestroy cancel this load; fit and centerCrop scale the image to the
        // view's measured size.
        Picasso.get().load(item!!.thumbnailUrl).purgeable().tag("LANDING_IMAGE")
            .fit().centerCrop().into(expandedImageView)

        val description = view.findViewById<TextView>(R.id.description_txt)
        val mMarkwon = Markwon.create(requireContext())
        if (item?.description != null) {
            // The description goes through getTenCharPerLineString before Markwon renders its
            // Markdown into the TextView.
            mMarkwon.setMarkdown(description, getTenCharPerLineString(item!!.description!!))
        }


        status!!.text = item!!.completionState


        // Draws the icon from the item's stored download state with zero progress; broadcasts and
        // callbacks move it later.
        updateDownloadState(0)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        val downloadFolder = item!!.getDownloadFolder(requireActivity())
        // Hidden for every item here and shown again only for videos (by display type, so Vimeo
        // links too), overriding what enrollmentState and updateDownloadState chose.
        downloadIcon!!.visibility = View.INVISIBLE


        if (item!!.displayType == "Video") {
            downloadIcon!!.visibility = View.VISIBLE
        }

        // One tap either starts a download, when the item is not on disk and the user is enrolled
        // or the mode allows it, or deletes the local copy when the state is DOWNLOADED.
        downloadIcon!!.setOnClickListener {
            downloadIcon!!.visibility = View.INVISIBLE
            if (!item!!.isDownloaded((requireActivity() as HomeActivity).agyliaApplication)) {
                val downloadManager =
                    (requireActivity() as BaseActivity).agyliaApplication.downloadManager
                Log.v("DOWNLOAD SEARCH", item!!.launchPath)
                if (item!!.enrolmentStatus == "Enrolled" || canDownload()) {
                    val headers = HashMap<String, String>()
                    // The application's Vimeo token is sent as a bearer header so the API returns
                    // the video's file list.
                    headers["Authorization"] =
                        "bearer " + (requireActivity() as HomeActivity).agyliaApplication.applicationScope!!.vimeoToken
                    if (item!!.linkText.isNotEmpty()) {
                        // Only an item in DEFAULT state starts a new Vimeo download; the video id
                        // is the text after the last "video" in the link.
                        if (item!!.currentDownloadState == DownloadState.DEFAULT) {
                            val videoid =
                                item!!.linkText.split("video".toRegex()).toTypedArray().last()
                            if (item!!.type == "link" && item!!.linkText.contains("vimeo")) {
                                // The answer and the download can end after the user has left the page.
                                val appContext = requireContext().applicationContext
                                // The request decodes the JSON answer into Vimeo; the success
                                // lambda picks a file and starts the download, and errors are
                                // ignored.
                                val vimeoRequest: VimeoAPIManager<Vimeo> = VimeoAPIManager<Vimeo>(
                                    "https://api.vimeo.com/videos/$videoid", Vimeo::class.java, headers,
                                    { vimeo: Vimeo ->
                                        // Download authorised vimeo video, smallest file first
                                        vimeo.file!!.sortWith { file1, file2 ->
                                            file1!!.getsize()
                                                .compareTo(file2!!.getsize())
                                        }
                                        // The fragment is passed as the DownloadTaskInterface, so
                                        // progress and completion come back through
                                        // downloadProgress and downloadFinished.
                                        val downloadTask = DownloadTask(
                                            downloadManager,
                                            appContext,
                                            item!!,
                                            "$videoid.mp4",
                                            vimeo.file!!.get(0).link.toString(),
                                            videoid,
                                            this
                                        )
                                        // Uses the application context kept above, so the folder
                                        // lookup works even if the fragment has detached.
                                        downloadTask.execute(item!!.getDownloadFolder(appContext))
                                    }
                                ) { error: VolleyError? -> }
                                Volley.newRequestQueue(requireContext()).add(vimeoRequest)
                            }
                        }
                    }
                    // Any item still in DEFAULT state here is queued with the application's
                    // download manager, and the icon is redrawn at zero progress.
                    if (item!!.currentDownloadState!! == DownloadState.DEFAULT) {
                        downloadManager.addDownloadTask(item!!, false)
                        updateDownloadState(0)
                    }
                }
            } else if (item!!.currentDownloadState!! == DownloadState.DOWNLOADED) {
                // The delete task gets the folder computed before the listener was set and the
                // item itself.
                val delete = DeleteFileTask(requireContext())
                delete.execute(downloadFolder, item)

            }
        }

        // Fetches attachments in the background; the button appears only when the list comes back
        // non-empty.
        lookForAttachment()

        // On e-commerce hosts with a signed-in profile, the page is locked first and unlocked only
        // if the licence check reports access.
        val host = (requireActivity() as HomeActivity).agyliaApplication.applicationScope

        var ecommerceReq: Boolean? = null
        if (host != null) {
            ecommerceReq = host.ecommerce
        }
        if ((requireActivity() as HomeActivity).agyliaApplication.userProfileInfo != null) {
            if (ecommerceReq != null) {
                if (ecommerceReq) {
                    updateAccessUi(false)
                    checkHasLicence()
                }
            }
        }


    }

    fun checkHasLicence() {

        // The fragment is passed as the UiUpdateCallback, so the answer arrives through
        // updateAccessUi or returnStringValue.
        item!!.userHasAccess(requireActivity() as BaseActivity, this)
    }

    /**
     * Returns true only for the three enrolment modes listed below; every other mode, including
     * null, gives false.
     */
    fun canDownload(): Boolean {
        val type = item!!.friendlyType

        val enrolementMode = item!!.enrolmentMode


        when (enrolementMode) {

            "RequiredWithNoApproval", "RequiredWithoutSelfEnrolment", "NotRequired" -> return true
        }
        return false

    }

    /**
     * Sets the open button's click action and the download icon visibility from enrolment mode and
     * status, and returns the text the button should show.
     */
    fun enrollmentState(current: String): String {
        var translationTxt = current
        val enrolementMode = item!!.enrolmentMode

        val enrolementstate = item!!.enrolmentStatus
        // Default action: for the two self-enrolling modes, enrol is fired and the content opens
        // straight away without waiting for the answer.
        openBtn!!.setOnClickListener {

            if (enrolementMode == "RequiredWithoutSelfEnrolment" || enrolementMode == "RequiredWithNoApproval") {

                enrol()
            }

            val controller = (requireActivity() as HomeActivity).controller

            controller.openContent(item!!, true)
        }
        downloadIcon!!.visibility = View.INVISIBLE

        // Example: mode "RequiredWithAdminApprover" with status "NotEnrolled" hides the icon,
        // clears btnCanShow and keeps the caller's text; another mode outside the three with
        // "NotEnrolled" also sets status "Not enrolled" and makes the button enrol, labelled
        // "Enrol".
        when (enrolementMode) {

            "RequiredWithNoApproval", "RequiredWithoutSelfEnrolment", "NotRequired" -> downloadIcon!!.visibility = View.VISIBLE
            else ->
                if (enrolementstate == "Enrolled") {
                    downloadIcon!!.visibility = View.VISIBLE
                } else if (enrolementstate == "NotEnrolled") {
                    when (enrolementMode) {

                        "RequiredWithAdminApprover" -> {
                            downloadIcon!!.visibility = View.INVISIBLE

                            btnCanShow = false
                        }
                        else -> {

                            downloadIcon!!.visibility = View.INVISIBLE
                            btnCanShow = false
                            status!!.text = "Not enrolled"
                            openBtn!!.setOnClickListener { enrol() }
                            translationTxt = "Enrol"


                        }
                    }
                } else {
                    // Any status other than Enrolled or NotEnrolled, under a mode outside the
                    // three, shows the icon and turns the button into a cancel action.
                    downloadIcon!!.visibility = View.VISIBLE
                    openBtn!!.setOnClickListener { stopenrol() }
                    translationTxt = " Cancel enrolment"


                }

        }
        return translationTxt

    }

    /**
     * Does nothing unless the user is signed in; on success the button switches to cancel and the
     * catalogue is reloaded.
     */
    fun enrol() {
        if ((requireActivity() as HomeActivity).agyliaApplication.userProfileService.isSignedIn) {
            val endpoint = PAPIEndpoint((requireActivity() as HomeActivity).agyliaApplication)
            // Kept for the answer, which can come after the user has left the page.
            val homeActivity = requireActivity() as HomeActivity

            // Built as host:itemId:userRef, for example host "h", item "42" and ref "r" give
            // "h:42:r"; stopenrol builds the same id.
            val enrolId =
                (requireActivity() as HomeActivity).agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (requireActivity() as HomeActivity).agyliaApplication.userProfileInfo!!.ref

            endpoint.enrol((requireActivity() as HomeActivity).agyliaApplication.userProfileInfo!!.username, enrolId, object :
                Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {

                        if (openBtn != null) {
                            openBtn!!.text = "Cancel"
                            openBtn!!.setOnClickListener { stopenrol() }
                        }
                        homeActivity.getCatalogue()


                    }

                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.w(TAG, "enrol failed", t)
                }


            })

        }
    }

    /**
     * Mirror of enrol without the sign-in check; on success the button offers enrolment again and
     * the catalogue is reloaded.
     */
    fun stopenrol() {
        val endpoint = PAPIEndpoint((requireActivity() as HomeActivity).agyliaApplication)
        val homeActivity = requireActivity() as HomeActivity
        val enrId =
            (requireActivity() as HomeActivity).agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (requireActivity() as HomeActivity).agyliaApplication.userProfileInfo!!.ref

        endpoint.unenrolLearner((requireActivity() as HomeActivity).agyliaApplication.userProfileInfo!!.username, enrId, object :
            Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {

                    if (openBtn != null) {
                        openBtn!!.text = "Enrol"
                        openBtn!!.setOnClickListener { enrol() }
                    }
                    homeActivity.getCatalogue()


                }

            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.w(TAG, "unenrol failed", t)
            }
        })

    }

    private fun lookForAttachment() {
        val endpoint = PAPIEndpoint((requireActivity() as HomeActivity).agyliaApplication)
        // The body is an untyped list; only its size is read here, and the whole list goes to the
        // bottom sheet.
        endpoint.GetAttachments(item!!.id, object : Callback<List<*>> {
            override fun onResponse(call: Call<List<*>>, response: Response<List<*>>) {
                if (response.isSuccessful) {
                    val list = response.body()
                    // Example: three entries label the button "3 attachments", one entry gives "1
                    // attachment"; an empty or null body leaves the button as laid out.
                    if (list != null && !list.isEmpty()) {
                        // The view can be gone by the time the answer arrives, so the button is
                        // looked up through the nullable view first.
                        if (view?.findViewById<TextView>(R.id.attachment_btn) != null) {
                            requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.VISIBLE
                            if (list.size > 1) {
                                requireView().findViewById<TextView>(R.id.attachment_btn).text =
                                    list.size.toString() + " attachments"
                            } else {
                                requireView().findViewById<TextView>(R.id.attachment_btn).text =
                                    list.size.toString() + " attachment"

                            }
                            requireView().findViewById<TextView>(R.id.attachment_btn).setOnClickListener {
                                attachmentBottomSheet!!.show(
                                    (requireActivity() as BaseActivity).supportFragmentManager,
                                    "ModalBottomSheet"
                                )
                            }
                        } else {
                            Log.w(TAG, "Received attachments but no button")

                        }

                        // Recorded even without a button, so a later updateAccessUi(true) can show
                        // it.
                        hasAttachments = true


                        if (attachmentBottomSheet != null && item != null) {
                            attachmentBottomSheet!!.populateAdaptor(list, item!!.id)
                        } else {
                            Log.w(TAG, "Received attachments but no bottom sheet")
                        }

                    }

                } else {
                    // An unsuccessful answer hides the button but leaves hasAttachments unchanged.
                    Log.w(TAG, "Error getting attachments")
                    if (view?.findViewById<TextView>(R.id.attachment_btn) != null) {
                        requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.INVISIBLE
                    }
                }
            }

            // A network failure hides the button and clears hasAttachments.
            override fun onFailure(call: Call<List<*>>, t: Throwable) {
                view?.findViewById<TextView>(R.id.attachment_btn)?.visibility = View.INVISIBLE
                hasAttachments = false
            }
        })
    }

    /**
     * Puts the item back to DEFAULT state and redraws the icon as not downloaded.
     */
    fun handleItemDeleted() {
        item!!.setDownloadState(DownloadState.DEFAULT)
        updateDownloadState(0)
    }

    /**
     * Chooses between the icon and the progress bar from the item's stored state and the given
     * progress, then applies the enrolment rules, and finally lets link rules override both.
     */
    fun updateDownloadState(downloadProgress: Int) {
        if (btnCanShow) {
            // Non-link items and Vimeo player links get state icons; other links only get the icon
            // hidden.
            if (item!!.type!! != CatalogueItem.TYPE_LINK || item!!.linkText.contains("player.vimeo")) {
                // A progress of 100 or more counts as done even before the stored state says
                // DOWNLOADED.
                if (item!!.currentDownloadState!!.equals(DownloadState.DOWNLOADED) || downloadProgress >= 100) {
                    downloadBar!!.visibility = View.INVISIBLE
                    var download = requireContext().resources.getDrawable(R.drawable.ic_cloud_done)
                    downloadIcon!!.background = download
                    downloadIcon!!.visibility = View.VISIBLE
                    downloadBar!!.visibility = View.INVISIBLE
                } else if (item!!.currentDownloadState!!.equals(DownloadState.QUEUED)) {
                    val queued = requireContext().resources.getDrawable(R.drawable.ic_cloud_queue_24px)
                    downloadIcon!!.background = queued
                    downloadBar!!.visibility = View.INVISIBLE
                    downloadIcon!!.visibility = View.VISIBLE
                } else if (item!!.currentDownloadState!!.equals(DownloadState.PROCESSING) || item!!.currentDownloadState!!.equals(
                        DownloadState.DOWNLOADING
                    )
                ) {
                    // Example: a DOWNLOADING item with progress 40 shows the bar at 40 out of 100
                    // and hides the icon.
                    downloadIcon!!.visibility = View.INVISIBLE
                    downloadBar!!.visibility = View.VISIBLE
                    downloadBar!!.progress = downloadProgress
                    downloadBar!!.max = 100
                } else {
                    val download = requireContext().resources.getDrawable(R.drawable.ic_cloud_download)
                    downloadIcon!!.background = download
                    downloadBar!!.visibility = View.INVISIBLE
                    downloadIcon!!.visibility = View.VISIBLE
                }
            } else {
                downloadIcon!!.visibility = View.INVISIBLE
            }

            // The icon stays only when status is Enrolled or NotRequired and the mode passes
            // canDownload; for example, Enrolled under "RequiredWithAdminApprover" is hidden by
            // the second test.
            if (!item!!.enrolmentStatus.equals("Enrolled") && !item!!.enrolmentStatus.equals("NotRequired")) {

                downloadIcon!!.visibility = View.INVISIBLE

            } else if (!canDownload()) {
                downloadIcon!!.visibility = View.INVISIBLE
            }
        } else {
            // With btnCanShow false, the icon shows only for an Enrolled user or a mode that
            // passes canDownload.
            downloadIcon!!.visibility = View.INVISIBLE
            if (item!!.enrolmentStatus == "Enrolled" || canDownload()) {
                downloadIcon!!.visibility = View.VISIBLE
            }
        }

        // Runs last, so for links it overrides everything above: only links containing "vimeo"
        // show the icon, and only while they are not DOWNLOADING.
        if (item!!.type == "link") {
            downloadIcon!!.visibility = View.INVISIBLE
            if (item!!.linkText.contains("vimeo")) {
                if (item!!.currentDownloadState!! !== DownloadState.DOWNLOADING) {
                    downloadIcon!!.visibility = View.VISIBLE
                } else {
                    downloadIcon!!.visibility = View.INVISIBLE
                }
            } else {
                downloadIcon!!.visibility = View.INVISIBLE
            }

        }
    }


    /**
     * Cuts the text into 60-character pieces and joins them back with nothing between, so the
     * result has the same characters as the input; for example, 130 characters give pieces of 60,
     * 60 and 10.
     */
    fun getTenCharPerLineString(text: String): String {
        val limit = 60
        var finalString = ""
        var line: String
        var currentString = text
        while (currentString.length > limit) {
            line = currentString.substring(0, limit)
            finalString += line
            currentString = currentString.substring(limit)
        }
        finalString += currentString.substring(0)
        return finalString
    }

    /**
     * Called back by the licence check; shows the given value as status.
     */
    override fun returnStringValue(value: String) {
        status!!.text = value

    }

    /**
     * Skips all work once the fragment has no context. Without access, the download icon and
     * attachment button hide and the open button turns grey and disabled. With access, these are
     * restored, the attachment button only if attachments were found, and the download icon only
     * for non-links.
     */
    override fun updateAccessUi(hasAccess: Boolean) {
        val context: Context? = getContext()
        if (context != null) {
            if (!hasAccess) {
                downloadIcon!!.visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.INVISIBLE
                val drawable = resources.getDrawable(R.drawable.grey_rounded_button).mutate()
                openBtn!!.background = drawable
                openBtn!!.setEnabled(false)
            } else {

                if (hasAttachments) {
                    requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.VISIBLE
                }
                val drawable = resources.getDrawable(R.drawable.rounded_button).mutate()
                openBtn!!.background = drawable
                if (item!!.type != "link") {
                    downloadIcon!!.visibility = View.VISIBLE
                }

                openBtn!!.setEnabled(true)
            }
        }
    }

    /**
     * Looks the current text up in lowercase, so "Completed" matches a key "completed"; a missing
     * key leaves the text as is and is logged.
     */
    fun translate(view: TextView) {
        val application = requireContext().applicationContext as AgyliaApplication
        val map = application.translationMap

        if (map.containsKey(view.text.toString().toLowerCase())) {
            view.text = application.translationMap
                .getValue(view.text.toString().toLowerCase())
        } else {
            Log.v("TRANSLATION_MISSING", view.text.toString())
        }
    }

    /**
     * Redraws through updateDownloadState(100), then forces the done icon visible and removes the
     * bar, overriding any hiding done by the enrolment or link rules.
     */
    override fun downloadFinished() {
        // Once the user has left the page there is nothing to show.
        if (context == null) return
        updateDownloadState(100)
        val download = requireContext().resources.getDrawable(R.drawable.ic_cloud_done)
        downloadIcon!!.background = download
        downloadBar!!.visibility = View.GONE
        downloadIcon!!.visibility = View.VISIBLE
    }


    override fun downloadFail() {

    }

    /**
     * Progress callbacks after detach are dropped, since requireContext would throw.
     */
    override fun downloadProgress(lastStatus: Int) {
        if (context == null) return
        updateDownloadState(lastStatus)
    }

    companion object {
        private val TAG = "FileLandingFragment"
        private val CATALOGUE_ITEM_KEY = "catalogueItemId"

        /**
         * Stores the catalogue key as an argument, which is how onCreateView and onStart find the
         * item.
         */
        fun newInstance(itemKey: String): FileLandingFragment {
            val fragment = FileLandingFragment()
            val args = Bundle()
            args.putSerializable(CATALOGUE_ITEM_KEY, itemKey)
            fragment.arguments = args
            return fragment
        }
    }
}
