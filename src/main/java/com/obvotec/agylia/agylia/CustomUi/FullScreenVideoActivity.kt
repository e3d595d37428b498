/*
 * Hosts the video fragment in the activity's content area with the action bar hidden, then seeks
 * the player once the fragment's view exists.
 */
package com.obvotec.agylia.agylia.CustomUi

import android.os.Bundle
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.FullScreenVideoFragment
import com.obvotec.agylia.agylia.R

/**
 * Plays a downloaded video ("PATH") full screen through FullScreenVideoFragment, starting "TIME"
 * seconds in.
 */
class FullScreenVideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, FullScreenVideoFragment.newInstance(intent.getStringExtra("PATH")!!))
                .commitNow()
        }
    }

    /**
     * The fragment's view exists once onStart has run.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val time = intent.getIntExtra("TIME", 0)
        // Seeking only on first creation keeps a recreated activity from jumping back to TIME;
        // TIME 90 seeks to 90000 ms.
        if (savedInstanceState == null && time > 0) {
            findViewById<VideoView>(R.id.player_view)?.seekTo(time * 1000)
        }
    }
}
