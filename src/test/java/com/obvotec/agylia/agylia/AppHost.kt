package com.obvotec.agylia.agylia

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import backend.Backend
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The back end (stubs/backend) for one test, started before it ([online] false: left down) and
 * stopped after.
 */
class BackendRule(private val online: Boolean = true) : ExternalResource() {
    lateinit var server: Backend
    override fun before() { if (online) server = Backend.start() }
    override fun after() { if (online) server.stop() }
}

/** What the device does for the app under test: runs its main looper, delivers broadcasts, opens the activities it starts. */
object AppHost {
    /** Runs the main looper (the network threads are real) until [done] holds; false on time-out. */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Lets [ms] of main-looper time pass (posted delays). */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A device broadcasts the connectivity state to a receiver registered for it. */
    fun connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the app to start an activity of [type] and opens it as the device would. */
    fun <T : Activity> open(type: Class<T>, timeoutMs: Long = 30_000): ActivityController<T> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        check(idleUntil(timeoutMs) {
            var next = app.nextStartedActivity
            while (next != null && next.component?.className != type.name) next = app.nextStartedActivity
            intent = next
            next != null
        }) { "${type.simpleName} was not started" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The launcher opens, the connectivity broadcast arrives, and the start-up chain ends on Home. */
    fun startToHome(): ActivityController<HomeActivity> {
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        advance(1000)
        connectivityChanged()
        return open(HomeActivity::class.java)
    }

    /** Signs [user] in through the app's own login chain from Home; the app restarts and ends on Home again. */
    fun signIn(home: ActivityController<HomeActivity>, user: String, password: String): ActivityController<HomeActivity> {
        home.get().loginController.performAuthenticate(user, password)
        val startup = open(StartupActivity::class.java)
        advance(1000)
        connectivityChanged()
        return open(HomeActivity::class.java).also { startup.get() }
    }

    /** The screen Home's navigation shows now. */
    fun page(home: ActivityController<HomeActivity>): androidx.fragment.app.Fragment? =
        (home.get().supportFragmentManager.findFragmentById(R.id.home_nav_fragment) as androidx.navigation.fragment.NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Waits for the app to start an activity whose intent [matches] (skipping others) and returns that intent. */
    fun started(timeoutMs: Long = 20_000, matches: (Intent) -> Boolean): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        check(idleUntil(timeoutMs) {
            var next = app.nextStartedActivity
            while (next != null && !matches(next)) next = app.nextStartedActivity
            found = next
            next != null
        }) { "no such activity was started" }
        return found!!
    }

    /** Runs the main looper until the back end has had no request for a while (the app's start-up refreshes have ended). */
    fun untilQuiet(server: Backend) {
        var seen = -1
        var since = 0L
        idleUntil {
            val n = server.state.requests.size
            if (n != seen) { seen = n; since = System.currentTimeMillis() }
            System.currentTimeMillis() - since > 700
        }
    }
}
