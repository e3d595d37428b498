package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.Activity
import android.app.Dialog

/**
 * The full-screen dialog the video player moves into; back leaves full screen first.
 */
abstract class FullScreenDialog(val fragment: VideoLandingFragment, activity: Activity) :
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    override fun onBackPressed() {
        if (fragment.mExoPlayerFullscreen) {
            fragment.closeFullscreenDialog()
        }
    }
}
