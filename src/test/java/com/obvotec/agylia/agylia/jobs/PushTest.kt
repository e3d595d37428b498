/*
 * Drives push delivery through the app's messaging services under Robolectric. It checks what
 * lands in the system tray, in the local Realm store and on the Home screen's notification badge.
 * Tests reach Home against the BackendRule's fake back end, then feed messages through push, which
 * builds the Firebase messaging service and calls onMessageReceived directly, as the platform
 * would. The tray is read through the shadowed NotificationManager, and the notifications tab and
 * its rows through the companion helpers awaitList and row. FirebaseApp instances are cleared
 * after every test, so no test inherits one from the test before.
 */
package com.obvotec.agylia.agylia.jobs

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.MyFirebaseMessagingService
import com.obvotec.agylia.agylia.PushService
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import host.ShadowFirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Push messages, the notifications tab and opening the item a push names. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Fake back end for each test; these tests read server.state only inside synchronized blocks
     * on that object.
     */
    @get:Rule
    val backend = BackendRule()

    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    /**
     * Getters, so each access fetches the current application and its NotificationManager again;
     * the cast fails if the test application is not an AgyliaApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AgyliaApplication
    /**
     * Shadow of the real NotificationManager, so posted notifications can be listed, or fetched by
     * their id.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The push service hands the app a message, as it does on a device. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("demo@fcm.googleapis.com").setData(mapOf(*data)).build())

    /**
     * Reaches Home, then waits until the catalogue item id is in the local store, failing the test
     * if it never appears, so that a push naming it has something to open.
     */
    private fun homeWithItem(id: String): ActivityController<HomeActivity> {
        val home = AppHost.startToHome()
        assertTrue(AppHost.idleUntil { home.get().realmDB!!.getCatalogItemViaIdOrNull(id) != null })
        return home
    }

    /**
     * The count on the notifications tab's badge; a tab with no badge reads as 0, so no badge and
     * a zero badge look the same to the tests.
     */
    private fun badge(home: HomeActivity) =
        home.findViewById<BottomNavigationView>(R.id.navigation).getBadge(R.id.notification_fragment_nav)?.number ?: 0

    /**
     * Body text of a posted notification; a missing text becomes the string "null" rather than an
     * exception.
     */
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun fcmPushIsStoredAndPosted() {
        // A data-only message carrying title, message and content_ref, delivered while Home is
        // showing.
        val home = AppHost.startToHome()
        push("title" to "Demo Learning", "message" to "Your handbook is ready", "content_ref" to "pdf-1")

        // single() fails on zero notifications as well as on more than one.
        val posted = notifications.allNotifications.single()
        assertEquals("Your handbook is ready", text(posted))
        // Tapping must start StartupActivity through an immutable activity PendingIntent, with
        // content_ref carried over as the CONTENT_REF extra.
        val tap = shadowOf(posted.contentIntent)
        assertTrue(tap.isActivity && tap.isImmutable)
        assertEquals(StartupActivity::class.java.name, tap.savedIntent.component!!.className)
        assertEquals("pdf-1", tap.savedIntent.getStringExtra("CONTENT_REF"))
        // The message is also stored in Realm with the item it names.
        val stored = home.get().realmDB!!.fetchNotifications().single()
        assertEquals("Your handbook is ready" to "pdf-1", stored.message to stored.contentRef)
        // The badge is not set at once; the wait's result is ignored, and the assert that follows
        // reports a timeout.
        AppHost.idleUntil(2000) { badge(home.get()) == 1 }
        assertEquals(1, badge(home.get()))
    }

    @Test
    fun legacyGcmPushPostsItsNotification() {
        // Legacy entry point: a sender id and a bundle whose "default" key holds the text to show.
        Robolectric.buildService(PushService::class.java).create().get()
            .onMessageReceived("demo-sender", bundleOf("default" to "New course available"))

        // This path posts under id 1, on a channel named app_name followed by "_channel_id".
        val posted = notifications.getNotification(1)
        assertEquals("New course available", text(posted))
        assertEquals(app.getString(R.string.app_name) + "_channel_id", posted.channelId)
    }

    /**
     * ShadowFirebaseMessaging supplies "fake-fcm-token" as the device token.
     */
    @Test
    @Config(shadows = [ShadowFirebaseMessaging::class])
    fun signedInDeviceRegistersItsToken() {
        AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")

        // Sign-in registers the device with the back end; state.devices is polled under its lock
        // until an entry arrives.
        val state = backend.server.state
        assertTrue(AppHost.idleUntil { synchronized(state) { state.devices.isNotEmpty() } })
        val device = synchronized(state) { state.devices.single() }
        // Fields are read by name in this order: platform, name, uid and token.
        assertEquals(listOf("GCM", "demo", "r-1001", "fake-fcm-token"),
            listOf("platform", "name", "uid", "token").map { device.get(it).asString })
        // The token is also kept on the application as fbToken.
        assertEquals("fake-fcm-token", app.fbToken)
    }

    @Test
    fun withoutPlayServicesTheTokenFailsAndNoDeviceIsRegistered() {
        // Without the messaging shadow no token is obtained; the test waits for the FCM_TOKEN log
        // entry before checking the outcome.
        AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")

        assertTrue(AppHost.idleUntil { ShadowLog.getLogsForTag("FCM_TOKEN").isNotEmpty() })
        // The condition never holds, so this runs the full 500 and lets any late registration
        // reach the back end before the check that none did.
        AppHost.idleUntil(500) { false }
        synchronized(backend.server.state) { assertTrue(backend.server.state.devices.isEmpty()) }
        assertNull(app.fbToken)
    }

    @Test
    fun notificationsTabListsNewestFirstAndTapOpensTheItem() {
        // Two pushes, of which only the second names pdf-1; both are unread, so the badge should
        // reach 2.
        val home = homeWithItem("pdf-1")
        push("title" to "Demo Learning", "message" to "Welcome aboard")
        push("title" to "Demo Learning", "message" to "Handbook updated", "content_ref" to "pdf-1")
        AppHost.idleUntil(2000) { badge(home.get()) == 2 }
        assertEquals(2, badge(home.get()))

        // Selecting the tab by id opens the notifications screen; rows are expected newest first,
        // so the second push is row 0.
        home.get().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.notification_fragment_nav
        val list = awaitList(home.get(), R.id.notification_list, 2)
        assertEquals(listOf("Handbook updated", "Welcome aboard"),
            (0..1).map { row(list, it).findViewById<android.widget.TextView>(R.id.notification_txt).text.toString() })

        // Tapping the row for pdf-1 opens the file screen, marks that stored notification read,
        // lowers the badge from 2 to 1 and removes its tray entry, leaving only "Welcome aboard".
        row(list, 0).performClick()
        assertTrue(AppHost.idleUntil { home.get().navController?.currentDestination?.id == R.id.file_fragment_nav })
        assertTrue(home.get().realmDB!!.fetchNotifications().single { it.contentRef == "pdf-1" }.read)
        assertEquals(1, badge(home.get()))
        assertEquals("Welcome aboard", text(notifications.allNotifications.single()))
    }

    @Test
    fun tappingAPushOpensItsItem() {
        val db = homeWithItem("pdf-1").get().realmDB!!
        push("title" to "Demo Learning", "message" to "Handbook updated", "content_ref" to "pdf-1")
        push("title" to "Demo Learning", "message" to "Welcome aboard")   // within the same second
        // Both pushes are stored; deleting every StoredNotification then means the tap can only
        // work from the PendingIntent's own extra.
        assertEquals(2, db.fetchNotifications().size)
        db.realm.executeTransaction { it.delete(StoredNotification::class.java) }   // a sign-in clears them; the tray keeps them

        // The device starts what the older notification's PendingIntent names.
        val tap = shadowOf(notifications.allNotifications.single { text(it) == "Handbook updated" }.contentIntent).savedIntent
        assertEquals("pdf-1", tap.getStringExtra("CONTENT_REF"))
        // Replays the tap by starting StartupActivity with the saved intent, then moves it on with
        // the same clock advance and connectivity change a cold start uses.
        Robolectric.buildActivity(StartupActivity::class.java, tap).setup()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        val home = AppHost.open(HomeActivity::class.java).get()

        assertTrue(AppHost.idleUntil { home.navController?.currentDestination?.id == R.id.file_fragment_nav })
        // The file screen receives the stored item's primaryKey, looked up from pdf-1, as its
        // catalogueItemId argument.
        assertEquals(home.realmDB!!.getCatalogItemViaIdOrNull("pdf-1")!!.primaryKey,
            home.navController!!.currentBackStackEntry!!.arguments!!.getString("catalogueItemId"))
    }

    companion object {
        /** Waits until the list [id] of the shown screen holds [count] rows. */
        fun awaitList(activity: android.app.Activity, id: Int, count: Int): RecyclerView {
            // A missing list or adapter reads as -1, so a count of 0 can still be awaited; the
            // view is looked up again on every poll in case it appears later.
            assertTrue(AppHost.idleUntil { (activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: -1) == count })
            return activity.findViewById(id)
        }

        /** Row [i] of [list], laid out as on a screen. */
        fun row(list: RecyclerView, i: Int): View {
            // RecyclerView creates view holders only during layout, so without this pass
            // findViewHolderForAdapterPosition returns null and the !! throws. Only rows that fit
            // in 1920 pixels are bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }
    }
}
