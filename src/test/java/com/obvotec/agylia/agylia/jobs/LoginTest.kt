/*
 * Drives the app's login screens under Robolectric against a fake back end from BackendRule. Tests
 * change that back end's state inside a lock on the state object, then boot the app to the tiles
 * home through AppHost. They tap views with performClick and wait with AppHost.idleUntil until
 * screen reports the expected fragment. tapUser can only work once the home activity exists,
 * because it forces a layout of the tile list first. Results are then read from realmDB, the
 * profile service and what the server recorded.
 */
package com.obvotec.agylia.agylia.jobs

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TileFragment
import com.obvotec.agylia.agylia.LoginFlow.AccountDialogFragment
import com.obvotec.agylia.agylia.LoginFlow.AuthLoginDialogFragment
import com.obvotec.agylia.agylia.LoginFlow.FinishedResetDialog
import com.obvotec.agylia.agylia.LoginFlow.FormsLoginDialogFragment
import com.obvotec.agylia.agylia.LoginFlow.LoginProcessFragment
import com.obvotec.agylia.agylia.LoginFlow.ResetPasswordFragment
import com.obvotec.agylia.agylia.LoginFlow.UserNotFoundFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Login from the screens that start it: open login, forms login, password reset, sign out. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * As a JUnit rule the back end is set up around each test; tests reach its server and shared
     * state through this field.
     */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun userButtonOpensFormsLoginAndSignedInTheAccount() {
        // The launch itself is kept, not only its activity, because AppHost.signIn continues from
        // it later in this test.
        val start = AppHost.startToHome()
        var home = start.get()
        tapUser(home)
        assertTrue(screen(home) is FormsLoginDialogFragment)
        // Signed out, the user button leads to forms login, which shows the endpoint and a visible
        // register button.
        assertEquals("demo.learnerportal.example", home.findViewById<TextView>(R.id.login_end_point_txt).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.login_register_btn).visibility)

        // After sign-in the same button opens the account dialog instead, showing the profile's
        // full name.
        home = AppHost.signIn(start, "alice", "Learn#2024").get()
        tapUser(home)
        assertTrue(screen(home) is AccountDialogFragment)
        assertEquals("Alice Archer", home.findViewById<TextView>(R.id.user_name_txt).text.toString())
    }

    @Test
    fun showUserTileWithNoSsoTileOpensFormsLogin() {
        // The property is set before startToHome, so the tiles are built from a scope that already
        // carries it.
        synchronized(backend.server.state) { backend.server.state.scope().addProperty("ssoConnection", "corp-directory!forms") }
        val home = AppHost.startToHome().get()
        val tiles = home.findViewById<RecyclerView>(R.id.recyclerView)
        // View holders only exist after a layout pass, so without measure and layout
        // findViewHolderForAdapterPosition returns null and the !! throws.
        tiles.measure(0, 0)
        tiles.layout(0, 0, 1080, 1920)
        // Position 0 is the header holding the user button, so position 1 is the first tile.
        tiles.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.innerCard).performClick()   // "Welcome to Demo Learning"
        // The idleUntil result is ignored here; a timeout shows up as a failure of the next
        // assertion.
        AppHost.idleUntil(2000) { screen(home) !is TileFragment }
        assertTrue(screen(home) is FormsLoginDialogFragment)
    }

    @Test
    fun formsLoginSignsInAndRestartsTheApp() {
        val home = AppHost.startToHome().get()
        tapUser(home)
        val login = home.findViewById<TextView>(R.id.login_login_btn)
        home.findViewById<TextView>(R.id.login_user_name_txt).text = "alice"
        // With only a name entered the button stays disabled; it enables once the password is
        // filled in as well.
        assertFalse(login.isEnabled)
        home.findViewById<TextView>(R.id.login_password).text = "Learn#2024"
        assertTrue(login.isEnabled)

        login.performClick()
        AppHost.idleUntil(2000) { screen(home) is LoginProcessFragment }
        assertTrue(screen(home) is LoginProcessFragment)
        // Opening StartupActivity stands for the restart, after which the stored sign-in state is
        // checked.
        AppHost.open(StartupActivity::class.java)
        assertEquals("alice", home.realmDB!!.signedInUser!!.userName)
        assertTrue(home.agyliaApplication.userProfileService.isSignedIn())
        assertEquals("Alice", home.userProfileFromRealm!!.forname)
        synchronized(backend.server.state) {
            // The server keeps the platform string sent with the login, so this checks what the
            // app reported.
            assertEquals("learner/mobile/android/demo", backend.server.state.userByName("alice").get("lastPlatform").asString)
        }
    }

    @Test
    fun failedLoginsShowTheirMessageAndGoBackToLogin() {
        val home = AppHost.startToHome().get()
        tapUser(home)
        // Each triple is user, password and expected error text; the last three reuse valid
        // credentials and fail only through the server changes made at indexes 4, 5 and 6.
        val failures = listOf(
            Triple("bob", "Locked#2024", "User not found"),
            Triple("alice", "wrong", "User not found"),
            Triple("nobody", "Learn#2024", "User not found"),
            Triple("carol", "Approve#2024", "User requires approval"),
            Triple("alice", "Learn#2024", "Your login request failed: \"problem retrieving your profile information\""),
            Triple("alice", "Learn#2024", "Your login request failed: \"Could not auth user\""),
            Triple("alice", "Learn#2024", "Your login request failed: \"Something has gone wrong, try again later\""))
        for ((i, failure) in failures.withIndex()) {
            val (user, password, message) = failure
            // The profile after a good sign-in is unreadable.
            if (i == 4) synchronized(backend.server.state) { backend.server.state.userByName("alice").add("forname", JsonObject()) }
            // Once the server expects other credentials, the app's request is refused and the
            // message becomes the auth failure.
            if (i == 5) synchronized(backend.server.state) { backend.server.state.scope().addProperty("credentials", "demo-app:rotated") }
            // The server stays stopped, but this is the last case, so no later attempt depends on
            // it.
            if (i == 6) backend.server.stop()
            home.findViewById<TextView>(R.id.login_user_name_txt).text = user
            home.findViewById<TextView>(R.id.login_password).text = password
            home.findViewById<View>(R.id.login_login_btn).performClick()
            // Passing the user as the assertion message names which case timed out.
            assertTrue(user, AppHost.idleUntil(10_000) { screen(home) is UserNotFoundFragment })
            assertEquals(message, home.findViewById<TextView>(R.id.error_txt).text.toString())

            // Even cases use Try again and odd ones Done, so both buttons are shown to return to
            // the login host with forms login in its container.
            home.findViewById<View>(if (i % 2 == 0) R.id.try_again_btn else R.id.done_btn).performClick()
            AppHost.idleUntil(2000) { screen(home) is AuthLoginDialogFragment }
            assertTrue(screen(home) is AuthLoginDialogFragment)
            assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container) is FormsLoginDialogFragment)
        }
        // No failed attempt may leave a user stored.
        assertNull(home.realmDB!!.signedInUser)
    }

    @Test
    fun passwordResetIsRecordedAndDoneGoesHome() {
        val home = AppHost.startToHome().get()
        // A name the back end does not know ends the same way, and nothing is recorded for it.
        for ((name, recorded) in listOf("nobody" to emptyList(), "alice" to listOf("alice"))) {
            tapUser(home)
            home.findViewById<View>(R.id.login_reset_pass_btn).performClick()
            AppHost.idleUntil(2000) { screen(home) is ResetPasswordFragment }
            val submit = home.findViewById<View>(R.id.submitButton)
            // Submit stays disabled until a user name is entered.
            assertFalse(submit.isEnabled)
            home.findViewById<TextView>(R.id.user_name_txt).text = name
            assertTrue(submit.isEnabled)

            submit.performClick()
            // idleUntil runs with its default timeout here, and its result is asserted.
            assertTrue(AppHost.idleUntil { screen(home) is FinishedResetDialog })
            synchronized(backend.server.state) {
                // resetRequests accumulates across passes, so after "alice" it holds only one
                // name: the "nobody" request was not recorded.
                assertEquals(recorded, backend.server.state.resetRequests.map { it.get("username").asString })
            }
            assertEquals(home.getString(R.string.finished_reset_txt), home.findViewById<TextView>(R.id.error_txt).text.toString())
            home.findViewById<View>(R.id.done_btn).performClick()
            AppHost.idleUntil(2000) { screen(home) is TileFragment }
            assertTrue(screen(home) is TileFragment)
        }
        // A refused or failed request ends on its message, and Try again leads back to the login.
        tapUser(home)
        for (i in 0..1) {
            // Pass 0 makes the server refuse the request, pass 1 stops the server; both end on the
            // same message.
            if (i == 0) synchronized(backend.server.state) { backend.server.state.scope().addProperty("credentials", "demo-app:rotated") }
            else backend.server.stop()
            home.findViewById<View>(R.id.login_reset_pass_btn).performClick()
            AppHost.idleUntil(2000) { screen(home) is ResetPasswordFragment }
            home.findViewById<TextView>(R.id.user_name_txt).text = "alice"
            home.findViewById<View>(R.id.submitButton).performClick()
            assertTrue(AppHost.idleUntil(10_000) { screen(home) is UserNotFoundFragment })
            assertEquals("Your password reset request failed: \"Something has gone wrong, try again later\"",
                home.findViewById<TextView>(R.id.error_txt).text.toString())
            home.findViewById<View>(R.id.try_again_btn).performClick()
            assertTrue(AppHost.idleUntil(2000) { screen(home) is AuthLoginDialogFragment })
        }
    }

    @Test
    fun signOutClearsTheUsersDataAndRestartsSignedOut() {
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024").get()
        // A content file and both kinds of preferences are written so sign-out can be shown to
        // clear each one; commit writes them before the logout tap.
        val content = File(home.filesDir, "content/pdf-1/handbook.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-") }
        home.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("bookmarks", "pdf-1").commit()
        home.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("seen", true).commit()
        tapUser(home)

        home.findViewById<View>(R.id.logout_btn).performClick()
        // Opening StartupActivity stands for the restart after sign-out, before the cleared state
        // is checked.
        AppHost.open(StartupActivity::class.java)
        assertNull(home.realmDB!!.signedInUser)
        assertFalse(home.agyliaApplication.userProfileService.isSignedIn())
        assertFalse(content.exists())
        assertTrue(home.getSharedPreferences("prefs", Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(home.getPreferences(Context.MODE_PRIVATE).all.isEmpty())
    }

    companion object {
        /** The screen the navigation host shows. */
        fun screen(home: HomeActivity): Fragment? =
            (home.supportFragmentManager.findFragmentById(R.id.home_nav_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment

        /** Taps the user button in the header of the tiles home. */
        fun tapUser(home: HomeActivity) {
            // The same fixed layout as in the tile test, so the header view holder exists.
            val tiles = home.findViewById<RecyclerView>(R.id.recyclerView)
            tiles.measure(0, 0)
            tiles.layout(0, 0, 1080, 1920)
            tiles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.user_btn).performClick()
            // The wait result is not checked; callers assert which screen appeared.
            AppHost.idleUntil(2000) { screen(home) !is TileFragment }
        }
    }
}
