/*
 * Drives offline downloads end to end against the back end that BackendRule provides. Items are
 * opened from home, and downloads are started from landing pages or the download manager. The
 * checks then read the stored download state, the files under content/<id> in the app's files
 * directory, and the requests the server logged. Holding the server state's lock keeps the back
 * end from answering, which several tests use to catch a download at a chosen step. AppHost's idle
 * helpers run the app until a condition holds, and wrapping them in check turns a timeout into a
 * failure.
 */
package com.obvotec.agylia.agylia.jobs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.DownloadItemFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.FileLandingFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.VideoLandingFragment
import com.obvotec.agylia.agylia.ManageStorage.ManageStorageActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DownloadState
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPowerManager

/** Download for offline, delete a download, manage storage. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Each test gets its own back end; its server state holds the files it serves by path and the
     * list of paths requested.
     */
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication() as AgyliaApplication

    /**
     * Reads the item from RealmDB on every call, so state checks see the latest stored value; an
     * unknown id throws.
     */
    private fun item(id: String): CatalogueItem = app.realmDB.getCatalogItemViaIdOrNull(id)!!

    /**
     * A download for an item lands in this folder, which the tests check both for its file and for
     * its removal.
     */
    private fun folder(id: String) = File(app.filesDir, "content/$id")

    /**
     * Reads under the same lock the tests hold on the state; a path the server does not serve
     * throws.
     */
    private fun served(path: String): ByteArray = synchronized(backend.server.state) { backend.server.state.files[path]!! }

    /**
     * Matches by path ending, so the host part of the address does not matter.
     */
    private fun requests(path: String) = synchronized(backend.server.state) { backend.server.state.requests.count { it.endsWith(path) } }

    private fun requested(path: String) = requests(path) > 0

    /** Home once the start-up catalogue refreshes have ended (no request for a while). */
    private fun home(): ActivityController<HomeActivity> {
        val home = AppHost.startToHome()
        AppHost.untilQuiet(backend.server)
        return home
    }

    /** The item's landing page, opened as a tap on the item in a list opens it. */
    private inline fun <reified T> landing(home: ActivityController<HomeActivity>, id: String): T {
        home.get().controller.viewContent(item(id), true)
        check(AppHost.idleUntil { (AppHost.page(home) as? T != null) && AppHost.page(home)!!.view != null })
        return AppHost.page(home) as T
    }

    @Test
    fun openingAFileDownloadsItWithProgressAndThenOpensIt() {
        val home = home()
        val page = landing<FileLandingFragment>(home, "pdf-1")
        lateinit var progress: DownloadItemFragment
        // While the lock is held the server cannot answer, so the item is still QUEUED and the
        // progress screen is caught before any bytes arrive.
        synchronized(backend.server.state) { // the back end waits while the download screen comes up
            page.requireView().findViewById<View>(R.id.open_btn).performClick()
            check(AppHost.idleUntil { AppHost.page(home) is DownloadItemFragment })
            progress = AppHost.page(home) as DownloadItemFragment
            assertEquals(DownloadState.QUEUED, item("pdf-1").currentDownloadState)
        }

        // Leaving the block lets the download run; the test then waits for the PDF viewer to be
        // started with the saved file's path in FILE.
        val viewer = AppHost.started { it.component?.className == PDFViewer::class.java.name }
        val file = File(folder("pdf-1"), "handbook.pdf")
        assertEquals(file.canonicalPath, viewer.getStringExtra("FILE"))
        assertArrayEquals(served("/content/pdf-1/handbook.pdf"), file.readBytes())
        // The progress screen ends at 100 and hands back to the landing page once the viewer
        // starts.
        assertEquals(100, progress.progressBar.progress)
        assertTrue(AppHost.page(home) is FileLandingFragment)
        assertEquals(DownloadState.DOWNLOADED, item("pdf-1").currentDownloadState)
        // The download record keeps the content version of the item it was made from.
        assertEquals(item("pdf-1").contentVersion, app.realmDB.getItemDownViaIdOrNull("pdf-1")!!.contentVersion)
    }

    @Test
    fun cancellingADownloadStopsItAndLeavesNothing() {
        val home = home()
        val page = landing<FileLandingFragment>(home, "pdf-1")
        // The count before the tap lets the wait below see the new lookup.
        val lookups = requests("/content/request")
        synchronized(backend.server.state) { // the address is still being looked up when Cancel is tapped
            page.requireView().findViewById<View>(R.id.open_btn).performClick()
            check(AppHost.idleUntil { AppHost.page(home) is DownloadItemFragment })
            AppHost.page(home)!!.requireView().findViewById<View>(R.id.cancel_btn).performClick()
        }
        // The lookup only reaches the server after the lock is released, and by then Cancel has
        // been tapped.
        check(AppHost.idleUntil { requests("/content/request") > lookups })
        // No file request is expected, so this waits out the full 1.5 seconds and gives the
        // dropped answer time to act before the checks.
        AppHost.idleUntil(1500) { requested("/content/pdf-1/handbook.pdf") } // the answer comes back and is dropped

        assertTrue(AppHost.page(home) is FileLandingFragment)
        assertEquals(DownloadState.DEFAULT, item("pdf-1").currentDownloadState)
        assertFalse(folder("pdf-1").exists())
        assertFalse(requested("/content/pdf-1/handbook.pdf"))
    }

    @Test
    fun cancellingADownloadUnderWayReleasesTheWakeLock() {
        home()
        app.downloadManager.addDownloadTask(item("pdf-1"), false)
        // The file cannot come before the download is cancelled: the back end is held while the task
        // starts, and let go between tries so that the address lookup gets its answer.
        check((1..10).any {
            synchronized(backend.server.state) {
                AppHost.idleUntil(2000) { ShadowPowerManager.getLatestWakeLock()?.isHeld == true }
                    .also { held -> if (held) app.downloadManager.stopDownload(item("pdf-1")) }
            }
        })
        check(AppHost.idleUntil { item("pdf-1").currentDownloadState == DownloadState.DEFAULT })
        // The latest wake lock is the one the task took, and stopping the download must have
        // released it.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun aCoursePackageThatCannotBeUnpackedIsNotKeptAsDownloaded() {
        home()
        synchronized(backend.server.state) { // cut short on its way
            val files = backend.server.state.files
            // copyOf(200) keeps only the first 200 bytes, so the package arrives truncated and
            // cannot be unpacked.
            files["/content/sco-1/package.zip"] = files["/content/sco-1/package.zip"]!!.copyOf(200)
        }
        app.downloadManager.addDownloadTask(item("sco-1"), false)
        // Waiting for the request as well as DEFAULT makes sure the state is read after the
        // download ran, not before it began.
        check(AppHost.idleUntil { requested("/content/sco-1/package.zip") && item("sco-1").currentDownloadState == DownloadState.DEFAULT })
        assertFalse(folder("sco-1").exists())
    }

    @Test
    fun aVimeoLinkDownloadsItsSmallestFile() {
        val home = home()
        val page = landing<FileLandingFragment>(home, "lnk-1")
        val icon = page.requireView().findViewById<View>(R.id.download_btn)
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        home.pause().stop()   // in the background while it downloads: the icon shows what the download reported

        val video = File(folder("lnk-1"), "76979871.mp4")
        check(AppHost.idleUntil { item("lnk-1").currentDownloadState == DownloadState.DOWNLOADED && video.exists() })
        assertTrue(video.readText().startsWith("stand-in rendition sd of Vimeo video 76979871"))
        // Only the smaller rendition is fetched; the larger one is never requested.
        assertFalse(requested("/files/76979871/hd.mp4"))
        assertTrue(app.realmDB.getItemDownViaIdOrNull("lnk-1") != null)

        home.restart().resume()
        // After home comes back, the icon's background must show the finished download.
        assertEquals(R.drawable.ic_cloud_done, shadowOf(icon.background).createdFromResId)
        icon.performClick()   // a tap on the finished download deletes it
        check(AppHost.idleUntil { item("lnk-1").currentDownloadState == DownloadState.DEFAULT })
        assertFalse(folder("lnk-1").exists())
        assertEquals(View.VISIBLE, icon.visibility)

        icon.performClick()   // and the page left at once: the download still ends, nothing is thrown
        // Back leaves the landing page while the new download is still running.
        home.get().onBackPressed()
        check(AppHost.idleUntil { item("lnk-1").currentDownloadState == DownloadState.DOWNLOADED && video.exists() })
        // The condition never holds, so this runs the app for half a second more and lets work
        // that is still queued finish inside the test.
        AppHost.idleUntil(500) { false }
    }

    @Test
    fun theLandingIconDeletesADownload() {
        val home = home()
        val page = landing<VideoLandingFragment>(home, "vid-1")
        val icon = page.requireView().findViewById<View>(R.id.download_btn)
        icon.performClick()
        check(AppHost.idleUntil { item("vid-1").currentDownloadState == DownloadState.DOWNLOADED })
        assertTrue(File(folder("vid-1"), "welcome.mp4").exists())

        // On a finished download the same icon deletes it.
        icon.performClick()

        check(AppHost.idleUntil { item("vid-1").currentDownloadState == DownloadState.DEFAULT })
        assertFalse(folder("vid-1").exists())
        assertEquals(View.VISIBLE, icon.visibility)
        // After deletion the icon is offered again and the progress bar stays hidden.
        assertEquals(View.INVISIBLE, page.requireView().findViewById<View>(R.id.download_progressbar).visibility)
    }

    @Test
    fun manageStorageListsDownloadsOpensThemOfflineAndDeletes() {
        val home = home()
        app.downloadManager.addDownloadTask(item("pdf-1"), false)
        check(AppHost.idleUntil { item("pdf-1").currentDownloadState == DownloadState.DOWNLOADED })

        // Selecting the downloads tab in the bottom navigation; the storage screen is then opened
        // through AppHost.
        home.get().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.manage_storage_nav
        val storage = AppHost.open(ManageStorageActivity::class.java)
        val list = storage.get().findViewById<RecyclerView>(R.id.storage_list)
        // Rows are bound after layout, so this waits for the first view holder to exist.
        AppHost.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Staff handbook", row.findViewById<TextView>(R.id.content_title).text.toString())

        // Tapping the row opens the stored PDF in the viewer from the local folder.
        row.performClick()
        val viewer = AppHost.started { it.component?.className == PDFViewer::class.java.name }
        assertEquals(File(folder("pdf-1"), "handbook.pdf").canonicalPath, viewer.getStringExtra("FILE"))

        // The row's download button deletes the download, which empties the list and resets the
        // item to DEFAULT.
        row.findViewById<View>(R.id.download_btn).performClick()
        check(AppHost.idleUntil { list.adapter!!.itemCount == 0 })
        assertFalse(folder("pdf-1").exists())
        assertEquals(DownloadState.DEFAULT, item("pdf-1").currentDownloadState)
    }
}
