/*
 * Shows the landing page for one video catalogue item: it plays the video, shows download
 * progress, handles enrolment, and toggles likes and bookmarks. onCreateView loads the item from
 * the Realm store by the key in the fragment arguments, and it sets preferencesController, which
 * onViewCreated then reads for the like and bookmark state. A tap on the open button builds the
 * player in initializePlayer, either from the launch URL that CloudContentService returns through
 * foundItemDownloadUrl or from a downloaded file. While the video plays, a one-second poll marks
 * the item complete near its end. onStart registers a Realm listener and a download-progress
 * receiver, and onStop unregisters them, saves the play position in seconds and releases the
 * player.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadManager
import com.obvotec.agylia.agylia.util.DownloadState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.PlayerView

import io.noties.markwon.Markwon
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implementing both callback types lets the fragment pass itself to CloudContentService and to
 * item.userHasAccess; their answers come back through the override methods near the end of the
 * class.
 */
open class VideoLandingFragment : Fragment(), CloudContentCallback, UiUpdateCallback {
    /*
    Landing screen for a video catalogue item: playback, downloads, enrolment, likes and bookmarks
     */
    protected var item: CatalogueItem? = null
    /**
     * Live query over this item's primary key, built in onStart and watched by
     * catalogueItemChangeListener; onStop removes its listeners, so onStart must have run first.
     */
    private lateinit var catalogueItemQuery: RealmResults<CatalogueItem>
    var attachmentBottomSheet: AttachmentBottomSheet? = null

    /**
     * Read only by updateAccessUi, which shows the attachment button on granted access only when
     * this is true.
     */
    var hasAttachments = false

    /**
     * Non-null only between initializePlayer and releasePlayer; initializePlayer does nothing
     * while a player already exists.
     */
    protected var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView
    private var playerNotificationManager: PlayerNotificationManager? = null
    private var path: String? = null

    protected var openBtn: TextView? = null
    private lateinit var myView: View
    private lateinit var status: TextView
    private lateinit var downloadIcon: ImageView
    private lateinit var downloadBar: ProgressBar
    /**
     * enrollmentState sets this to false for approval-based enrolment, and updateDownloadState
     * then hides the download icon instead of wiring it.
     */
    var btnCanShow = true
    /**
     * handler and runnable drive the once-a-second playback poll started in initializePlayer;
     * onStop removes the callback and drops the handler.
     */
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    /**
     * Play position in whole seconds: it starts from the item's stored play time, the player seeks
     * to it, and onStop updates it.
     */
    var currentTime: Int = 0
    var likeBtn: ImageView? = null
    var bookmarkBtn: ImageView? = null
    /**
     * isLiked and isBookMarked mirror the icons shown; they are loaded from the stored preferences
     * after layout and flipped by each tap.
     */
    var isLiked = false
    var isBookMarked = false

    /**
     * The dialog is created only in initializePlayer, along with the fullscreen button's listener,
     * so fullscreen works only once a player exists.
     */
    internal var mExoPlayerFullscreen = false
    internal lateinit var mFullScreenDialog : Dialog

    /**
     * oldHeight and oldWidth hold the player view's layout size from just before fullscreen, so
     * closeFullscreenDialog can restore it.
     */
    private var oldHeight: Int = 0

    private var oldWidth: Int = 0

    lateinit var preferencesController: PreferencesController

    //Receiver and reactor
    internal lateinit var progressUpdateReceiver: BroadcastReceiver
    /**
     * Realm calls this when the watched result changes; it copies the item's completionState into
     * the status text and translates it, and it ignores an empty result.
     */
    internal var catalogueItemChangeListener =
        RealmChangeListener<RealmResults<CatalogueItem>> { results ->
            if (results.size > 0) {
                val item = results.first()
                status.setText(item!!.completionState)
                val activity = activity as BaseActivity?
                activity!!.translateView(status)

            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val activity = activity as BaseActivity?
        val realmDB = activity!!.realmDB
        val view = inflater.inflate(R.layout.media_content_fragment, container, false)

        // requireArguments throws when no arguments were set, and the cast fails if the stored
        // value is not a String.
        val catalogueItemId = requireArguments()
            .getSerializable(CATALOGUE_ITEM_KEY) as String
        // Later code reaches item through item!!, so this lookup must find the item.
        this.item = realmDB!!.getBaseCatalogueItemViaKey(catalogueItemId)

        // Builds the notification manager with notification id 1 and channel id
        // "exoplayer-notifications", and describes the media from this item.
        playerNotificationManager = PlayerNotificationManager.Builder(requireContext(), 1, "exoplayer-notifications")
            .setMediaDescriptionAdapter(MediaDescriptionAdapter(this.item!!))
            .build()

        // The stored time is in seconds; initializePlayer multiplies it by 1000 for the seek.
        currentTime= this.item?.getPlayTime(requireActivity())!!
        attachmentBottomSheet = AttachmentBottomSheet()

        // This must be set here, before onViewCreated, because the posted like and bookmark
        // runnables and the click listeners read it.
        preferencesController = (activity as HomeActivity?)!!.preferencesController!!

        return view
    }

    fun initializePlayer(path: String,loadFromLocal:Boolean) {
        Log.i(TAG, "initializePlayer: opening video at $path")
        // A second call while a player exists is ignored, so repeated taps never stack players;
        // onStop releases the player, and the next call builds a new one.
        if (this.player == null) {
            this.path = path
            if (activity != null && requireActivity().getApplicationContext() != null) {

                player = ExoPlayer.Builder(requireContext()).build()
                playerView.setPlayer(player)
                // Starts playback whenever the state becomes READY, which covers the first load
                // and the moment after a seek.
                player!!.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) {
                            player!!.play()

                        }
                    }
                })
                playerView.setPlayer(player)
                val uri = Uri.parse(path)
                player!!.setMediaItem(MediaItem.fromUri(uri))
                player!!.prepare()
                // currentTime is in seconds and seekTo takes milliseconds: a stored 75 gives a
                // seek to 75000.
                player!!.seekTo(currentTime.toLong()*1000L)
                player!!.getPlayWhenReady()
                initFullscreenButton()
                initFullscreenDialog()

                // Recorded before the poll starts, so the start is logged before any completion.
                item!!.itemStart((activity as BaseActivity).agyliaApplication)
                handler = Handler()
                // Runs every second. It resumes a player stuck in BUFFERING, then marks the item
                // complete once the position reaches the duration minus outroTime seconds.
                // Example: with a duration of 600000 ms (600 s) and outroTime "30", the item
                // completes from 570 s on, and every later tick marks it again.
                runnable = Runnable {
                    if (player!!.playbackState == Player.STATE_BUFFERING) {
                        player!!.play()
                    }

                    val applicationScope = (activity as BaseActivity).agyliaApplication.getApplicationScope()


                    if (applicationScope != null && applicationScope.outroTime != null) {
                        // parseInt throws on an outroTime that is not a whole number.
                        var cuttOff = Integer.parseInt(applicationScope.outroTime)
                        if ((player!!.duration / 1000).toInt() - cuttOff <= player!!.contentPosition/1000) {
                            item!!.itemComplete((activity as BaseActivity).agyliaApplication)
                            status.setText("Complete")
                            (activity as BaseActivity).translateView(status)
                       }
                       player!!.currentPosition
                    }

                    // The runnable reschedules itself, so the poll goes on until onStop removes
                    // it.
                    handler!!.postDelayed(runnable!!, 1000L)
                }
                // The first tick runs at once, with no delay.
                handler!!.postDelayed(runnable!!, 0L)


            }
        }
    }
    /**
     * Expects the controller at child index 3 of PlayerView, holding a view with id fullbtn; the
     * same button toggles fullscreen on and off.
     */
    private fun initFullscreenButton() {
        val controlView = playerView.getChildAt(3)

        val fullScreenButton = controlView.findViewById<ImageView>(R.id.fullbtn)
        fullScreenButton.setOnClickListener {
            if (!mExoPlayerFullscreen)
                openFullscreenDialog()
            else
                closeFullscreenDialog()
        }
    }

    private fun initFullscreenDialog() {

        // An anonymous subclass of FullScreenDialog, given this fragment and the activity.
        mFullScreenDialog = object : FullScreenDialog(this@VideoLandingFragment,requireActivity()) {
        }
        mFullScreenDialog.setCanceledOnTouchOutside(true)
        // Order matters: Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable,
        // and this later call turns that off again.
        mFullScreenDialog.setCancelable(false)
    }

    /**
     * Pairs with onStop: the Realm listener and the local receiver added here are removed there.
     */
    override fun onStart() {
        super.onStart()


        val catalogueItemId = requireArguments()
            .getSerializable(CATALOGUE_ITEM_KEY) as String
        val activity = activity as BaseActivity?
        val realmDB = activity!!.realmDB

        // A limit of 1 on the primary key gives at most one result, and the change listener fires
        // when that object changes.
        catalogueItemQuery = realmDB!!.realm.where(
            CatalogueItem::class.java
        ).equalTo("primaryKey", catalogueItemId).limit(1).findAll()
        catalogueItemQuery.addChangeListener(catalogueItemChangeListener)
        // Reacts only to broadcasts whose "id" matches this item's id, ignoring case; a missing
        // "progress" extra counts as 0.
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i("VideoLandingFrag", "onReceive: Received content update notification")
                val id = intent.getStringExtra("id")
                val itemId = item!!.id!!
                if (id.equals(itemId, ignoreCase = true)) {
                    val progress = intent.getIntExtra("progress", 0)
                    updateDownloadState(progress)
                }
            }
        }
        // Listens only for DownloadManager.itemStatusIntentAction, through LocalBroadcastManager,
        // so only broadcasts from inside the app arrive.
        val filter = IntentFilter()
        filter.addAction(DownloadManager.itemStatusIntentAction)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(progressUpdateReceiver, filter)
    }

    /**
     * Saves the position, then tears down what onStart and initializePlayer set up.
     */
    override fun onStop() {
        super.onStop()

        if (player != null ) {
            // Integer division drops the milliseconds: 83500 ms becomes 83 s.
            val timePlayedValue = (player!!.contentPosition / 1000).toInt()
            // The next player on this view starts from here too.
            currentTime = timePlayedValue
            if (item != null) {
                item!!.storePlayTime(
                    requireActivity(), timePlayedValue
                )
            }
        }
        // Sets player to null, so the next open tap builds a new player.
        releasePlayer()
        catalogueItemQuery.removeAllChangeListeners()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(progressUpdateReceiver)
        // Without this the runnable would keep rescheduling itself and touch a released player.
        if (handler != null && runnable != null) {
            handler!!.removeCallbacks(runnable!!)
            handler = null
        }

    }

    /**
     * publishProgress and downloadStopped do nothing; download progress reaches this screen
     * through progressUpdateReceiver.
     */
    override fun publishProgress(progress: Int) {
    }

    override fun downloadStopped() {
    }


    /**
     * Moves the player view from its holder into the dialog at full size, after saving its layout
     * size and letting the sensor choose the orientation.
     */
    private fun openFullscreenDialog() {

        (activity as BaseActivity?)!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        val layoutParam: ViewGroup.LayoutParams? = playerView!!.getLayoutParams()
        oldWidth = layoutParam!!.width
        oldHeight = layoutParam.height
        (playerView!!.getParent() as ViewGroup).removeView(playerView)
        mFullScreenDialog.addContentView(
            playerView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        mExoPlayerFullscreen = true
        mFullScreenDialog.show()
    }

   /**
    * Undoes openFullscreenDialog: it forces portrait, moves the view back into player_holder,
    * centred at the saved size, and dismisses the dialog.
    */
   public   fun closeFullscreenDialog() {
        (activity as BaseActivity?)!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
       (playerView!!.getParent() as ViewGroup).removeView(playerView)
        myView.findViewById<FrameLayout>(R.id.player_holder).addView(playerView)
        var params = FrameLayout.LayoutParams(oldWidth, oldHeight)
        params.gravity = Gravity.CENTER
        playerView!!.setLayoutParams(params)
        mExoPlayerFullscreen = false
        mFullScreenDialog.dismiss()
    }
    /**
     * Detaches the notification manager before releasing, so it no longer refers to the released
     * player; it returns at once when no player exists.
     */
    private fun releasePlayer() {

        if (player == null) {
            return
        }
        if (playerNotificationManager != null) {
            playerNotificationManager!!.setPlayer(null)
        }
        player!!.release()
        player = null

    }

    /**
     * Binds the views, loads the like and bookmark state, wires the toggles, fills in the text,
     * sizes the player, then sets the enrolment action, the download state, and the attachment and
     * licence checks, in that order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myView = view
        openBtn = view.findViewById<TextView>(R.id.open_btn)
        val attachmentBtn = view.findViewById<TextView>(R.id.attachment_btn)
        val commentBtn = view.findViewById<TextView>(R.id.comment_btn)
        playerView = view.findViewById(R.id.player_view)
         downloadIcon = view.findViewById(R.id.download_btn)
         downloadBar = view.findViewById(R.id.download_progressbar)
         bookmarkBtn = view.findViewById<ImageView>(R.id.bookmark_btn)
        likeBtn = view.findViewById<ImageView>(R.id.like_btn)
        likeBtn = view.findViewById<ImageView>(R.id.like_btn)
        bookmarkBtn = view.findViewById<ImageView>(R.id.bookmark_btn)
        likeBtn = view.findViewById<ImageView>(R.id.like_btn)
        // Posted, so it runs on the main thread after layout. Every saved like is scanned and the
        // last entry for this item wins: entries (deleted=false, then deleted=true) leave the item
        // unliked.
        likeBtn!!.post(Runnable {
            val favorites = preferencesController.getFromLocalPrefs("likes")!!
            for (x in 0 until favorites.size) {


                if (favorites[x].item == this.item!!.id) {


                    isLiked = !favorites[x].isDeleted
                    if (isLiked) {
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24);
                    } else {
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24);
                    }

                }
            }
        })

        bookmarkBtn = view.findViewById<ImageView>(R.id.bookmark_btn)
        bookmarkBtn!!.post(Runnable {
            val bookmarks = preferencesController.getFromLocalPrefs("bookmarks")!!
            for (x in 0 until bookmarks.size) {


                if (bookmarks[x].item == this.item!!.id) {


                    isBookMarked = !bookmarks[x].isDeleted
                    if (isBookMarked) {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24);
                    } else {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24);
                    }

                }
            }
        })

        // Flips the like and stores it with a UTC timestamp of the form yyyy-MM-ddTHH:mm:ssZ. The
        // third argument is !isLiked after the flip, so unliking stores true and liking stores
        // false, which matches how isDeleted is read on load.
        likeBtn!!.setOnClickListener {


            var timeZone: TimeZone = TimeZone.getTimeZone("UTC")
            var simpledateformat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            simpledateformat.timeZone = timeZone
            var datevalue = simpledateformat.format(Date())

            var like: PreferencesController.PreferencesValue


            if (isLiked) {

                likeBtn!!.setImageResource(R.drawable.favorite_border_24);
                isLiked = false
               like=
                       PreferencesController.PreferencesValue(
                        item!!.id,
                        datevalue,
                        !isLiked
                    )
            } else {

                likeBtn!!.setImageResource(R.drawable.favorite_icon_24);
                isLiked = true
                 like =
                    PreferencesController.PreferencesValue(
                        item!!.id,
                        datevalue,
                        !isLiked
                    )

            }

            // Stores one entry under "likes", the same key the posted runnable reads.
            preferencesController.addSinglePref(
                "likes",
                like
            )


        }
        // Works like the like toggle, with the key "bookmarks" and the bookmark icons.
        bookmarkBtn!!.setOnClickListener {
            var timeZone: TimeZone = TimeZone.getTimeZone("UTC")
            var simpledateformat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            simpledateformat.timeZone = timeZone
            var datevalue = simpledateformat.format(Date())

            var bookmark: PreferencesController.PreferencesValue


            if (isBookMarked) {

                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24);
                isBookMarked = false

                bookmark =
                    PreferencesController.PreferencesValue(
                        item!!.id,
                        datevalue,
                        !isBookMarked
                    )
            } else {

                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24);
                isBookMarked = true
                bookmark =
                    PreferencesController.PreferencesValue(
                        item!!.id,
                        datevalue,
                        !isBookMarked
                    )

            }

            preferencesController.addSinglePref(
                "bookmarks",
                bookmark
            )


        }

        val title = view.findViewById<TextView>(R.id.title_txt)
        title.text = item!!.name
        status = view.findViewById(R.id.status_txt)
        // Initial status; catalogueItemChangeListener keeps it current afterwards.
        status!!.text= item!!.completionState
        val activity = activity as BaseActivity?
        activity!!.translateView(status)



        val activity2 = activity as HomeActivity?
        val primaryColor = activity2!!.agyliaApplication.appTheme?.getPrimaryColorInt()
        // The theme's primary colour tints the comment text and the open button; the !! requires
        // the theme to supply one.
        commentBtn.setTextColor(primaryColor!!)
        val unwrappeDrawable =
            resources.getDrawable(R.drawable.rounded_button).mutate()
        unwrappeDrawable.colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
        openBtn!!.background = unwrappeDrawable
        val description = view.findViewById<TextView>(R.id.description_txt)
        val markwon = Markwon.create(requireContext())
        if (item!!.description != null) {
            val markdown = item!!.description!!
            // The description is rendered as Markdown after passing through
            // getTenCharPerLineString.
            markwon.setMarkdown(description, getTenCharPerLineString(markdown))
        }
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val params = playerView.layoutParams as FrameLayout.LayoutParams
        // 500 by 250 dp converted to pixels: at a density of 2.0 this gives 1000 by 500 px. These
        // become oldWidth and oldHeight when fullscreen opens.
        params.width = (500*displayMetrics.density).toInt()
        params.height = (250*displayMetrics.density).toInt()
        params.leftMargin = 0
        playerView.layoutParams = params
        // Runs after downloadIcon, status and openBtn are bound, because it changes them. It
        // returns the label to show and wires the tap action.
        openBtn!!.text = enrollmentState(openBtn!!.text.toString())
        val toolbar: Toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed()}
        // Runs after enrollmentState, so btnCanShow already reflects the enrolment; progress 0 is
        // only the starting value for the bar.
        updateDownloadState(0)
        activity.translateView(openBtn!!)
        if (activity2.agyliaApplication.applicationScope != null) {
            var ecommerce = activity2.agyliaApplication.applicationScope?.ecommerce
        }
        val activity4 = activity as HomeActivity?
        var userProfileInfo = activity4!!.agyliaApplication.userProfileInfo

        // As on the file page: attachments always, the licence check for a signed-in profile on an
        // ecommerce host, with the open button disabled until the answer reaches updateAccessUi.
        lookForAttachment()
        if (userProfileInfo != null && activity2.agyliaApplication.applicationScope?.ecommerce == true) {
            updateAccessUi(false)
            checkHasLicence()
        }
    }

    /**
     * Greys the open button, gives it a listener that does nothing, and hides the download and
     * attachment controls.
     */
    fun lockContent(){
        val unwrappeDrawable = resources.getDrawable(R.drawable.rounded_grey_button).mutate()

        openBtn!!.background = unwrappeDrawable
        openBtn!!.setOnClickListener {
        }
        downloadIcon.setVisibility(View.INVISIBLE)
        requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.INVISIBLE
    }

    /**
     * Restores the tinted open button and the controls, and asks for the attachments again.
     */
    fun unlockContent(){
        val primaryColor = (activity as HomeActivity?)!!.agyliaApplication.appTheme?.getPrimaryColorInt()

        val unwrappeDrawable = resources.getDrawable(R.drawable.rounded_button).mutate()
        unwrappeDrawable.colorFilter = PorterDuffColorFilter(primaryColor!!, PorterDuff.Mode.SRC_IN)
        openBtn!!.background = unwrappeDrawable
        // enrollmentState sets the open action again; the button keeps the label it shows.
        enrollmentState(openBtn!!.text.toString())
        downloadIcon.setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.VISIBLE
        lookForAttachment()
    }

    /**
     * The answer arrives later in updateAccessUi.
     */
    fun checkHasLicence(){
        var activity2 = activity as BaseActivity?
        item!!.userHasAccess(activity2!!,this)


    }

    /**
     * The result comes back through foundItemDownloadUrl, which starts the player.
     */
    private fun loadOnline() {
        val contentService =
            CloudContentService((activity as BaseActivity?)!!.agyliaApplication)
        contentService.fetchItemDownloadUrls(item!!, this, false)

    }

    fun updateDownloadState(progress: Int) {
        /*
    This method updates the UI to reflect the correct download state for the current item.
    It is called when the view is created and in response to download progress broadcasts
     */


          if (btnCanShow) {
              // Courses hide both download controls and get no tap action.
              if (item!!.friendlyType == "Course") {
                      downloadBar.setVisibility(View.INVISIBLE)
                      downloadIcon!!.setVisibility(View.INVISIBLE)
                  }else {

                  // The icon follows the item's own currentDownloadState, which must not be null;
                  // only the bar's value comes from the progress argument.
                  if (item!!.currentDownloadState!! == DownloadState.DOWNLOADED) {
                      // Item download completed
                      downloadBar!!.visibility = View.INVISIBLE
                      val icon = requireContext().resources.getDrawable(R.drawable.ic_cloud_done)
                      downloadIcon!!.background = icon
                      downloadIcon!!.visibility = View.VISIBLE


                  } else if (item!!.currentDownloadState!! == DownloadState.QUEUED) {
                      // Item download is queued
                      downloadBar!!.visibility = View.INVISIBLE
                      // For QUEUED the icon keeps the background it already had.
                      downloadIcon!!.visibility = View.VISIBLE

                  } else if (item!!.currentDownloadState!! == DownloadState.PROCESSING || item!!.currentDownloadState!! == DownloadState.DOWNLOADING) {
                      // Item is actively downloading
                      val icon =
                          requireContext().resources.getDrawable(R.drawable.ic_cloud_circle)
                      downloadIcon!!.background = icon
                      downloadIcon!!.visibility = View.INVISIBLE
                      downloadBar!!.visibility = View.VISIBLE
                      // Example: a broadcast with progress 40 fills the bar to 40 while the item
                      // is PROCESSING or DOWNLOADING.
                      downloadBar!!.progress = progress


                  } else {
                      // Any other state, use default button
                      val icon = requireContext().resources.getDrawable(R.drawable.ic_cloud_download)
                      downloadIcon!!.background = icon
                      downloadBar!!.visibility = View.INVISIBLE
                      downloadIcon!!.visibility = View.VISIBLE

                  }

              // The listener is set again on every refresh. A tap queues a download when the item
              // is not downloaded, or deletes its download folder when it is.
              downloadIcon.setOnClickListener {
                  if (!item!!.isDownloaded(activity as BaseActivity)) {
                      (activity as BaseActivity?)!!.agyliaApplication.downloadManager.addDownloadTask(item!!, false)
                  } else {
                      val task = DeleteFileTask(
                          requireActivity().applicationContext
                      )
                      task.execute(
                          item!!.getDownloadFolder(requireActivity().applicationContext),
                          item
                      )
                  }
              }


          } }
          else{
              downloadIcon.visibility = View.INVISIBLE
          }
        }


    /**
     * Returns the label for the open button and sets its tap action based on enrolment. Modes that
     * need no approval always allow playback. Otherwise the status decides: for admin or
     * designated approval, "NotEnrolled" gives "Enrol", which calls enrol, and
     * "PendingAdminApproval" gives "Cancel", which calls stopenrol. "Enrolled" allows playback,
     * and any other status gives " Cancel enrolment".
     */
    fun enrollmentState(current: String) :String{
        var base =current
        val enrolmentMode = item!!.enrolmentMode
        val enrolmentStatus = item!!.enrolmentStatus
        when (enrolmentMode) {
            "NotRequired", "RequiredWithoutSelfEnrolment", "RequiredWithNoApproval" -> {

                downloadIcon.visibility = View.VISIBLE
                openBtn!!.setOnClickListener {

                    // A tap does nothing while the player is READY. Otherwise it streams when
                    // online, plays the downloaded file when offline, and does nothing when
                    // neither is possible.
                    if (player != null) {

                        if (player!!.playbackState == Player.STATE_READY) {
                            return@setOnClickListener
                        }
                    }
                    if ((activity as HomeActivity?)!!.isNetworkAvailable) {
                        status.text = "In progress"

                        loadOnline()

                    } else {
                        if (item!!.isDownloaded(context!!)) {
                            status.text = "In progress"

                            var localPath = "file:///" + item!!.getDownloadLocation(context!!)
                            // Link items store the video file name after "video" in their link text
                            if (item!!.type == "link") {
                                // Example: a linkText of "abcvideointro" splits on "video" into a
                                // last part "intro", so "intro.mp4" is appended to the path.
                                localPath = localPath + item!!.linkText.split("video").last() + ".mp4"
                            }
                            initializePlayer(localPath, true)
                        }
                    }


                }

            }
            else -> {

                when (enrolmentStatus) {
                    "NotEnrolled" ,"PendingAdminApproval"  -> {

                        if (enrolmentMode == "RequiredWithAdminApprover" || enrolmentMode == "RequiredWithDesignatedApprover" ) {

                            // Also hides the download icon in updateDownloadState, which runs
                            // after this method.
                            btnCanShow = false

                            downloadIcon.visibility = View.INVISIBLE

                            openBtn!!.visibility = View.VISIBLE
                            openBtn!!.setOnClickListener {
                                status.text = "Pending approval"
                                enrol()

                            }
                            // The enrol listener above is replaced by stopenrol when the request
                            // is already pending.
                            base = if (enrolmentStatus == "PendingAdminApproval") {
                                openBtn!!.setOnClickListener { stopenrol() }
                                "Cancel"
                            } else {
                                "Enrol"
                            }
                        } else {
                            // Other modes with these statuses only change the status text; the
                            // label and tap action stay as they were.
                            status.text = "Enrol"


                        }
                    }

                    "Enrolled" -> {
                        // Same playback path as the first branch, but with no status text and no
                        // link file name suffix.
                        downloadIcon.visibility = View.VISIBLE
                        openBtn!!.setOnClickListener{
                            if (player != null) {

                                if (player!!.playbackState == Player.STATE_READY) {
                                    return@setOnClickListener
                                }
                            }
                            if ((activity as HomeActivity?)!!.isNetworkAvailable) {
                                loadOnline()

                            } else {
                                if (item!!.isDownloaded(context!!)) {

                                    initializePlayer(
                                        path = "file:///" + item!!.getDownloadLocation(context!!),
                                        true
                                    )
                                }
                            }

                        }
                    }
                    else -> {
                        downloadIcon.visibility = View.INVISIBLE
                        openBtn!!.setOnClickListener{ stopenrol()}
                        base = " Cancel enrolment"
                    }
                }

            }

        }
        return base
    }


    /**
     * Fetches the item's attachments. A non-empty list shows the button with a count, fills the
     * bottom sheet and opens it on tap. An unsuccessful response or a failure hides the button,
     * and an empty successful list leaves the button as it was.
     */
    fun lookForAttachment() {
        val agyliaApplication = (activity as HomeActivity?)!!.agyliaApplication
        val endpoint = PAPIEndpoint(agyliaApplication)
        endpoint.GetAttachments(item!!.id, object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                // The answer can come after the user has left the page.
                if (view == null) return
                if (response.isSuccessful) {
                    if (!(response.body() as Collection<Any>).isEmpty()) {
                        requireView().findViewById<View>(R.id.attachment_btn).visibility =
                            View.VISIBLE
                        // Example: 3 attachments give "3 attachments", and 1 gives "1 attachment".
                        if ((response.body() as List<Attachment>).size > 1) {
                            requireView().findViewById<TextView>(R.id.attachment_btn).text =
                                (response.body() as List<Attachment>).size.toString() + " attachments"
                        } else {
                            requireView().findViewById<TextView>(R.id.attachment_btn).text =
                                (response.body() as List<Attachment>).size.toString() + " attachment"
                        }
                        attachmentBottomSheet!!
                            .populateAdaptor(
                                response.body() as List<Attachment>,
                                item!!.id
                            )
                        requireView().findViewById<View>(R.id.attachment_btn)
                            .setOnClickListener {
                                attachmentBottomSheet!!.show(
                                    (activity as BaseActivity?)!!.supportFragmentManager,
                                    "ModalBottomSheet"
                                )
                            }
                    }
                } else {
                    requireView().findViewById<View>(R.id.attachment_btn).visibility = View.INVISIBLE
                }
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                view?.findViewById<View>(R.id.attachment_btn)?.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * On success the button switches to "Cancel", a tap cancels the enrolment, and the catalogue
     * is reloaded; a failure is only logged and leaves the button unchanged.
     */
    fun enrol() {
        // Kept for the answer, which can come after the user has left the page.
        val homeActivity = activity as HomeActivity?
        val agyliaApplication = (activity as HomeActivity?)!!.agyliaApplication
        val endpoint = PAPIEndpoint(agyliaApplication)
        // The id joins host, item id and profile ref with colons: host "h", item "42" and ref "r7"
        // give "h:42:r7".
        val appScopeId =
            (activity as HomeActivity?)!!.agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (activity  as HomeActivity? )!!.agyliaApplication.userProfileInfo!!.ref
        endpoint.enrol(
            (activity as HomeActivity?)!!.agyliaApplication.userProfileInfo!!.username,
            appScopeId,
            object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    if (response.isSuccessful) {
                        openBtn!!.text = "Cancel"
                        openBtn!!.setOnClickListener { stopenrol() }
                        homeActivity!!.getCatalogue()
                    }
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    Log.w(TAG, "enrol failed", t)
                }

            })
    }

    /**
     * Mirrors enrol: on success the button switches back to "Enrol" and a tap enrols again.
     */
    fun stopenrol() {
        val homeActivity = activity as HomeActivity?
        val agyliaApplication = (activity  as HomeActivity? )!!.agyliaApplication
        val endpoint = PAPIEndpoint(agyliaApplication)
        val appScopeId =
            (activity as HomeActivity?)!!.agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (activity  as HomeActivity? )!!.agyliaApplication.userProfileInfo!!.ref
        endpoint.unenrolLearner(
            (activity as HomeActivity?)!!.agyliaApplication.userProfileInfo!!.username,
            appScopeId,
            object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    if (response.isSuccessful) {
                        openBtn!!.text = "Enrol"
                        openBtn!!.setOnClickListener { enrol() }
                        homeActivity!!.getCatalogue()
                    }
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    Log.w(TAG, "unenrol failed", t)
                }

            })
    }

    /**
     * Cuts the text into 60-character pieces and appends them in order with no separator, then
     * appends the rest. Example: 130 characters give pieces of 60, 60 and 10, joined back
     * together.
     */
    fun getTenCharPerLineString(text: String): String {
        var text = text
        var output = ""
        while (text.length > 60) {
            val line = text.substring(0, 60)
            text = text.substring(60, text.length)
            output = output + line
        }
        output = output + text.substring(0, text.length)
        return output
    }

    /**
     * The false argument marks a stream rather than a local file.
     */
    override fun foundItemDownloadUrl(
        item: CatalogueItem,
        requestResponse: ContentRequestResponse
    ) {
        //Invoked when CloudContentService has found the item's launch URL,
        //then plays media content

        initializePlayer(requestResponse.getLaunchUrl(),false)


    }

    override fun foundAttachmentDownloadUrl(
        name: String,
        url: String,
        requestResponse: ContentRequestResponse
    ) {
        TODO("Not yet implemented")
    }

    override fun foundTaskEvidenceURL(
        attachment: Attachment,
        name: String,
        url: String,
        host: String,
        requestResponse: ContentRequestResponse
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Writes the value to the status text as given, with no translation.
     */
    override fun returnStringValue(value: String) {

        status.text= value
    }

    /**
     * Does nothing once the fragment is detached. When access is granted, the attachment button is
     * only shown if hasAttachments is true.
     */
    override fun updateAccessUi(hasAccess: Boolean) {
        // A null context means the fragment is detached; the resources and requireView calls below
        // need it attached.
        val context: Context? = getContext()
        if (context != null) {
            if (!hasAccess) {
                downloadIcon.setVisibility(View.INVISIBLE)
                requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.INVISIBLE
                // With no access the open button is greyed and disabled; with access it gets
                // rounded_button back, without the colour filter that onViewCreated adds.
                val unwrappeDrawable = resources.getDrawable(R.drawable.grey_rounded_button).mutate()
                openBtn!!.background = unwrappeDrawable
                openBtn!!.isEnabled = false
            } else {
                downloadIcon.setVisibility(View.VISIBLE)
                if (hasAttachments) {
                    requireView().findViewById<TextView>(R.id.attachment_btn).visibility = View.VISIBLE
                }
                val unwrappeDrawable = resources.getDrawable(R.drawable.rounded_button).mutate()
                openBtn!!.background = unwrappeDrawable
                openBtn!!.isEnabled = true
            }
        }
    }

    /**
     * CATALOGUE_ITEM_KEY is the argument key that onCreateView and onStart read as a String; TAG
     * labels the log lines.
     */
    companion object {
        //Logging identifier
        private const val TAG = "VideoLandingFrag"

        //Key for passing catalogue items
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"
    }
}
