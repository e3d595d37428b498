/*
 * Exercises the screens reached from Home's user button: single sign-on, self-registration with
 * its profile fields, the postcode picker with its map dialog, and the legal and user-info
 * documents. The Auth0 web flow runs without a real browser. browserPage pulls the authorize or
 * logout URI from the intent that starts AuthenticationActivity. tenantRedirect fetches that page
 * from the fake back end and reads the 302 Location, and WebAuthProvider.resume hands that
 * redirect back to the SDK. The registration helpers assume the form's fixed field order: first
 * name, last name, the department spinner, the interests dialog, then postcode.
 */
package com.obvotec.agylia.agylia.jobs

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.RedirectActivity
import com.auth0.android.provider.WebAuthProvider
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.HTMLActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TileFragment
import com.obvotec.agylia.agylia.LoginFlow.AccountDialogFragment
import com.obvotec.agylia.agylia.LoginFlow.LoginChoiceFragment
import com.obvotec.agylia.agylia.LoginFlow.Register.ConfirmRegisterFragment
import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterFragment
import com.obvotec.agylia.agylia.LoginFlow.Register.ResultRegisterFragment
import com.obvotec.agylia.agylia.LoginFlow.UserNotFoundFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import com.obvotec.agylia.agylia.jobs.LoginTest.Companion.screen
import com.obvotec.agylia.agylia.jobs.LoginTest.Companion.tapUser
import host.FakeMaps
import host.ShadowMapView
import host.ShadowMapsInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** SSO login, self-registration, the postcode picker and the legal and user-info documents. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMapView::class, ShadowMapsInitializer::class])
class RegistrationTest {
    /**
     * These tests change or read server.state only while holding that object's lock, and one test
     * holds it on purpose to hold back a request.
     */
    @get:Rule
    val backend = BackendRule()

    /** The device has a browser for the SSO page. */
    @Before
    fun deviceHasABrowser() {
        // Registers an activity for VIEW on http and https with the DEFAULT and BROWSABLE
        // categories, so intents to view a web page resolve on the test device.
        val browser = ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme("http"); addDataScheme("https")
            })
        }
        // liveMarkers counts are asserted in the postcode test, so FakeMaps is cleared before each
        // test.
        FakeMaps.reset()
    }

    @Test
    fun ssoFromTheLoginChoiceSignsInTheUpnUserAndSignsOutOfSso() {
        // The scope's ssoConnection is "corp-directory!forms", and the authorize page is expected
        // to carry only the part before "!" as its connection parameter.
        synchronized(backend.server.state) { backend.server.state.scope().addProperty("ssoConnection", "corp-directory!forms") }
        val home = AppHost.startToHome().get()
        tapUser(home)
        assertTrue(screen(home) is LoginChoiceFragment)
        home.findViewById<View>(R.id.sso_btn).performClick()

        // The SSO button leads the SDK to open the tenant's /authorize page.
        val page = browserPage()
        assertEquals("/authorize", page.path)
        assertEquals("corp-directory", page.getQueryParameter("connection"))
        // The tenant's redirect must resolve to the SDK's RedirectActivity, which shows the app
        // declares that callback.
        val back = tenantRedirect(page)
        assertEquals(RedirectActivity::class.java.name, home.packageManager.resolveActivity(
            Intent(Intent.ACTION_VIEW, back).addCategory(Intent.CATEGORY_BROWSABLE), 0)!!.activityInfo.name)
        // resume returns true when the SDK accepts the redirect; reopening StartupActivity then
        // shows the user from the user principal name, with isSSO set.
        assertTrue(WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, back)))
        AppHost.open(StartupActivity::class.java)
        assertEquals("dave", home.realmDB!!.signedInUser!!.userName)
        assertTrue(home.realmDB!!.signedInUser!!.isSSO)

        // The clock advance and the connectivity change move the startup screen on to Home, where
        // the user button now offers logout.
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        val signedIn = AppHost.open(HomeActivity::class.java).get()
        tapUser(signedIn)
        signedIn.findViewById<View>(R.id.logout_btn).performClick()
        val logout = browserPage()
        // An SSO logout goes through the tenant's /v2/logout with federated=1; once that redirect
        // is resumed, the local signed-in user is null.
        assertEquals("/v2/logout", logout.path)
        assertEquals("1", logout.getQueryParameter("federated"))
        assertTrue(WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, tenantRedirect(logout))))
        AppHost.open(StartupActivity::class.java)
        assertNull(home.realmDB!!.signedInUser)
    }

    @Test
    fun ssoCancelGoesBackAndAFailedSsoLoginSignsOutOfSso() {
        synchronized(backend.server.state) {
            backend.server.state.scope().addProperty("ssoConnection", "corp-directory!forms")
            // With the user's upn removed on the back end, the SSO login cannot be matched to a
            // user.
            backend.server.state.userByName("dave").getAsJsonObject("sso").remove("upn")
        }
        val home = AppHost.startToHome().get()
        tapUser(home)
        home.findViewById<View>(R.id.sso_btn).performClick()
        browserPage()
        // An empty intent plays the user leaving the browser; resume still accepts it, and the app
        // returns to the tiles.
        assertTrue(WebAuthProvider.resume(Intent()))
        // The wait's result is ignored here; the following assert reports the failure.
        AppHost.idleUntil(2000) { screen(home) is TileFragment }
        assertTrue(screen(home) is TileFragment)

        tapUser(home)
        home.findViewById<View>(R.id.sso_btn).performClick()
        // The second attempt completes, the back end rejects it, and UserNotFoundFragment shows
        // the quoted reason.
        assertTrue(WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, tenantRedirect(browserPage()))))
        AppHost.idleUntil { screen(home) is UserNotFoundFragment }
        assertEquals("Your login request failed: \"Unable to find UPN with key 'upn'\"",
            home.findViewById<TextView>(R.id.error_txt).text.toString())
        // After the failure the app opens the tenant's logout page by itself, with no tap from the
        // user.
        val logout = browserPage()
        assertEquals("/v2/logout", logout.path)
        assertTrue(WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, tenantRedirect(logout))))
        AppHost.open(StartupActivity::class.java)
        // The failed attempt leaves lastSignIn unset on the back end.
        synchronized(backend.server.state) { assertNull(backend.server.state.userByName("dave").get("lastSignIn")) }
    }

    @Test
    fun registrationRegistersANewUserWhoCanThenSignIn() {
        val start = AppHost.startToHome()
        val home = start.get()
        // Five rows in a fixed order; the helpers below address them by position 0 to 4.
        val fields = openRegistration(home)
        assertEquals(listOf("First name", "Last name", "Department", "Interests", "Postcode"), fieldLabels(fields))

        // Position 2 is the department spinner; selection 2 is "Engineering", as asserted after
        // the round trip below.
        fields.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Spinner>(R.id.choices_lst).setSelection(2, false)
        fillRegistration(home, fields)
        val next = home.findViewById<View>(R.id.nextbtn)
        assertTrue(next.isEnabled)

        next.performClick()
        AppHost.idleUntil(2000) { screen(home) is ConfirmRegisterFragment }
        home.onBackPressed()   // back to the form from the confirmation: it still holds what was entered
        AppHost.idleUntil(2000) { screen(home) is RegisterFragment }
        val again = home.findViewById<RecyclerView>(R.id.fields_list)
        // The form's list is looked up again after going back, and laid out before its rows are
        // read; the 500 wait lets restored values reach the views.
        assertTrue(AppHost.idleUntil { again.adapter != null })
        layOut(again)
        AppHost.idleUntil(500) { false }
        assertEquals("Fisher", again.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.fieldEditText).text.toString())
        assertEquals("Engineering", again.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Spinner>(R.id.choices_lst).selectedItem)
        home.findViewById<View>(R.id.nextbtn).performClick()
        AppHost.idleUntil(2000) { screen(home) is ConfirmRegisterFragment }
        // The summary lists the interests ticked in fillRegistration, choices 0 and 2, joined with
        // ", ".
        assertTrue(home.findViewById<TextView>(R.id.confirm_summary).text.contains("Interests: Safety, Customer care"))
        home.findViewById<View>(R.id.confirm_btn).performClick()
        assertTrue(AppHost.idleUntil { screen(home) is ResultRegisterFragment })
        assertEquals("Thank you for registering. You can now sign in.", home.findViewById<TextView>(R.id.error_txt).text.toString())
        // The back end stores the new profile under the email as user name, with sn, mail,
        // department, interests and postcode.
        synchronized(backend.server.state) {
            val profile = backend.server.state.userByName("frank@example.com").getAsJsonObject("profile")
            assertEquals("Fisher", profile.get("sn").asString)
            assertEquals("frank@example.com", profile.get("mail").asString)
            assertEquals("Engineering", profile.get("department").asString)
            assertEquals(listOf("Safety", "Customer care"), profile.getAsJsonArray("interests").map { it.asString })
            assertEquals("SW1A 1AA", profile.get("postcode").asString)
        }
        home.findViewById<View>(R.id.done_btn).performClick()
        AppHost.idleUntil(2000) { screen(home) is TileFragment }

        // Signing in through the same start controller with the new credentials shows the account
        // works.
        AppHost.signIn(start, "frank@example.com", "Strong#2024")
        assertEquals("frank@example.com", home.realmDB!!.signedInUser!!.userName)
    }

    @Test
    fun registrationNeedsEveryFieldAStrongPasswordAndTheAgreement() {
        val home = AppHost.startToHome().get()
        val fields = openRegistration(home)
        fillRegistration(home, fields)
        val next = home.findViewById<View>(R.id.nextbtn)
        assertTrue(next.isEnabled)

        val lastName = fields.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.fieldEditText)
        lastName.text = ""
        assertFalse(next.isEnabled)
        lastName.text = "Fisher"
        assertTrue(next.isEnabled)

        val password = home.findViewById<TextView>(R.id.password)
        // A password failing the complexity check disables Next and sets the field's error to the
        // password_complexity string.
        password.text = "password1"
        assertFalse(next.isEnabled)
        assertEquals(home.getString(R.string.password_complexity), password.error.toString())
        password.text = "Strong#2024"
        assertTrue(next.isEnabled)

        home.findViewById<Switch>(R.id.agree_switch).isChecked = false
        assertFalse(next.isEnabled)
        home.findViewById<Switch>(R.id.agree_switch).isChecked = true
        assertTrue(next.isEnabled)

        val username = home.findViewById<TextView>(R.id.username)
        // A user name that is not an email sets its own error and disables Next.
        username.text = "frank"
        assertEquals("Enter a valid email address", username.error.toString())
        assertFalse(next.isEnabled)
        // A valid password change does not turn Next back on while the user name is still invalid.
        password.text = "Strong#2025"
        assertFalse(next.isEnabled)
    }

    @Test
    fun nextWaitsForTheProfileFieldsAndAFailedFieldsRequestShowsItsError() {
        val home = AppHost.startToHome().get()
        // While this block holds the lock, Next is clicked before any profile fields exist, and it
        // must already be disabled rather than go on.
        synchronized(backend.server.state) {   // the fields request waits for the back end
            tapUser(home)
            home.findViewById<View>(R.id.login_register_btn).performClick()
            AppHost.idleUntil(2000) { screen(home) is RegisterFragment }
            home.findViewById<TextView>(R.id.username).text = "frank@example.com"
            home.findViewById<TextView>(R.id.password).text = "Strong#2024"
            home.findViewById<Switch>(R.id.agree_switch).isChecked = true
            AppHost.idleUntil(500) { false }
            home.findViewById<View>(R.id.nextbtn).performClick()
            assertFalse(home.findViewById<View>(R.id.nextbtn).isEnabled)
        }
        // Once the lock is released, the fields arrive and the list gets its adapter.
        assertTrue(AppHost.idleUntil { home.findViewById<RecyclerView>(R.id.fields_list).adapter != null })

        home.onBackPressed()
        AppHost.idleUntil(2000) { screen(home) !is RegisterFragment }
        // With the server stopped, opening registration again fails the fields request, and the
        // result screen shows text containing ConnectException.
        backend.server.stop()
        home.findViewById<View>(R.id.login_register_btn).performClick()
        assertTrue(AppHost.idleUntil { screen(home) is ResultRegisterFragment })
        assertTrue(home.findViewById<TextView>(R.id.error_txt).text.contains("ConnectException"))
    }

    @Test
    fun postcodePickerFillsPostcodeAndPlaceFromLocationAndSearch() {
        val home = AppHost.startToHome().get()
        // Location permission and a last known fix let focusing the postcode field look up the
        // nearest postcode with no typing.
        shadowOf(home.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(home.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5011; longitude = -0.1417 })
        val fields = openRegistration(home)
        val postcode = fields.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TextView>(R.id.fieldEditText)
        postcode.requestFocus()
        // registerValues holds the form's values by field label, along with the geo keys the
        // lookup adds.
        val values = (screen(home) as RegisterFragment).registerValues

        // The lookup fills the field and the postcode, geoLocation, geoAdmin_district and geoCcg
        // values, and places one marker on the map.
        assertTrue(AppHost.idleUntil { postcode.text.toString() == "SW1A 1AA" })
        assertEquals("SW1A 1AA", values["Postcode"])
        assertEquals("51.501009,-0.141588", values["geoLocation"])
        assertEquals("Westminster", values["geoAdmin_district"])
        assertEquals("NHS North West London", values["geoCcg"])
        assertEquals(1, FakeMaps.liveMarkers.size)

        // The map opened by the lookup is the latest dialog; a search from it replaces the values
        // and leaves a single marker titled with the new postcode.
        val map: Dialog = ShadowDialog.getLatestDialog()
        map.findViewById<TextView>(R.id.postcode_txt).text = "EC1A 1BB"
        map.findViewById<View>(R.id.search_btn).performClick()
        assertTrue(AppHost.idleUntil { postcode.text.toString() == "EC1A 1BB" })
        assertEquals("City of London", values["geoAdmin_district"])
        assertEquals("51.520204,-0.097165", values["geoLocation"])
        assertEquals(listOf("EC1A 1BB"), FakeMaps.liveMarkers.map { it.options.title })

        // An unknown postcode opens an alert titled "Requested postcode not found" over the map
        // and leaves the stored postcode as it was.
        map.findViewById<TextView>(R.id.postcode_txt).text = "ZZ9 9ZZ"
        map.findViewById<View>(R.id.search_btn).performClick()
        assertTrue(AppHost.idleUntil { ShadowDialog.getLatestDialog() !== map })
        assertEquals("Requested postcode not found", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)
        assertEquals("EC1A 1BB", values["Postcode"])

        // The location button repeats the lookup from the device fix, restoring SW1A 1AA.
        map.findViewById<View>(R.id.location_btn).performClick()
        assertTrue(AppHost.idleUntil { values["Postcode"] == "SW1A 1AA" })
        assertEquals("SW1A 1AA", postcode.text.toString())

        // Out at sea no postcode is near: the map opens and nothing changes.
        shadowOf(home.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.0; longitude = -3.0 })
        postcode.requestFocus()
        AppHost.untilQuiet(backend.server)
        // A new dialog appears on top of the old map, while the postcode stays at SW1A 1AA.
        assertTrue(ShadowDialog.getLatestDialog() !== map)
        assertEquals("SW1A 1AA" to "SW1A 1AA", values["Postcode"] to postcode.text.toString())
        synchronized(backend.server.state) {
            // Five GET calls to postcodes.io in all, matching the five lookups made above: two by
            // focus, two by search and one by the location button.
            val lookups = backend.server.state.requests.filter { "postcodes.io" in it }
            assertEquals(5, lookups.size)
            assertTrue(lookups.all { it.startsWith("GET https://api.postcodes.io") })
        }
    }

    @Test
    fun legalAndUserInfoDocumentsOpenTheirViewers() {
        val start = AppHost.startToHome()
        val home = start.get()
        tapUser(home)
        // Row 0 of the legal list opens an HTML page from the files under legal-info, and row 1
        // opens a PDF in PDFViewer.
        val legal = home.findViewById<RecyclerView>(R.id.login_legal_list)
        layOut(legal)
        legal.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_txt).performClick()
        val terms = AppHost.open(HTMLActivity::class.java).get()
        assertEquals("file://" + home.filesDir.absolutePath + "/legal-info/Terms of use/terms.html",
            shadowOf(terms.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        legal.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_txt).performClick()
        val pdf = AppHost.open(PDFViewer::class.java).get()
        assertFalse(pdf.isFinishing)
        assertTrue(pdf.findViewById<RecyclerView>(R.id.pdf_pages).adapter!!.itemCount > 0)

        // Signed in, the user button shows the account dialog, whose config list has the web site
        // at row 2 and the help mail at row 1.
        val signedIn = AppHost.signIn(start, "alice", "Learn#2024").get()
        tapUser(signedIn)
        assertTrue(screen(signedIn) is AccountDialogFragment)
        val info = signedIn.findViewById<RecyclerView>(R.id.config_list)
        layOut(info)
        info.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.item_txt).performClick()
        val site = AppHost.open(HTMLActivity::class.java).get()
        assertEquals("https://www.example.com/", shadowOf(site.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)

        info.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_txt).performClick()
        // Help starts a SENDTO mailto: intent with the address and the subject as extras.
        val mail = shadowOf(signedIn).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertEquals(listOf("help@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Help with the learning app", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    /** The page the app asks the SDK to open in the browser. */
    private fun browserPage(): Uri {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity takes intents off the queue, so each call sees only activities
        // started since the last one; others are skipped until one targets AuthenticationActivity.
        var page: Uri? = null
        AppHost.idleUntil {
            var next = app.nextStartedActivity
            while (next != null && next.component?.className != AuthenticationActivity::class.java.name) next = app.nextStartedActivity
            page = next?.getParcelableExtra<Uri>("com.auth0.android.EXTRA_AUTHORIZE_URI")
            page != null
        }
        // page keeps the last value read when the wait ends, and null fails the test with this
        // message.
        assertNotNull("the browser was not opened", page)
        return page!!
    }

    /** What the browser gets from the tenant for that page: a redirect back to the app. */
    private fun tenantRedirect(page: Uri): Uri {
        // Redirects are not followed, so the 302 and its Location, the app's callback URI, can be
        // read rather than fetched.
        val c = URL(page.toString()).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        try {
            assertEquals(302, c.responseCode)
            return Uri.parse(c.getHeaderField("Location"))
        } finally {
            // Runs even when the status assert fails, so the connection is always released.
            c.disconnect()
        }
    }

    /** From Home: the user button, then Register on the login form; returns the list of profile fields once loaded. */
    private fun openRegistration(home: HomeActivity): RecyclerView {
        tapUser(home)
        home.findViewById<View>(R.id.login_register_btn).performClick()
        AppHost.idleUntil(2000) { screen(home) is RegisterFragment }
        val fields = home.findViewById<RecyclerView>(R.id.fields_list)
        // Waiting for the adapter waits for the profile fields to arrive, as the test of the held
        // back end shows.
        assertTrue(AppHost.idleUntil { fields.adapter != null })
        layOut(fields)
        return fields
    }

    /**
     * A text row gives its hint, a choice row its selected_values text, and any other row its tag;
     * a row with none of these throws on the cast of a null tag.
     */
    private fun fieldLabels(fields: RecyclerView) = (0 until fields.adapter!!.itemCount).map { i ->
        val row = fields.findViewHolderForAdapterPosition(i)!!.itemView
        row.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.fieldLayout)?.hint?.toString()
            ?: row.findViewById<TextView>(R.id.selected_values)?.text?.toString()
            ?: (row.tag as String)
    }

    /** Fills the form as a user would: user name, password, text fields, two interests in their dialog, the agreement. */
    private fun fillRegistration(home: HomeActivity, fields: RecyclerView) {
        home.findViewById<TextView>(R.id.username).text = "frank@example.com"
        home.findViewById<TextView>(R.id.password).text = "Strong#2024"
        // Positions 0, 1 and 4 are text fields; 2 is left to the caller, and 3 opens the interests
        // dialog.
        for ((i, value) in listOf(0 to "Frank", 1 to "Fisher", 4 to "SW1A 1AA")) {
            fields.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.fieldEditText).text = value
        }
        fields.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val choices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.values_list)
        layOut(choices)
        // Ticks choices 0 and 2 before OK, which gives "Safety, Customer care" in the confirmation
        // summary.
        for (i in listOf(0, 2)) choices.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<CheckBox>(R.id.checkBox).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okay_btn).performClick()
        home.findViewById<Switch>(R.id.agree_switch).isChecked = true
        // The condition never holds, so this runs the full 500 and lets the form re-check Next
        // before the caller reads it.
        AppHost.idleUntil(500) { false }
    }

    private fun layOut(list: RecyclerView) {
        // Height may grow up to 4000, so every row of a long form gets a view holder; layout uses
        // at least 1920 even when the list is shorter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight.coerceAtLeast(1920))
    }
}
