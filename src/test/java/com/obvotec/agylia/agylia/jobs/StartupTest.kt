/*
 * Follows StartupActivity from a cold process to Home, to the offline screen, or to a loading
 * screen that stays, against the BackendRule's fake back end. Each test builds StartupActivity
 * directly, then uses AppHost.advance(1000) and AppHost.connectivityChanged to move it past the
 * splash. AppHost.open then fetches the HomeActivity it started. Firebase messaging and in-app
 * updates are shadowed for every test, and FirebaseApp instances are cleared afterwards. Offline
 * cases remove the active network before the activity is built, and other cases change the back
 * end's state or stop it first.
 */
package com.obvotec.agylia.agylia.jobs

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.OfflineActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.StartUpActivity.SplashFragment
import com.obvotec.agylia.agylia.StartUpActivity.StartUpFragment
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import host.ShadowAppUpdateManagerFactory
import host.ShadowFirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseMessaging::class, ShadowAppUpdateManagerFactory::class])
class StartupTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication() as AgyliaApplication

    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    /**
     * A null active network is how the app sees having no connection.
     */
    private fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun processStartMakesChannelsRealmKeyAndFirebase() {
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        val notifications = app.getSystemService(NotificationManager::class.java)
        // Process start creates a Learning_channel_id channel and the player's channel.
        assertNotNull(notifications.getNotificationChannel("Learning_channel_id"))
        assertNotNull(notifications.getNotificationChannel(AgyliaApplication.EXOPLAYER_NOTIFICATION_CHANNEL))
        assertTrue(File(app.dataDir, "shared_prefs/as.xml").exists())   // RealmDB's key, kept under the key store
        // Firebase is set up with the google_app_id from resources.
        assertEquals(app.getString(R.string.google_app_id), FirebaseApp.initializeApp(app)!!.options.applicationId)
    }

    @Test
    fun coldStartOnlineDownloadsResourcesAndOpensHome() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup()
        val progress = mutableListOf<Int>()
        // Swaps in a progress bar that records every setProgress value, for each StartUpFragment
        // whose view is created, so each download step is captured.
        startup.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                if (f is StartUpFragment) f.progess = object : ProgressBar(f.requireContext()) {
                    override fun setProgress(value: Int) { progress += value }
                }
            }
        }, false)
        assertTrue(AppHost.idleUntil(2000) { startup.get().supportFragmentManager.findFragmentById(R.id.your_placeholder) is SplashFragment })
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        val home = AppHost.open(HomeActivity::class.java).get()

        // Only non-zero values are kept, in order; adding, dropping or reordering a download stage
        // changes this list.
        assertEquals(listOf(15, 30, 50, 70, 95), progress.filter { it > 0 })
        assertTrue(startup.get().isFinishing)
        // Legal and user-info documents, translations, services and the theme are all stored
        // locally by the time Home opens.
        val files = app.filesDir
        assertTrue(File(files, "legal-info/order.txt").exists())
        assertTrue(File(files, "user-info/order.txt").exists())
        assertEquals("Missing Information", app.translationMap["missing information"])
        assertEquals("localhost:8443", app.services["e-commerce"])
        assertEquals("rgba(0, 94, 184, 1)", app.realmDB.realm.where(ApplicationTheme::class.java).findFirst()!!.primaryColor)
        val menu = home.findViewById<BottomNavigationView>(R.id.navigation).menu
        val tabs = app.getApplicationConfig()!!.getTabs()
        // Tab titles are expected in this order, each named among the application config's tabs.
        assertEquals(listOf("Home", "Notifications", "Downloads"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue((0 until menu.size()).all { tabs.contains(menu.getItem(it).title.toString()) })
    }

    @Test
    fun backEndDownKeepsTheLoadingScreen() {
        // With the server stopped, startup stays on StartUpFragment, starts no activity, logs a
        // ConnectException and toasts "Something went wrong".
        backend.server.stop()
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        // The condition never holds, so this waits the full 3000 before checking that nothing
        // moved on.
        AppHost.idleUntil(3000) { false }
        assertTrue(startup.get().supportFragmentManager.fragments[0] is StartUpFragment)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(startup.get().isFinishing)
        assertTrue(ShadowLog.getLogs().any { "ConnectException" in it.msg })
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun missingConfigIsToldOnTheLoadingScreen() {
        // Removing the app's config entry from the back end's store leaves the loading screen
        // showing the same toast.
        synchronized(backend.server.state) { backend.server.state.kv.remove(backend.server.state.app + "/config") }
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        assertTrue(AppHost.idleUntil(5000) { ShadowToast.getTextOfLatestToast() == "Something went wrong" })
        assertTrue(startup.get().supportFragmentManager.fragments[0] is StartUpFragment)
    }

    @Test
    fun leavingDuringTheSplashWaitsForTheReturn() {
        // Paused during the splash, the clock advance and connectivity change leave the splash in
        // place; after resume, the same steps reach StartUpFragment.
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().pause()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        assertTrue(startup.get().supportFragmentManager.fragments[0] is SplashFragment)

        startup.resume()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        assertTrue(startup.get().supportFragmentManager.fragments[0] is StartUpFragment)
    }

    @Test
    fun offlineWithNothingStoredOpensOffline() {
        // With no network and nothing stored, startup hands over to OfflineActivity.
        offline()
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        assertEquals(OfflineActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineWithStoredDataOpensHomeFromStoredConfig() {
        // A first online start stores the config; the offline start that follows reaches Home on
        // the tiles screen from it.
        AppHost.startToHome()
        offline()
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        val home = AppHost.open(HomeActivity::class.java).get()
        assertTrue(startup.get().isFinishing)
        assertEquals(R.id.tile_fragment_nav, home.navController!!.currentDestination!!.id)
    }

    @Test
    fun localeChangeRestartsAndClearsTranslationsAndBundles() {
        AppHost.startToHome()
        val strings = File(app.filesDir, "locales.bundle/Localizable.strings")
        assertTrue(strings.exists())
        assertTrue(app.translationMap.isNotEmpty())
        // the device's language was another one when the app last started
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("LOCALE", "fr").commit()

        // Because the stored locale differs from the device's, the broadcast deletes the
        // downloaded strings bundle, empties translationMap and stores "en" as the current locale.
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // The broadcast starts StartupActivity again, and it is opened here before the checks.
        AppHost.open(StartupActivity::class.java)

        assertFalse(strings.exists())
        assertTrue(app.translationMap.isEmpty())
        assertEquals("en", app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("LOCALE", ""))
    }
}
