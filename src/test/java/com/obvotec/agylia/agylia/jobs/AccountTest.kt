package com.obvotec.agylia.agylia.jobs

import android.app.Activity
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.ChatBotActivity
import com.obvotec.agylia.agylia.HomeActivity.Certification.CertificateFragment
import com.obvotec.agylia.agylia.HomeActivity.Certification.CertificateViewModel
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.ChatBotFragment
import com.obvotec.agylia.agylia.LearnerPortalActivity
import com.obvotec.agylia.agylia.ManageStorage.ManageStorageActivity
import com.obvotec.agylia.agylia.PreferencesController.PreferencesValue
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.jobs.PushTest.Companion.awaitList
import com.obvotec.agylia.agylia.jobs.PushTest.Companion.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The account screen and what it opens, approvals, profile, certificates, preferences, chatbot, portal. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val backend = BackendRule()

    private val state get() = backend.server.state

    private fun signedIn(user: String = "alice", password: String = "Learn#2024") =
        AppHost.signIn(AppHost.startToHome(), user, password).get()

    /** The header's user button, signed in, opens the account screen. */
    private fun account(home: HomeActivity): HomeActivity {
        home.loginController.showSignOutDialog()
        assertTrue(AppHost.idleUntil { home.findViewById<View>(R.id.user_holder) != null })
        return home
    }

    private fun click(home: HomeActivity, id: Int) {
        assertTrue(AppHost.idleUntil { home.findViewById<View>(id) != null })
        home.findViewById<View>(id).performClick()
        AppHost.idleUntil(200) { false }
    }

    private fun text(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun hmac(key: String, data: String) = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun alice(): JsonObject = state.userByName("alice")

    private fun landsOn(home: HomeActivity, destination: Int) =
        AppHost.idleUntil { home.navController?.currentDestination?.id == destination }

    @Test
    fun accountShowsTheUserAndOpensItsScreens() {
        val home = account(signedIn())

        assertEquals("Alice Archer", text(home, R.id.user_name_txt))
        assertEquals("alice", text(home, R.id.user_email_txt))
        for (id in listOf(R.id.cpdBtn, R.id.certBtn, R.id.approvals_btn, R.id.bookmarkBtn, R.id.likesBtn)) {
            assertEquals(View.VISIBLE, home.findViewById<View>(id).visibility)
        }
        assertEquals(3, awaitList(home, R.id.config_list, 3).adapter!!.itemCount) // user-info/order.txt

        click(home, R.id.manage_storate_btn)
        AppHost.started { it.component?.className == ManageStorageActivity::class.java.name }
        click(home, R.id.cpdBtn)
        val portal = AppHost.started { it.component?.className == LearnerPortalActivity::class.java.name }
        assertEquals("https://demo.lms-portal.example" to "app.private.cpd.list",
            portal.getStringExtra("loc") to portal.getStringExtra("state"))
    }

    @Test
    fun profileShowsTheUserAndSwipeRefreshesIt() {
        val home = account(signedIn())
        click(home, R.id.user_holder)
        assertTrue(AppHost.idleUntil { text(home, R.id.email_txt) == "alice@example.com" })
        assertEquals("Alice Archer", text(home, R.id.name_txt))
        val shown = shownFields(home)
        assertTrue(listOf("Department", "Sales") in shown)
        assertTrue(listOf("First name", "Alice") in shown && listOf("Last name", "Archer") in shown)

        synchronized(state) { alice().addProperty("forname", "Alicia") }
        refresh(home)
        assertTrue(AppHost.idleUntil { text(home, R.id.name_txt) == "Alicia Archer" })
        assertTrue(listOf("First name", "Alicia") in shownFields(home))

        backend.server.stop()   // a refresh that fails ends and keeps the fields shown
        refresh(home)
        assertTrue(AppHost.idleUntil { !home.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing })
        assertTrue(listOf("First name", "Alicia") in shownFields(home))
    }

    /** The profile screen's rows: each field's label and value. */
    private fun shownFields(home: HomeActivity): List<List<String>> =
        awaitList(home, R.id.profile_fields, 6).let { fields -> (0 until 6).map { texts(row(fields, it)) } }

    /** The user's pull-down on the profile screen. */
    private fun refresh(home: HomeActivity) {
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Edit profile: the text fields by label, filled with the user's values, then [values] typed in and submitted. */
    private fun edit(home: HomeActivity, values: Map<String, String>) {
        click(home, R.id.user_holder)
        click(home, R.id.edit_btn)
        val list = awaitList(home, R.id.fields_list, 6)
        val rows = (0 until 6).map { row(list, it) }.associateBy { it.findViewById<TextInputLayout?>(R.id.fieldLayout)?.hint?.toString() }
        assertEquals("Alice", rows["First name"]!!.findViewById<EditText>(R.id.fieldEditText).text.toString())
        for ((label, value) in values) rows[label]!!.findViewById<EditText>(R.id.fieldEditText).setText(value)
        home.findViewById<View>(R.id.submitButton).performClick()
    }

    @Test
    fun editedProfileReachesTheBackEndAndIsShown() {
        val home = account(signedIn())
        edit(home, mapOf("Email Address" to "alice.archer@example.com", "Last name" to "Arrow"))

        assertTrue(AppHost.idleUntil { home.forceUpdateUser })
        synchronized(state) {
            assertEquals("alice.archer@example.com", alice().get("email").asString)
            assertEquals("Alice" to "Arrow", alice().get("forname").asString to alice().get("surname").asString)
        }
        home.onBackPressed()
        assertTrue(AppHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue("Profile Updated" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertTrue(listOf("Email Address", "alice.archer@example.com") in shownFields(home))
        ShadowDialog.getLatestDialog().dismiss()
        refresh(home)
        assertTrue(AppHost.idleUntil { listOf("Last name", "Arrow") in shownFields(home) })
    }

    @Test
    fun failedProfileUpdateShowsTheErrorAndAllowsRetry() {
        val home = account(signedIn())
        backend.server.stop()
        edit(home, mapOf("Email Address" to "alice.archer@example.com"))

        assertTrue(landsOn(home, R.id.resultRegisterFragment))
        assertTrue(text(home, R.id.error_txt).contains("ConnectException"))
        assertTrue(!home.forceUpdateUser)

        home.onBackPressed()   // submitted again, and the edit screen left before the answer comes
        assertTrue(landsOn(home, R.id.editProfileFragment))
        home.findViewById<View>(R.id.submitButton).performClick()
        home.onBackPressed()
        home.supportFragmentManager.fragments[0].childFragmentManager.executePendingTransactions()
        assertTrue(landsOn(home, R.id.resultRegisterFragment))
        assertTrue(text(home, R.id.error_txt).contains("ConnectException"))
    }

    private fun certificates(home: HomeActivity): List<String> {
        click(account(home), R.id.certBtn)
        assertTrue(landsOn(home, R.id.certificateFragment))
        val fragment = home.supportFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<CertificateFragment>().single()
        val model = ViewModelProvider(fragment)[CertificateViewModel::class.java]
        assertTrue(AppHost.idleUntil { model.certificates.value != null })
        val list = awaitList(home, R.id.certs_list, model.certificates.value!!.certificates.size)
        return (0 until list.adapter!!.itemCount).map { texts(row(list, it)).joinToString(" | ") }
    }

    @Test
    fun certificatesListTheLearnersCertificates() {
        assertEquals(listOf("Fire safety | Issued 2024-03-01 - Expires 2026-03-01", "Data protection | Issued 2023-11-15"),
            certificates(signedIn()))
    }

    @Test
    fun noCertificatesGiveAnEmptyList() {
        val home = signedIn()
        synchronized(state) { alice().add("certificates", com.google.gson.JsonArray()) }
        assertEquals(emptyList<String>(), certificates(home))
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(System.currentTimeMillis())

    /** A list the back end holds for alice, stored before the phone's changes. */
    private fun serverHolds(type: String, items: String) = synchronized(state) {
        val mine = state.prefs.getAsJsonObject("u-1001") ?: JsonObject().also { state.prefs.add("u-1001", it) }
        mine.add(type, JsonObject().apply {
            addProperty("type", type)
            addProperty("content", Base64.getEncoder().encodeToString(items.toByteArray()))
            addProperty("timestamp", "2024-01-01T00:00:00Z")
        })
    }

    @Test
    fun bookmarksListTheBookmarkedItemsAndOpenThem() {
        serverHolds("bookmarks", "[\"evt-1\"]")   // a list only the back end has reaches the phone with the sign-in sync
        val home = signedIn()
        AppHost.untilQuiet(backend.server)
        val prefs = home.preferencesController!!
        for ((id, deleted) in listOf("pdf-1" to false, "vid-1" to true)) {
            prefs.addSinglePref("bookmarks", PreferencesValue(id, now(), deleted))
        }
        click(account(home), R.id.bookmarkBtn)

        val list = awaitList(home, R.id.bookmarks_list, 2)
        assertEquals("Bookmarks", text(home, R.id.textView))
        val titles = (0..1).map { row(list, it).findViewById<TextView>(R.id.content_title).text.toString() }
        assertEquals(listOf("Induction day", "Staff handbook"), titles) // sorted by type: event, file
        row(list, 1).performClick()
        assertTrue(landsOn(home, R.id.file_fragment_nav))
    }

    @Test
    fun likesAndBookmarksSyncToTheBackEnd() {
        serverHolds("recent", "[\"tc-1\"]")   // one list the phone's two lists are not among
        val home = signedIn()
        AppHost.untilQuiet(backend.server)
        val prefs = home.preferencesController!!
        val before = "2023-12-01T00:00:00Z"   // older than the server's other list
        prefs.addSinglePref("likes", PreferencesValue("pdf-1", before, false))
        prefs.addSinglePref("bookmarks", PreferencesValue("evt-1", before, false))
        prefs.addSinglePref("bookmarks", PreferencesValue("vid-1", now(), true))

        // Home's 5 s timer sees needsToSync: list, merge, put.
        fun stored(type: String) = synchronized(state) {
            state.prefs.getAsJsonObject("u-1001")?.getAsJsonObject(type)?.get("content")?.asString
                ?.let { String(Base64.getDecoder().decode(it)) }
        }
        assertTrue(AppHost.idleUntil(15_000) { stored("likes") != null && stored("bookmarks") != null })
        assertEquals("[\"pdf-1\"]" to "[\"evt-1\"]", stored("likes") to stored("bookmarks"))

        AppHost.untilQuiet(backend.server)   // that sync's last answer has come
        prefs.addSinglePref("likes", PreferencesValue("pdf-1", now(), true))   // un-liked: the server's list loses it
        assertTrue(AppHost.idleUntil(15_000) { stored("likes") == "[]" })
    }

    @Test
    fun approverApprovesWithAComment() {
        val home = account(signedIn("erin", "Manage#2024"))
        click(home, R.id.approvals_btn)
        val list = awaitList(home, R.id.approvals_list, 2)
        assertEquals(listOf("Alice Archer: Leadership programme", "Pending"), texts(row(list, 0)))

        row(list, 0).performClick()
        click(home, R.id.approve_btn)
        assertTrue(AppHost.idleUntil { home.findViewById<View>(R.id.comment_txt) != null })
        home.findViewById<EditText>(R.id.comment_txt).setText("A good fit.")
        click(home, R.id.send_btn)

        assertTrue(landsOn(home, R.id.approvalsFragment))
        synchronized(state) {
            val approval = state.approvals[0].asJsonObject
            assertEquals("Approved", approval.get("status").asString)
            assertEquals("A good fit.", approval.getAsJsonArray("comments").last().asJsonObject.get("comment").asString)
            assertEquals("Enrolled", alice().getAsJsonObject("enrolments").get("cur-2").asString)
        }
    }

    @Test
    fun chatbotLoadsTheSignedBotAddress() {
        val home = signedIn()
        home.controller.performAction("chatbot://open?key=bot-key&loc=https://bot.example/chat")

        val web = AppHost.open(ChatBotActivity::class.java).get().findViewById<WebView>(R.id.webview)
        val unsigned = "https://bot.example/chat?first_name=Alice&userid=alice"
        assertEquals(unsigned + "&signature=" + hmac("bot-key", unsigned), shadowOf(web).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)

        // The chat page as a fragment from either factory loads the same signed address
        for (page in listOf(ChatBotFragment.newInstance("chatbot://open?key=bot-key&loc=https://bot.example/chat", "Alice", "alice"),
                ChatBotActivity.newInstance("chatbot://open?key=bot-key&loc=https://bot.example/chat", "Alice", "alice"))) {
            home.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            assertEquals(unsigned + "&signature=" + hmac("bot-key", unsigned), shadowOf(page.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        }
    }

    @Test
    fun forumNeedsASignedInUser() {
        val home = AppHost.startToHome().get()
        val before = home.navController?.currentDestination?.id
        home.controller.performAction("forum://open?loc=https://forum.example")

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unauthed_forum_warning), ShadowToast.getTextOfLatestToast())
        assertEquals(before, home.navController?.currentDestination?.id)
    }

    /** Keeps every script a WebView runs (the framework shadow keeps only the last). */
    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        @Implementation
        override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
            scripts += script.toString()
            super.evaluateJavascript(script, callback)
        }

        companion object {
            val scripts = mutableListOf<String>()
        }
    }

    @Test
    @Config(shadows = [RecordingWebView::class])
    fun learnerPortalSignsInAndGetsTheScopeAndStyle() {
        val home = signedIn()
        home.controller.performAction("learner-portal://open?state=app.private.home")

        val portal = AppHost.open(LearnerPortalActivity::class.java).get()
        val web = portal.findViewById<WebView>(R.id.webview)
        val url = shadowOf(web).lastLoadedUrl
        val (address, sso) = url.split("?sso=")
        val user = String(Base64.getDecoder().decode(sso))
        assertEquals("https://demo.learnerportal.example/#/access/sso/callback/hash/" + hmac("demo-portal-key", sso), address)
        assertTrue(user.startsWith("user=alice&exp="))
        val expires = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .parse(user.substringAfter("exp="))!!.time - System.currentTimeMillis()
        assertTrue(expires in 240_000..300_000)

        RecordingWebView.scripts.clear()
        shadowOf(web).webViewClient.onPageFinished(web, url)
        val (scope, style) = RecordingWebView.scripts
        assertTrue(scope.contains("ngStorage-returnTo'] = '[\"app.private.home\",{}]'"))
        assertTrue(scope.contains("ngStorage-scope'] = '\"demo.learnerportal.example\"'"))
        val css = portal.assets.open("style.css").readBytes()
        assertTrue(style.contains(Base64.getEncoder().encodeToString(css)))
        assertNotEquals(0, css.size)

        // a window a script opens names no link: nothing opens; a result with no picker pending is let be
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null))
        assertFalse(shadowOf(web).webChromeClient.onCreateWindow(web, false, false, Message()))
        shadowOf(portal).callOnActivityResult(portal.FILE_CHOOSER_RESULT_CODE, Activity.RESULT_CANCELED, null)
        assertFalse(portal.isFinishing)
    }
}
