package com.obvotec.agylia.agylia.jobs

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Tincan.CachedStatement
import com.obvotec.agylia.agylia.DownloadFileFromURL
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.FileLandingFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.tincan.TincanContentActivity
import com.obvotec.agylia.agylia.util.DownloadState
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Launch a course, record and sync xAPI statements and state. */
@RunWith(RobolectricTestRunner::class)
class CoursePlayerTest {
    @get:Rule
    val backend = BackendRule()

    private var player: ActivityController<TincanContentActivity>? = null

    @After
    fun closePlayer() { // its server (127.0.0.1:4444) stops with it
        player?.pause()?.stop()?.destroy()
    }

    private val app get() = RuntimeEnvironment.getApplication() as AgyliaApplication

    private fun item(id: String): CatalogueItem = app.realmDB.getCatalogItemViaIdOrNull(id)!!

    private fun <T> server(read: (Backend.State) -> T): T = synchronized(backend.server.state) { read(backend.server.state) }

    /** The verbs (last path segment) the LRS holds for an activity. */
    private fun lrsVerbs(activity: String) = server { s ->
        s.statements.filter { it["object"].asJsonObject["id"].asString == activity }
            .map { it["verb"].asJsonObject["id"].asString.substringAfterLast('/') }
    }

    private fun cached() = app.realmDB.realm.where(CachedStatement::class.java).count()

    private fun completion(id: String) = server { s -> s.user("alice").getAsJsonObject("completions")?.get(id)?.asString }

    /** alice on Home, once the start-up refreshes have ended (no request for a while). */
    private fun signedInHome(): ActivityController<HomeActivity> {
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        AppHost.untilQuiet(backend.server)
        return home
    }

    /** The item's landing page; its Open button once the licence check has enabled it. */
    private fun openButton(home: ActivityController<HomeActivity>, id: String): View {
        home.get().controller.viewContent(item(id), true)
        var open: View? = null
        check(AppHost.idleUntil {
            open = (AppHost.page(home) as? FileLandingFragment)?.view?.findViewById(R.id.open_btn)
            open?.isEnabled == true
        })
        return open!!
    }

    private fun http(method: String, url: String, body: String? = null, type: String = "application/json"): Pair<Int, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        val text = (if (code < 400) c.inputStream else c.errorStream)?.use { it.readBytes().decodeToString() } ?: ""
        return code to text
    }

    private fun statement(actor: String, verb: String, activity: String) = JsonObject().apply {
        add("actor", JsonParser.parseString(actor))
        add("verb", JsonObject().apply { addProperty("id", "http://adlnet.gov/expapi/verbs/$verb") })
        add("object", JsonObject().apply { addProperty("id", activity); addProperty("objectType", "Activity") })
    }

    @Test
    fun aDownloadedScormCourseIsServedLocallyThroughTheBridgeAndItsEndCompletesIt() {
        val home = signedInHome()
        app.downloadManager.addDownloadTask(item("sco-1"), false)
        check(AppHost.idleUntil { item("sco-1").currentDownloadState == DownloadState.DOWNLOADED })
        openButton(home, "sco-1").performClick()
        player = AppHost.open(TincanContentActivity::class.java)
        val webView = player!!.get().findViewById<WebView>(R.id.browser_webview)

        val launch = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("http://127.0.0.1:4444/bridge/.orbit/bridge/index.html", launch.buildUpon().clearQuery().build().toString())
        assertEquals("http://127.0.0.1:4444/tincan/", launch.getQueryParameter("endpoint"))
        assertEquals(item("sco-1").activityId, launch.getQueryParameter("activity_id"))
        assertTrue(http("GET", launch.toString()).second.contains("window.API"))
        // The bridge frames the course at launch_path, taken from its root folder, as the browser resolves it.
        val course = URL(URL(launch.toString()), "../../" + launch.getQueryParameter("launch_path"))
        assertEquals("http://127.0.0.1:4444/content/index.html", course.toString())
        assertTrue(http("GET", course.toString()).second.contains("<h1>Data protection</h1>"))
        @Suppress("DEPRECATION") // the course's own pages stay in the player
        assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, course.toString()))

        // The page's end message reaches the app through the interface the player gives the page.
        (shadowOf(webView).getJavascriptInterface("Android") as TincanContentActivity.WebAppInterface).endContent("")
        check(AppHost.idleUntil { completion("sco-1") == "Completed" })
        assertEquals(CatalogueItem.STATE_COMPLETED, item("sco-1").completion)
        assertEquals(listOf("experienced", "completed"), lrsVerbs(item("sco-1").activityId))

        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "app://close")
        assertTrue(player!!.get().isFinishing)

        // Opened again at once, the course is served by the new player.
        val again = player!!.get().intent
        player!!.pause().stop().destroy()
        player = Robolectric.buildActivity(TincanContentActivity::class.java, again).setup()
        Thread.sleep(700) // past the closed player's clear-down
        assertTrue(http("GET", launch.toString()).second.contains("window.API"))
    }

    @Test
    fun anOnlineCoursesStatementsGoToTheLrsInBatchesOf20AndItsStateIsSynced() {
        val home = signedInHome()
        val activity = item("tc-1").activityId
        openButton(home, "tc-1").performClick()
        player = AppHost.open(TincanContentActivity::class.java)
        val webView = player!!.get().findViewById<WebView>(R.id.browser_webview)
        val launch = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("https://localhost:8443/content/tc-1/index.html", launch.buildUpon().clearQuery().build().toString())
        assertTrue(http("GET", launch.toString()).second.contains("<h1>Safety basics</h1>"))
        // A page saved with the content host's cookie: fetched once, kept under the name given; a missing one is reported.
        val page = launch.buildUpon().clearQuery().build().toString()
        val cookie = "access_token=" + launch.getQueryParameter("access_token")
        val fetches = { server { s -> s.requests.count { it.endsWith("/content/tc-1/index.html") } } }
        val before = fetches()
        assertEquals(null, DownloadFileFromURL(player!!.get(), cookie, "page.html").execute(page).get())
        assertTrue(File(app.filesDir, "page.html").readText().contains("<h1>Safety basics</h1>"))
        assertEquals(before + 1, fetches())
        assertTrue(DownloadFileFromURL(player!!.get(), cookie, "gone.html").execute(page.replace("index", "gone")).get() != null)
        check(AppHost.idleUntil { lrsVerbs(activity) == listOf("experienced") && cached() == 0L }) // itemStart, sent at once
        val posts = server { s -> s.requests.count { it.endsWith("/lrs/statements") } }

        // The course posts 23 answers and its completion to the endpoint it was given.
        val endpoint = launch.getQueryParameter("endpoint")!!
        val actor = launch.getQueryParameter("actor")!!
        val batch = JsonArray()
        repeat(23) { batch.add(statement(actor, "answered", activity)) }
        batch.add(statement(actor, "completed", activity))
        assertEquals(200, http("POST", endpoint + "statements", batch.toString()).first)

        // 24 + the app's own "completed", sent, and dropped from the cache once answered
        check(AppHost.idleUntil { lrsVerbs(activity).size == 26 && cached() == 0L })
        assertEquals(posts + 2, server { s -> s.requests.count { it.endsWith("/lrs/statements") } })
        assertEquals("Completed", completion("tc-1"))
        // Relaunched, the course posts an empty body, then "initialized" as pretty-printed JSON: both are queued, the item stays completed.
        http("POST", endpoint + "statements", "")
        assertEquals(200, http("POST", endpoint + "statements", "\n[" + statement(actor, "initialized", activity) + "]").first)
        check(AppHost.idleUntil { cached() == 2L })
        assertEquals(CatalogueItem.STATE_COMPLETED, item("tc-1").completion)

        // The course keeps a state document; another device left one on the LRS.
        val state = endpoint + "activities/state?activityId=" + URLEncoder.encode(activity, "UTF-8") + "&stateId="
        assertEquals(204, http("PUT", state + "bookmark", "page-3", "text/plain").first)
        assertEquals(200 to "page-3", http("GET", state + "bookmark"))
        server { s ->
            val mine = s.lrsStates.getAsJsonObject("u-1001") ?: JsonObject().also { s.lrsStates.add("u-1001", it) }
            val doc = JsonObject().apply { addProperty("document", "50"); addProperty("documentType", "text/plain") }
            (mine.getAsJsonObject(activity) ?: JsonObject().also { mine.add(activity, it) }).add("progress", doc)
        }
        home.get().getCatalogue() // the refresh Home runs

        check(AppHost.idleUntil { http("GET", state + "progress") == 200 to "50" })
        assertTrue("initialized" in lrsVerbs(activity))
        assertEquals("page-3", server { s -> s.lrsStates.getAsJsonObject("u-1001").getAsJsonObject(activity)["bookmark"].asJsonObject["document"].asString })
        assertEquals(200 to "page-3", http("GET", state + "bookmark"))

        // The back end restarts between the state upload and the download: the refused download leaves the local states.
        AppHost.untilQuiet(backend.server)
        app.stateCacheService.SyncState {}
        repeat(500) { if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) } // till the upload's answer is back
        backend.server.stop()
        backend.server = Backend.start()
        check(AppHost.idleUntil { server { s -> s.requests.any { it.endsWith("/lrs/states") } } })
        assertEquals(200 to "page-3", http("GET", state + "bookmark"))
    }

    @Test
    fun aFailedLrsPostKeepsTheBatch() {
        val home = signedInHome()
        val open = openButton(home, "lnk-2")
        backend.server.stop()
        open.performClick() // a web link is complete once opened

        check(AppHost.idleUntil { ShadowLog.getLogsForTag("StatementCacheSvc").any { it.msg.startsWith("onFailure") } })
        val kept = app.realmDB.realm.where(CachedStatement::class.java).findAll().map { JsonParser.parseString(it.statementBody).asJsonObject }
        assertTrue(kept.any { it["object"].asJsonObject["id"].asString == item("lnk-2").activityId && it["verb"].asJsonObject["id"].asString.endsWith("/completed") })
        assertEquals(CatalogueItem.STATE_COMPLETED, item("lnk-2").completion)

        // That sync has ended: Home's refresh syncs again, fails again and stops its spinner.
        val spinner = home.get().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        home.get().getCatalogue()
        check(AppHost.idleUntil { !spinner.isRefreshing })
        // Back up without the app's LRS session, the LRS refuses the batch (401): it is kept.
        backend.server = Backend.start()
        home.get().getCatalogue()
        check(AppHost.idleUntil { !spinner.isRefreshing && server { s -> s.requests.any { it.endsWith("/lrs/statements") } } })
        assertEquals(kept.size.toLong(), cached())
    }

    @Test
    fun statementsQueuedWhileASyncRunsAreEachSentOnce() {
        signedInHome()
        val actor = app.getSignInResponse().lrsConfig.agent
        val quiz = "http://example.com/quiz"
        app.statementCacheService.CacheStatement(statement(actor, "answered", quiz).toString())
        app.statementCacheService.SyncCachedContent {}
        // While that batch is on its way, the course posts again and another sync is asked for.
        app.statementCacheService.CacheStatement(statement(actor, "commented", quiz).toString())
        app.statementCacheService.SyncCachedContent {}

        check(AppHost.idleUntil { lrsVerbs(quiz).size >= 2 && cached() == 0L })
        AppHost.untilQuiet(backend.server)
        assertEquals(listOf("answered", "commented"), lrsVerbs(quiz))
        assertFalse(app.realmDB.realm.isClosed)
    }
}
