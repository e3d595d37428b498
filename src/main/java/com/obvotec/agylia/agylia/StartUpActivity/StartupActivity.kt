/*
 * Startup screen that initialises Realm and, when the app locale differs from the one saved last
 * time, drops the cached translations in memory and on disk before handing navigation to a
 * StartupController. Each resume shows the splash. One second later it clears the first-time flag
 * and registers a connectivity receiver, and pause cancels that pending step and unregisters. The
 * receiver picks the next screen: loading when the network is up, offline when the Realm database
 * is empty, and the start activity otherwise.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.FileUtil

import io.realm.Realm

import java.io.File

open class StartupActivity : BaseActivity() {

    internal val PREFS_NAME = "MyPrefsFile"

    internal lateinit var startupController: StartupController
    internal var SPLASH_SHOWN = false
        private set
    /**
     * Built during construction on the main thread, so the delayed registration in onResume runs
     * on the main looper.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.login_activity_layout)

        // Realm must be initialised before the controller or the receiver touches the database.
        Realm.init(this)

        supportActionBar?.setTitle(R.string.app_name)

        val sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // if current language is different then delete the cache (agylia-app-resources)
        val localeString = this.getString(R.string.current_locale)
        // A changed locale makes the old translations stale, so both the in-memory map and the
        // stored resource and strings files are removed.
        if (localeString != sharedPreferences.getString("LOCALE", "")) {

            // need to remove translations stored in app memory
            agyliaApplication.translationMap.clear()

            val resourceDir = File(this.filesDir?.absolutePath + "/agylia-app-resources")
            val localization = File(this.filesDir?.absolutePath + "/locales.bundle/Localizable.strings")
            FileUtil.deleteRecursive(resourceDir)
            FileUtil.deleteRecursive(localization)
        }
        // The current locale is saved on every launch with a synchronous commit, so the next
        // comparison uses it.
        sharedPreferences.edit().putString("LOCALE", localeString).commit()

        startupController = StartupController(this)

    }

    override fun onResume() {
        super.onResume()

        supportActionBar?.setTitle(R.string.app_name)

        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

        val sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        startupController.showSplashScreen()

        // The one-second delay lets the splash show before connectivity broadcasts start driving
        // navigation.
        handler.postDelayed({
            sharedPreferences.edit().putBoolean("my_first_time", false).commit()
            registerReceiver(networkChangeReceiver, filter)
        }, 1000)
    }

    override fun onPause() {
        super.onPause()
        // onPause can run before the delayed registration, which is then dropped and posted
        // again by onResume, so unregistering may throw. That is caught and logged.
        handler.removeCallbacksAndMessages(null)
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: Exception) {
            Log.e("StartupActivity", "networkChangeReceiver")
        }
    }

    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isNetworkAvailable) {
                startupController.showLoadingFragment()
            } else if (realmDB!!.realm.isEmpty) {
                startupController.goToOffline()
            } else {
                startupController.goToStartActivity()
            }
        }
    }
}
