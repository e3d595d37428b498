/*
 * Drives each kind of landing page, video, audio, file, curriculum and event, through the item
 * router and checks what the page shows and what the backend records. Every test calls signedIn
 * first, which sets the home controller and waits until the user profile, the e-commerce service
 * and a curriculum's pending enrolment have loaded; item, open and shown all read that controller
 * afterwards. Backend state is read and edited only inside synchronized blocks on the server
 * state, and small helpers turn it into the licence-check counts, enrolment values and completed
 * statements that assertions compare. Several tests leave a page before its network answer is
 * handled, to check the late answer finds the page gone without throwing.
 */
package com.obvotec.agylia.agylia.jobs

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.AudioLandingFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.CurriculumItemAdaptor
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.CurriculumLandingFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.EventItemFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.FileLandingFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.ImageFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.VideoLandingFragment
import com.obvotec.agylia.agylia.PreferencesController.PreferencesValue
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DownloadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Runs under Robolectric with a new backend rule for each test.
 */
@RunWith(RobolectricTestRunner::class)
class LandingTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * Set by signedIn; a helper that reads it before signedIn throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var home: ActivityController<HomeActivity>
    /**
     * Re-reads the server's state on each access.
     */
    private val state get() = backend.server.state

    private fun signedIn() {
        home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        // check throws with the message when any condition is still false at the time limit; the
        // curriculum's pending status shows the user's enrolments have reached the local database.
        check(AppHost.idleUntil {
            home.get().agyliaApplication.userProfileInfo != null && home.get().agyliaApplication.services["e-commerce"] != null &&
                home.get().realmDB!!.getCatalogItemViaIdOrNull("cur-2")?.enrolmentStatus == "PendingAdminApproval"
        }) { "alice's catalogue did not load" }
    }

    /**
     * Reads the item from the local database; the !! throws for an unknown id.
     */
    private fun item(id: String) = home.get().realmDB!!.getCatalogItemViaIdOrNull(id)!!

    /** The item router opens [id] as a tap on it would. */
    private inline fun <reified T : Fragment> open(id: String): T {
        home.get().controller.viewContent(item(id), true)
        // Returns once a page of type T with a view is shown.
        return shown()
    }

    private inline fun <reified T : Fragment> shown(): T {
        // as? T gives null for any other page type, so the wait ends only when the right page and
        // its view both exist.
        check(AppHost.idleUntil { (AppHost.page(home) as? T)?.view != null }) { "${T::class.simpleName} is not shown" }
        return AppHost.page(home) as T
    }

    private fun <V : View> Fragment.find(id: Int): V = requireView().findViewById(id)
    private fun Fragment.text(id: Int) = find<TextView>(id).text.toString()
    /**
     * createdFromResId tells which drawable resource the image was made from, letting tests tell
     * filled from outline icons.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    /** Taps Open once the licence answer has enabled it. */
    private fun openContent(page: Fragment) {
        // Fails with "Open stays disabled" if the button never becomes enabled.
        check(AppHost.idleUntil { page.find<View>(R.id.open_btn).isEnabled }) { "Open stays disabled" }
        page.find<View>(R.id.open_btn).performClick()
    }

    /**
     * Reads the user's JSON object under key and the value under id; null when either is missing.
     */
    private fun alice(key: String, id: String) = synchronized(state) { state.users["alice"]!!.getAsJsonObject(key)?.get(id)?.asString }

    /**
     * Counts only request lines exactly equal to the licence-check POST, so each landing page's
     * check adds one.
     */
    private fun licenceChecks() = synchronized(state) { state.requests.count { it == "POST https://localhost:8443/licence/check" } }

    private fun completedStatementFor(id: String) = synchronized(state) {
        // A completed statement is one whose verb id ends with /completed and whose object id ends
        // with /activities/ plus the item id.
        state.statements.any {
            it.getAsJsonObject("verb").get("id").asString.endsWith("/completed") &&
                it.getAsJsonObject("object").get("id").asString.endsWith("/activities/$id")
        }
    }

    private fun rows(list: RecyclerView): List<View> {
        // Waits until every adapter item has a child view, so the returned rows are all of them;
        // this holds only while all rows are laid out at once.
        check(AppHost.idleUntil { list.adapter != null && list.childCount == list.adapter!!.itemCount && list.childCount > 0 })
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun videoLandingShowsTheItemAndFollowsRealm() {
        signedIn()
        // A like stored before the page opens, so the like icon shows filled.
        home.get().preferencesController!!.addSinglePref("likes", PreferencesValue("vid-1", "2024-06-01T09:00:00Z", false))
        // Licence checks so far; each page opened or returned to adds one.
        val checks = licenceChecks()
        val page = open<VideoLandingFragment>("vid-1")
        AppHost.idleUntil(500) { false }
        assertEquals("Welcome to the team", page.text(R.id.title_txt))
        assertEquals("In progress", page.text(R.id.status_txt))
        assertEquals("A short welcome from the team. Watch it first.", page.text(R.id.description_txt).trim())
        assertEquals(R.drawable.favorite_icon_24, icon(page.find(R.id.like_btn)))
        assertEquals(View.VISIBLE, page.find<View>(R.id.download_btn).visibility)
        assertTrue(page.find<View>(R.id.open_btn).hasOnClickListeners())
        // Cleared first so the bookmark tap alone proves it sets the flag.
        home.get().preferencesController!!.needsToSync = false
        page.find<View>(R.id.bookmark_btn).performClick()
        assertTrue(home.get().preferencesController!!.needsToSync)

        // Saving the completion in the local database updates the open page's status without
        // reopening it.
        home.get().realmDB!!.saveItemComplete(item("vid-1"))
        assertTrue(AppHost.idleUntil { page.text(R.id.status_txt) == "Completed" })

        // The item's attachments, and Open follows the licence answer
        val attachments = page.find<TextView>(R.id.attachment_btn)
        assertTrue(AppHost.idleUntil { attachments.visibility == View.VISIBLE && attachments.text.toString() == "1 attachment" })
        attachments.performClick()
        // Looked up on each call, since the sheet does not exist until the tap has been handled.
        val sheet = { home.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet") as DialogFragment? }
        check(AppHost.idleUntil { sheet()?.view != null })
        assertEquals(listOf("welcome-notes.txt"), rows(sheet()!!.find(R.id.attachment_list)).map { it.findViewById<TextView>(R.id.attachment_name_txt).text.toString() })
        sheet()!!.dismiss()
        // Exactly one licence check for this page, and Open enabled once its answer arrives.
        assertTrue(AppHost.idleUntil { licenceChecks() == checks + 1 && page.find<View>(R.id.open_btn).isEnabled })

        // From here the user's licence list is empty, and the pages that follow keep Open disabled
        // as asserted.
        synchronized(state) { state.users["alice"]!!.add("licences", JsonArray()) }
        val audio = open<AudioLandingFragment>("aud-1")
        assertTrue(AppHost.idleUntil { licenceChecks() == checks + 2 })
        AppHost.idleUntil(500) { false }
        assertFalse(audio.find<View>(R.id.open_btn).isEnabled)
        home.get().onBackPressed()   // the video page again, now without a licence
        // Returning to the video page checks the licence again, the third since the baseline.
        assertTrue(AppHost.idleUntil { licenceChecks() == checks + 3 })
        AppHost.idleUntil(500) { false }
        assertFalse(shown<VideoLandingFragment>().find<View>(R.id.open_btn).isEnabled)

        // Back before the main looper has run the licence and attachments answers: they find the page gone, nothing is thrown.
        for (id in listOf("vid-1", "aud-1")) {
            val previous = AppHost.page(home)!!
            val before = licenceChecks()
            home.get().controller.viewContent(item(id), true)
            // Runs the navigation at once so the new page is shown before any answer is handled.
            previous.parentFragmentManager.executePendingTransactions()
            val left = AppHost.page(home)!!
            assertNotNull(left.view)
            home.get().onBackPressed()
            // Runs the pop at once so the left page is gone before the main looper runs.
            previous.parentFragmentManager.executePendingTransactions()
            assertTrue(AppHost.idleUntil { licenceChecks() == before + 2 })   // the left page's and the previous page's again
            AppHost.idleUntil(500) { false }
            assertFalse(left.isAdded)
            // The same video page instance comes back from the back stack.
            assertSame(previous, shown<VideoLandingFragment>())
            assertFalse(previous.find<View>(R.id.open_btn).isEnabled)
        }
    }

    // Online: the signed address; the 1 s recording ends within the scope's outroTime (5 s)
    @Test
    fun playingStreamsTheSignedUrlAndCompletesNearTheEnd() {
        signedIn()
        val page = open<AudioLandingFragment>("aud-1")
        // Open starts playback online, so the player streams from the server.
        page.find<View>(R.id.open_btn).performClick()
        val playerView = page.find<PlayerView>(R.id.player_view)
        check(AppHost.idleUntil { playerView.player != null })
        val uri = playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        // The streamed address carries an access_token query.
        assertTrue(uri, uri.startsWith("https://localhost:8443/content/aud-1/podcast.wav?access_token="))

        // Moves the clock a second per try until the item is completed.
        assertTrue(AppHost.idleUntil { AppHost.advance(1000); item("aud-1").completion == "Completed" })
        assertTrue(page.text(R.id.status_txt).startsWith("Complete"))
        assertTrue(AppHost.idleUntil { completedStatementFor("aud-1") })

        val holder = page.find<View>(R.id.player_holder)
        // The full-screen button moves the player view into a dialog; a second tap puts it back in
        // its holder.
        playerView.findViewById<View>(R.id.fullbtn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(playerView.parent === holder)
        playerView.findViewById<View>(R.id.fullbtn).performClick()
        assertFalse(dialog.isShowing)
        assertSame(holder, playerView.parent)
    }

    // Offline: the downloaded file, from the saved position; leaving saves the position
    @Test
    fun offlinePlaysTheDownloadedFileFromTheSavedPosition() {
        signedIn()
        // A saved position of 42 under vid-1; the player starts at 42_000 ms below, so the stored
        // value is in seconds.
        home.get().getSharedPreferences("TIMES", Context.MODE_PRIVATE).edit().putInt("vid-1", 42).commit()
        val page = open<VideoLandingFragment>("vid-1")
        page.find<View>(R.id.download_btn).performClick()
        check(AppHost.idleUntil { item("vid-1").currentDownloadState == DownloadState.DOWNLOADED })
        // With no active network, Open plays the downloaded file.
        shadowOf(home.get().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        page.find<View>(R.id.open_btn).performClick()
        val player = page.find<PlayerView>(R.id.player_view).player!!
        assertEquals("file:///" + item("vid-1").getDownloadLocation(home.get()), player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(42_000L, player.currentPosition)
        // Moves to 30_000 ms so leaving stores 30.
        player.seekTo(30_000)
        // Back from the background (the view kept), and locked and unlocked: Open plays on from the position saved on leaving
        home.pause().stop()
        home.restart().resume()
        page.lockContent()
        page.unlockContent()
        page.find<View>(R.id.open_btn).performClick()
        val again = page.find<PlayerView>(R.id.player_view).player!!
        // A new player is built after lock and unlock, starting from the saved position.
        assertNotSame(player, again)
        assertEquals(30_000L, again.currentPosition)
        home.get().onBackPressed()
        AppHost.idleUntil(500) { false }
        // Leaving stored 30_000 ms as 30 seconds.
        assertEquals(30, home.get().getSharedPreferences("TIMES", Context.MODE_PRIVATE).getInt("vid-1", 0))
    }

    @Test
    fun fileLandingShowsTheItemAndOpensALink() {
        signedIn()
        val pdf = open<FileLandingFragment>("pdf-1")
        assertEquals("Staff handbook", pdf.text(R.id.title_txt))
        assertEquals("Completed", pdf.text(R.id.status_txt))
        assertEquals("Everything about working here, in one document.", pdf.text(R.id.description_txt).trim())
        // Moves the clock a little per try until the header image has loaded.
        assertTrue(AppHost.idleUntil { AppHost.advance(20); pdf.find<ImageView>(R.id.expandedImage).drawable != null })

        home.get().onBackPressed()
        // A link item opens the address in another app and is marked completed.
        val link = open<FileLandingFragment>("lnk-2")
        openContent(link)
        AppHost.started { it.action == Intent.ACTION_VIEW && it.data == Uri.parse("https://www.example.com/") }
        assertEquals("Completed", item("lnk-2").completion)
        assertTrue(AppHost.idleUntil { completedStatementFor("lnk-2") })
    }

    // Each file is fetched for the device, shown, and marked complete
    @Test
    fun viewingAFileShowsItAndMarksItComplete() {
        // Removes the handbook's completion so viewing has to set it, and builds a text document
        // item from a copy of it with a licence and a server file.
        synchronized(state) {
            state.users["alice"]!!.getAsJsonObject("completions").remove("pdf-1")
            val doc = state.item("pdf-1").deepCopy()
            for ((k, v) in listOf("Id" to "doc-1", "Name" to "Expenses policy", "DisplayType" to "Document", "FriendlyType" to "Document",
                    "LaunchPath" to "expenses.txt", "OriginalFilename" to "expenses.txt", "ActivityId" to "https://demo.learnerportal.example/activities/doc-1")) {
                doc.addProperty(k, v)
            }
            state.items.add(doc)
            state.users["alice"]!!.getAsJsonArray("licences").add(JsonPrimitive("doc-1"))
            state.files["/content/doc-1/expenses.txt"] = "Keep every receipt.\n".toByteArray()
        }
        signedIn()

        openContent(open<FileLandingFragment>("img-1"))
        // The image opens in the image page.
        val image = shown<ImageFragment>()
        assertNotNull(image.find<ImageView>(R.id.imageview).drawable)
        assertTrue(AppHost.idleUntil { item("img-1").completion == "Completed" })
        home.get().onBackPressed()
        // Two backs: the image page, then the image's landing page.
        home.get().onBackPressed()

        openContent(open<FileLandingFragment>("pdf-1"))
        val pdf = AppHost.started { it.component?.className == PDFViewer::class.java.name }
        assertEquals(item("pdf-1").getDownloadLocation(home.get()), pdf.getStringExtra("FILE"))
        // The file starts with the PDF header, so real content was written.
        assertTrue(File(pdf.getStringExtra("FILE")!!).readText().startsWith("%PDF-"))
        assertEquals("Completed", item("pdf-1").completion)
        home.get().onBackPressed()

        openContent(open<FileLandingFragment>("doc-1"))
        val other = AppHost.started { it.action == Intent.ACTION_VIEW }
        val file = File(item("doc-1").getDownloadLocation(home.get()))
        // The text document goes to another app through the file provider address of its
        // downloaded file.
        assertEquals(FileProvider.getUriForFile(home.get(), "com.obvotec.agylia.agylia.fileprovider", file), other.data)
        assertEquals("Keep every receipt.\n", file.readText())
        assertEquals("Completed", item("doc-1").completion)
    }

    @Test
    fun curriculumListsItsEntriesInOrderAndEnrolsByItsMode() {
        synchronized(state) { state.item("img-1").addProperty("EnrolmentMode", "RequiredWithAdminApprover") }   // alice: "Not enrolled"
        signedIn()
        val page = open<CurriculumLandingFragment>("cur-1")
        // Opening the curriculum leads the server to record the user as enrolled.
        assertTrue(AppHost.idleUntil { alice("enrolments", "cur-1") == "Enrolled" })
        // A curriculum has no Open button; its rows open the items.
        assertEquals(View.GONE, page.find<View>(R.id.open_btn).visibility)
        val list = page.find<RecyclerView>(R.id.curriculumItemList)
        check(AppHost.idleUntil { (list.adapter as CurriculumItemAdaptor).hasAccess })
        val rows = rows(list)
        // Rows keep the curriculum's order.
        assertEquals(listOf("Staff handbook", "Office floor plan"), rows.map { it.findViewById<TextView>(R.id.titleText).text.toString() })
        // Locked, the row of an item not enrolled on opens nothing; unlocked again, it is plain and opens its item
        val adapter = list.adapter as CurriculumItemAdaptor
        adapter.lockContent()
        AppHost.idleUntil(300) { false }
        // While locked, the row of the item not enrolled on opens nothing and the curriculum page
        // stays.
        rows[1].performClick()
        AppHost.idleUntil(300) { false }
        assertSame(page, AppHost.page(home))
        adapter.unlockContent()
        AppHost.idleUntil(300) { false }
        // Unlocked, the row's title is drawn in the normal dark colour.
        assertEquals(home.get().getColor(R.color.textDark), rows[1].findViewById<TextView>(R.id.titleText).currentTextColor)
        rows[1].performClick()
        assertEquals("Office floor plan", shown<FileLandingFragment>().text(R.id.title_txt))
    }

    // A curriculum row stays locked until a prerequisite is complete
    @Test
    fun aLockedEntryOnlyExplainsWhy() {
        // Without the handbook's completion, the floor plan row stays locked.
        synchronized(state) { state.users["alice"]!!.getAsJsonObject("completions").remove("pdf-1") }
        signedIn()
        val page = open<CurriculumLandingFragment>("cur-1")
        val list = page.find<RecyclerView>(R.id.curriculumItemList)
        check(AppHost.idleUntil { (list.adapter as CurriculumItemAdaptor).hasAccess })
        rows(list)[1].performClick()
        AppHost.idleUntil(500) { false }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // A locked row only shows this dialog and opens nothing.
        assertEquals("You must first complete the previous item", shadowOf(dialog).message.toString())
        assertSame(page, AppHost.page(home))

        // The first row's icon downloads its item; the finished download unlocks no other row
        dialog.dismiss()
        val icon = rows(list)[0].findViewById<View>(R.id.download_btn)
        assertEquals(View.VISIBLE, icon.visibility)
        // The first row's download icon downloads the handbook.
        icon.performClick()
        assertTrue(AppHost.idleUntil { item("pdf-1").currentDownloadState == DownloadState.DOWNLOADED })
        AppHost.idleUntil(500) { false }
        rows(list)[1].performClick()
        AppHost.idleUntil(500) { false }
        // A download is not a completion, so the second row still only shows the dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertSame(page, AppHost.page(home))
    }

    // Enrolment on a curriculum that needs an approver; a failed request leaves the button as it was
    @Test
    fun enrolAndCancelToggleAndAFailedRequestDoesNotCrash() {
        signedIn()
        val page = open<CurriculumLandingFragment>("cur-2")
        val button = page.find<TextView>(R.id.open_btn)
        // The button reads " Cancel enrolment", leading space included, while enrolment is
        // pending.
        assertEquals(" Cancel enrolment", button.text.toString())
        button.performClick()
        assertTrue(AppHost.idleUntil { button.text.toString() == "Enrol" })
        assertEquals("NotEnrolled", alice("enrolments", "cur-2"))
        button.performClick()
        assertTrue(AppHost.idleUntil { button.text.toString() == "Cancel" })
        // Enrolling again needs an approver, so the state returns to pending.
        assertEquals("PendingAdminApproval", alice("enrolments", "cur-2"))

        button.performClick()
        assertTrue(AppHost.idleUntil { button.text.toString() == "Enrol" })
        // With the server stopped, the enrol request fails and the button keeps its text.
        backend.server.stop()
        button.performClick()
        AppHost.idleUntil(2000) { false }
        assertEquals("Enrol", button.text.toString())
    }

    @Test
    fun registeringInterestInAnEvent() {
        signedIn()
        val page = open<EventItemFragment>("evt-1")
        val button = page.find<TextView>(R.id.button_event_register_interest)
        check(AppHost.idleUntil { page.text(R.id.title_txt) == "Induction day" && button.isEnabled })
        // The event lists three sessions.
        assertEquals(3, rows(page.find(R.id.sessions_list)).size)
        button.performClick()
        // Registering interest disables the button and sets its text from the app's string.
        assertTrue(AppHost.idleUntil { !button.isEnabled && button.text.toString() == home.get().getString(R.string.interest_registered) })
        assertEquals("PendingAdminApproval", alice("enrolments", "evt-1"))
    }

    /** Does [act] on the page shown, then goes back at once, before the main looper runs any answer. */
    private fun leaveRightAfter(act: () -> Unit) {
        // The fragment manager is taken before act, since act replaces the page shown.
        val pages = AppHost.page(home)!!.parentFragmentManager
        act()
        pages.executePendingTransactions()
        val left = AppHost.page(home)!!
        home.get().onBackPressed()
        pages.executePendingTransactions()
        // The page left has been removed before any answer arrives.
        assertFalse(left.isAdded)
    }

    // Pages left before their answer (enrolment, interest, session, attachments); it finds them gone, nothing is thrown, and what was asked is done
    @Test
    fun pagesLeftBeforeTheirAnswer() {
        // These two items need a designated approver; the enrolments still end as Enrolled below.
        synchronized(state) { for (id in listOf("vid-1", "img-1")) state.item(id).addProperty("EnrolmentMode", "RequiredWithDesignatedApprover") }
        signedIn()
        leaveRightAfter { open<CurriculumLandingFragment>("cur-2").find<View>(R.id.open_btn).performClick() }   // Cancel enrolment
        leaveRightAfter { open<VideoLandingFragment>("vid-1").find<View>(R.id.open_btn).performClick() }   // Enrol
        leaveRightAfter { open<FileLandingFragment>("img-1").find<View>(R.id.open_btn).performClick() }   // Enrol
        // Each request left behind was still carried out.
        assertTrue(AppHost.idleUntil { alice("enrolments", "cur-2") == "NotEnrolled" && alice("enrolments", "vid-1") == "Enrolled" && alice("enrolments", "img-1") == "Enrolled" })

        val event = open<EventItemFragment>("evt-1")
        check(AppHost.idleUntil { event.find<View>(R.id.button_event_register_interest).isEnabled })
        leaveRightAfter { event.find<View>(R.id.button_event_register_interest).performClick() }
        assertTrue(AppHost.idleUntil { alice("enrolments", "evt-1") == "PendingAdminApproval" })

        val again = open<EventItemFragment>("evt-1")
        // Row 1 is ses-1, the session that can be joined.
        sessionRow(again, 1).performClick()
        check(AppHost.idleUntil { enrolDialog(again)?.dialog?.isShowing == true })
        leaveRightAfter {   // the dialog runs its tap from the main looper; the back end holds the answer until then
            synchronized(state) { (enrolDialog(again)!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); AppHost.advance(0) }
        }
        assertTrue(AppHost.idleUntil { alice("sessions", "ses-1") == "Enrolled" })

        leaveRightAfter { home.get().controller.viewContent(item("pdf-1"), true) }   // its attachments
        // Waits until the server is quiet so no answer arrives after the test.
        AppHost.untilQuiet(backend.server)   // the session's sync has ended too
    }

    /**
     * null until the enrol dialog has been added.
     */
    private fun enrolDialog(page: Fragment) = page.parentFragmentManager.findFragmentByTag("EnrolActionDialogFragment") as DialogFragment?

    /** Rows newest first: ses-2 (no seats), ses-1, ses-3 (attended, past). */
    private fun sessionRow(page: Fragment, i: Int) = rows(page.find(R.id.sessions_list))[i]

    @Test
    fun enrollingOnASessionAndCancelling() {
        signedIn()
        val page = open<EventItemFragment>("evt-1")
        // Row 1 is ses-1, which opens the enrol dialog.
        sessionRow(page, 1).performClick()
        check(AppHost.idleUntil { enrolDialog(page)?.dialog?.isShowing == true })
        (enrolDialog(page)!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { alice("sessions", "ses-1") == "Enrolled" })
        // ses-1 is the event's first session; after enrolment it has 11 seats left.
        assertEquals(11, synchronized(state) { state.item("evt-1").getAsJsonArray("Sessions")[0].asJsonObject.get("availableSeats").asInt })
        assertTrue(AppHost.idleUntil { sessionRow(page, 1).findViewById<TextView>(R.id.session_status).text.toString() == "Attending" })

        // Tapping the session again offers cancelling, which the positive button confirms.
        sessionRow(page, 1).performClick()
        check(AppHost.idleUntil { enrolDialog(page)?.dialog?.isShowing == true })
        (enrolDialog(page)!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { alice("sessions", "ses-1") == "NotEnrolled" })
    }

    // Session guards: no seats, enrolment deadline passed, attended; then no self-enrolment
    @Test
    fun sessionsThatCannotBeTakenOpenNoDialog() {
        // The first session's original deadline is kept to restore later.
        val ses1 = synchronized(state) { state.item("evt-1").getAsJsonArray("Sessions")[0].asJsonObject }
        val deadline = synchronized(state) { ses1.get("enrolmentDeadline").asString }
        // A deadline in the past blocks enrolment on ses-1.
        synchronized(state) { ses1.addProperty("enrolmentDeadline", "2020-01-01T00:00:00Z") }
        signedIn()
        val page = open<EventItemFragment>("evt-1")
        // None of the three rows opens a dialog: no seats, deadline passed, already attended.
        for (i in 0..2) {
            sessionRow(page, i).performClick()
            AppHost.idleUntil(300) { false }
            assertNull(enrolDialog(page))
        }
        synchronized(state) {
            ses1.addProperty("enrolmentDeadline", deadline)
            state.item("evt-1").addProperty("EnrolmentMode", "EnrollmentWithoutSelfEnrollment")
        }
        // Fetches the catalogue again so the new enrolment mode reaches the local database.
        home.get().getCatalogue()
        check(AppHost.idleUntil { item("evt-1").enrolmentMode == "EnrollmentWithoutSelfEnrollment" })
        // With self-enrolment off, even the restored ses-1 opens no dialog.
        sessionRow(page, 1).performClick()
        AppHost.idleUntil(300) { false }
        assertNull(enrolDialog(page))
    }

    @Test
    fun attachmentsOpenThroughASignedRequest() {
        signedIn()
        val page = open<FileLandingFragment>("pdf-1")
        val button = page.find<TextView>(R.id.attachment_btn)
        // The handbook has two attachments.
        check(AppHost.idleUntil { button.visibility == View.VISIBLE && button.text.toString() == "2 attachments" })
        button.performClick()
        check(AppHost.idleUntil { home.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet")?.view != null })
        val list = home.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet")!!.find<RecyclerView>(R.id.attachment_list)
        val rows = rows(list)
        assertEquals(listOf("handbook-summary.html", "holiday-form.txt"), rows.map { it.findViewById<TextView>(R.id.attachment_name_txt).text.toString() })
        rows[1].performClick()
        val view = AppHost.started { it.action == Intent.ACTION_VIEW }
        // The attachment is saved under the app's files folder in content, by its name.
        val file = File(home.get().filesDir, "content/holiday-form.txt")
        assertEquals(FileProvider.getUriForFile(home.get(), "com.obvotec.agylia.agylia.fileprovider", file), view.data)
        // The saved file holds the server's bytes for that attachment.
        assertEquals(String(synchronized(state) { state.files["/attachments/pdf-1/holiday-form.txt"]!! }), file.readText())
    }

    @Test
    fun likeAndBookmarkAreStoredAndMarkedForSync() {
        signedIn()
        val page = open<FileLandingFragment>("pdf-1")
        val like = page.find<ImageView>(R.id.like_btn)
        val prefs = home.get().preferencesController!!
        // Each tap marks preferences for sync.
        like.performClick()
        assertTrue(prefs.needsToSync)
        assertEquals(R.drawable.favorite_icon_24, icon(like))
        assertFalse(prefs.getFromLocalPrefs("likes")!!.single { it.item == "pdf-1" }.isDeleted)
        like.performClick()
        assertEquals(R.drawable.favorite_border_24, icon(like))
        // A second tap keeps the like entry but marks it deleted.
        assertTrue(prefs.getFromLocalPrefs("likes")!!.single { it.item == "pdf-1" }.isDeleted)
        page.find<View>(R.id.bookmark_btn).performClick()
        assertTrue(prefs.needsToSync)
        assertFalse(prefs.getFromLocalPrefs("bookmarks")!!.single { it.item == "pdf-1" }.isDeleted)
    }

    // The back end's answer for alice and the item; no licence greys Open
    @Test
    fun openIsEnabledOnlyWithALicence() {
        signedIn()
        val licensed = open<FileLandingFragment>("pdf-1")
        assertTrue(AppHost.idleUntil { licensed.find<View>(R.id.open_btn).isEnabled })
        home.get().onBackPressed()
        val unlicensed = open<FileLandingFragment>("pdf-2")
        // Without a licence the status reads "Licence required" and Open stays disabled.
        assertTrue(AppHost.idleUntil { unlicensed.text(R.id.status_txt) == "Licence required" })
        assertFalse(unlicensed.find<View>(R.id.open_btn).isEnabled)
        // At least one licence check for each of the two pages opened.
        assertTrue(synchronized(state) { state.requests.count { it == "POST https://localhost:8443/licence/check" } >= 2 })
    }
}
