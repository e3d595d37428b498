/*
 * Checks the home screen shell against the BackendRule back end. It covers the navigation entries
 * signed out and signed in, catalogue sync on open and on pull-to-refresh, and the profile fetch
 * and device registration after sign-in. It also covers the missing-field and forced sign-out
 * paths, the unread badge, offline navigation, the update prompt and the biometric gate. Firebase
 * messaging and the app update manager are replaced by shadows from the host package, and Firebase
 * instances are cleared after every test. Server state is changed under its lock before the app
 * reads it, and AppHost waits run the app until the expected screen state appears.
 */
package com.obvotec.agylia.agylia.jobs

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.hardware.biometrics.BiometricPrompt
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.WindowManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.ManageStorage.ManageStorageActivity
import com.obvotec.agylia.agylia.MyFirebaseMessagingService
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import host.ShadowAppUpdateManagerFactory
import host.ShadowFirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseMessaging::class, ShadowAppUpdateManagerFactory::class])
class HomeShellTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication() as AgyliaApplication
    private val state get() = backend.server.state

    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    private fun menu(home: HomeActivity) = home.findViewById<BottomNavigationView>(R.id.navigation).menu
    private fun titles(home: HomeActivity) = menu(home).let { m -> (0 until m.size()).map { m.getItem(it).title.toString() } }
    /**
     * Home takes touches once FLAG_NOT_TOUCHABLE is cleared from its window flags.
     */
    private fun touchable(home: HomeActivity) = home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0
    /**
     * Only a dialog that is still showing counts; a dismissed latest dialog gives null.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    /**
     * Collects the text of every TextView in the tree depth first, so a title can be found
     * anywhere inside the tiles page.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun homeOpensOnTilesAndTakesTouchesOnceStartUpWorkEnds() {
        val home = AppHost.startToHome().get()
        assertEquals(R.id.tile_fragment_nav, home.navController!!.currentDestination!!.id)
        // Signed out there are three entries; the signed-in test below expects Search as well.
        assertEquals(listOf("Home", "Notifications", "Downloads"), titles(home))
        assertTrue(AppHost.idleUntil { touchable(home) })
        assertNull(shownDialog())   // the store offers no update
    }

    @Test
    fun catalogueSyncsOnOpenAndOnSwipe() {
        val controller = AppHost.startToHome()
        val home = controller.get()
        val spinner = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val tiles = AppHost.page(controller)!!.view as SwipeRefreshLayout
        // the "Featured" card lists stored items once the sync on open ends
        assertTrue(AppHost.idleUntil { AppHost.advance(50); !spinner.isRefreshing && texts(tiles).contains("Staff handbook") })
        // Every item the server holds is stored after the first sync.
        assertEquals(synchronized(state) { state.items.size() }, app.realmDB.getAllCatalogItems()!!.size)

        // Adds a copy of the first item under a new id, so the next sync has something new to
        // store.
        synchronized(state) { state.items.add(state.items[0].asJsonObject.deepCopy().apply { addProperty("Id", "vid-new") }) }
        // A down, ten moves of 80 px and an up make an 800 px drag from y=200, far enough for the
        // layout to start refreshing.
        val x = tiles.width / 2f
        var y = 200f
        fun touch(action: Int) = home.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN)
        repeat(10) { y += 80f; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
        assertTrue(tiles.isRefreshing)
        // the spinner hands on to its listener when its settle animation ends in a drawn frame; this host draws none
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(tiles) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(AppHost.idleUntil { app.realmDB.getCatalogItemViaIdOrNull("vid-new") != null && !tiles.isRefreshing })
    }

    @Test
    fun signedInHomeChecksProfileRegistersDeviceAndFetchesFields() {
        // Signs in on the first home, then starts StartupActivity again so the app comes up signed
        // in.
        AppHost.startToHome().get().loginController.performAuthenticate("alice", "Learn#2024")
        AppHost.open(StartupActivity::class.java)
        // The profile changes on the server after sign-in, so finding "Support" stored later shows
        // that the profile was fetched again.
        synchronized(state) { state.users["alice"]!!.getAsJsonObject("profile").addProperty("department", "Support") }
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        val home = AppHost.open(HomeActivity::class.java).get()

        // Registration shows as a server device record that contains the token handed out by the
        // messaging shadow.
        assertTrue(AppHost.idleUntil { synchronized(state) { state.devices.any { it.toString().contains("fake-fcm-token") } } })
        assertTrue(AppHost.idleUntil { app.fields != null })
        assertEquals("Support", app.userProfileService.userProfileFromRealm!!.profile["department"])
        assertEquals(listOf("Home", "Search", "Notifications", "Downloads"), titles(home))
        assertNull(shownDialog())
    }

    @Test
    fun userMissingARequiredFieldIsAskedForIt() {
        // This user lacks a field the app requires, so a Missing Information dialog is expected.
        AppHost.signIn(AppHost.startToHome(), "erin", "Manage#2024")
        assertTrue(AppHost.idleUntil { shownDialog() != null })
        val dialog = shownDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Missing Information", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun failedProfileFetchSignsOut() {
        AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        assertTrue(app.userProfileService.isSignedIn())
        // With the user gone from the server, the next profile fetch fails and the app signs out.
        synchronized(state) { state.users.remove("alice") }
        AppHost.startToHome()
        AppHost.open(StartupActivity::class.java)   // the sign-out restarts the app
        assertFalse(app.userProfileService.isSignedIn())
    }

    @Test
    fun bottomNavFollowsConnectivityCountsUnreadAndKeepsTilesOnBack() {
        val home = AppHost.startToHome().get()
        val push = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // One received message raises the notifications badge to 1.
        push.onMessageReceived(RemoteMessage.Builder("x").setData(mutableMapOf("message" to "A new course", "title" to "News")).build())
        val nav = home.findViewById<BottomNavigationView>(R.id.navigation)
        assertTrue(AppHost.idleUntil { nav.getBadge(R.id.notification_fragment_nav)?.number == 1 })

        // Back on the tiles page keeps home open.
        home.onBackPressed()
        assertFalse(home.isFinishing)

        // With no active network the tiles entry is disabled while Downloads stays enabled, and
        // the storage screen still opens.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AppHost.connectivityChanged()
        assertFalse(menu(home).findItem(R.id.tile_fragment_nav).isEnabled)
        assertTrue(menu(home).findItem(R.id.manage_storage_nav).isEnabled)
        AppHost.open(ManageStorageActivity::class.java)
    }

    @Test
    fun updateAvailableOffersUpdateNowAndLater() {
        ShadowAppUpdateManagerFactory.fake = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        AppHost.startToHome()
        assertTrue(AppHost.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Update later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        assertEquals("Update now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Advancing by zero runs queued work so the click's intent is recorded; Update now opens
        // the app's store page.
        AppHost.advance(0)
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun biometricGateAsksOnceThenPromptsWhenKeyguardIsSecure() {
        // The showBio flag in the app's scope settings turns the gate on; a secure keyguard and
        // the biometric permission are set up as well.
        synchronized(state) { state.kv.getAsJsonObject(state.app + "/scope").addProperty("showBio", true) }
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024").get()
        assertTrue(AppHost.idleUntil { shownDialog() != null })
        val container = home.findViewById<View>(R.id.container)
        assertEquals(View.INVISIBLE, container.visibility)

        (shownDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        assertEquals(View.INVISIBLE, container.visibility)   // hidden until the prompt succeeds, also when it is cancelled and asked again
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        // The condition never holds, so this runs the app for half a second before checking that a
        // cancel left the content hidden.
        AppHost.idleUntil(500) { false }
        assertEquals(View.INVISIBLE, container.visibility)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertTrue(AppHost.idleUntil { container.visibility == View.VISIBLE })
        val prefs = app.getSharedPreferences("biometric", Context.MODE_PRIVATE)
        // After success, both flags are saved in the biometric preferences.
        assertTrue(prefs.getBoolean("asked", false) && prefs.getBoolean("biometric", false))
    }
}
