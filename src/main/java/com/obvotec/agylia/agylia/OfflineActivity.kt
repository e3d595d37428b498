package com.obvotec.agylia.agylia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.TextView

/**
 * Shown when the app starts with no network and nothing stored. Startup runs again once the
 * network is back, or on "Try again" when it is.
 */
class OfflineActivity : BaseActivity() {

    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            retry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offline_layout)
        translateView(findViewById(R.id.offline_txt))
        val retryButton = findViewById<TextView>(R.id.retry_btn)
        translateView(retryButton)
        retryButton.setOnClickListener { retry() }
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(networkChangeReceiver)
    }

    private fun retry() {
        if (isNetworkAvailable) {
            restartApp()
            finish()
        }
    }
}
