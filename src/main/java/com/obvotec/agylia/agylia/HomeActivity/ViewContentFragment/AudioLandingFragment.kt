/*
 * Builds the screen for an audio catalogue item on top of the video landing screen's state. It
 * inflates the shared media layout and looks up the item in the activity's Realm database by the
 * id passed in the fragment arguments. It then sets up a player notification manager that
 * describes that item. Finally it fills the inherited fields currentTime, attachmentBottomSheet
 * and preferencesController. The hosting activity must be both a BaseActivity and a HomeActivity,
 * since it is cast to each.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.PlayerView

import io.realm.RealmResults

class AudioLandingFragment: VideoLandingFragment() {
    private var runnable: Runnable? = null
    private var handler: Handler? = null
    private var myView: View? = null
    private var downloadIcon: ImageView? = null
    private var downloadBar: ProgressBar? = null
    private var status: TextView? = null
    internal var imageView: ImageView? = null
    private var path: String? = null
    private var catalogueItemQuery: RealmResults<CatalogueItem>? = null
    private var playerView: PlayerView? = null
    private var playerNotificationManager: PlayerNotificationManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val baseActivity: BaseActivity = activity as BaseActivity
        val realmDB = baseActivity.realmDB
        val view: View = inflater.inflate(R.layout.media_content_fragment, container, false)
        // The id is read with getSerializable and cast to String, so the caller must have stored
        // it as a String; requireArguments throws if no arguments were set.
        val ciItemId: String = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        item = realmDB!!.getBaseCatalogueItemViaKey(ciItemId)

        // Notification id 1 and channel id "exoplayer-notifications" are used, and the description
        // adapter is built from the item just loaded, so this must follow the lookup; item!!
        // throws if the lookup found nothing.
        playerNotificationManager = PlayerNotificationManager.Builder(
            requireContext(),
            1,
            "exoplayer-notifications"
        )
            .setMediaDescriptionAdapter(MediaDescriptionAdapter(item!!))
            .build()

        // currentTime takes the item's getPlayTime value for the current activity, and the !!
        // throws when item is null.
        currentTime = (if (item != null) item!!.getPlayTime(requireActivity()) else null)!!
        attachmentBottomSheet = AttachmentBottomSheet()
        preferencesController =
            (activity as HomeActivity).preferencesController!!

        return view
    }


    companion object {
        private val fragment: AudioLandingFragment? = null
        private val TAG = "AudioLandingFragment"
        /**
         * Argument key under which callers store the catalogue item id read in onCreateView.
         */
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"
    }
}
