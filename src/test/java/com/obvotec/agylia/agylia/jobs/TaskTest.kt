/*
 * Robolectric tests that sign alice in and drive one task's landing page against the local back
 * end from BackendRule, checking both what the screens show and what the server has stored for the
 * task. Every test starts with openTask, which waits until the catalogue item and profile are in
 * Realm and then opens the task through Home's controller; reopenTask repeats only that last step.
 * Tabs are reached by moving the ViewPager and waiting for the matching child fragment to have a
 * view. Server task state is always read while holding the lock on the server's state object.
 */
package com.obvotec.agylia.agylia.jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TileFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.CommentsFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.InstructionsFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.SubmitFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskLandingFragment
import com.obvotec.agylia.agylia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * JUnit creates a new instance for each test, so each test also builds a new BackendRule.
 */
@RunWith(RobolectricTestRunner::class)
class TaskTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * Only openTask assigns this, so calling reopenTask first fails with an uninitialized-property
     * error.
     */
    private lateinit var home: ActivityController<HomeActivity>
    /**
     * The getter reads backend.server each time, so it follows a server that has been replaced.
     */
    private val state get() = backend.server.state

    /** alice opens her task from the item router; the page shows once the task has come back. */
    private fun openTask(): TaskLandingFragment {
        home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        // Both are needed: reopenTask dereferences the item with !!, and the page depends on the
        // stored profile.
        check(AppHost.idleUntil { home.get().realmDB!!.getCatalogItemViaIdOrNull("tsk-1") != null && home.get().userProfileFromRealm != null })
        return reopenTask()
    }

    private fun reopenTask(): TaskLandingFragment {
        home.get().controller.viewContent(home.get().realmDB!!.getCatalogItemViaIdOrNull("tsk-1")!!, true)
        // The page only counts as loaded once the pager has an adapter, which happens after the
        // task has come back.
        check(AppHost.idleUntil { (AppHost.page(home) as? TaskLandingFragment)?.find<ViewPager>(R.id.pager)?.adapter != null })
        return AppHost.page(home) as TaskLandingFragment
    }

    /**
     * The type is reified so the fragment list can be filtered with "is T". Setting currentItem
     * makes the pager create that tab, and the wait ensures its view exists before text is read.
     */
    private inline fun <reified T : Fragment> tab(page: TaskLandingFragment, position: Int): T {
        page.find<ViewPager>(R.id.pager).currentItem = position
        check(AppHost.idleUntil { page.childFragmentManager.fragments.any { it is T && it.view != null } })
        return page.childFragmentManager.fragments.first { it is T } as T
    }

    /**
     * requireView throws if the fragment has no view yet, so call these only after tab() or
     * reopenTask.
     */
    private fun <V : View> Fragment.find(id: Int): V = requireView().findViewById(id)
    private fun Fragment.text(id: Int) = find<TextView>(id).text.toString()

    private fun rows(list: RecyclerView): List<View> {
        // Returns only when every adapter item has a bound child row, so the result is the whole
        // list in adapter order. If not all items get laid out, the check throws.
        check(AppHost.idleUntil { list.adapter != null && list.childCount == list.adapter!!.itemCount })
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The task entry is keyed by task id and user joined with "|". The !! throws if the server
     * holds no state for that pair.
     */
    private fun <T> task(read: (JsonObject) -> T): T = synchronized(state) { read(state.taskStates["tsk-1|alice"]!!) }

    @Test
    fun taskLandingShowsItsTabsAndStatus() {
        val page = openTask()
        val tabs = page.find<TabLayout>(R.id.tab_layout)
        // This tab order fixes the pager positions 0, 1 and 2 that the other tests pass to tab().
        assertEquals(listOf("Instructions", "Submission", "Comments"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("In progress", page.text(R.id.status_txt))
        val instructions = tab<InstructionsFragment>(page, 0)
        assertTrue(instructions.text(R.id.description_txt).contains("Write a few lines about your first week"))
        assertEquals("1 attachment", instructions.text(R.id.attachment_btn))

        // After re-creation the task page is not restored, so the test expects the tile page
        // instead.
        home.recreate()   // a configuration change re-creates the screen with its pages; Home opens again
        assertTrue(AppHost.idleUntil { AppHost.page(home) is TileFragment })
    }

    @Test
    fun savingSubmittingAndCancellingTheSubmission() {
        val page = openTask()
        val submit = tab<SubmitFragment>(page, 1)
        val text = submit.find<TextView>(R.id.msg_txt)
        assertEquals("My first week: I met the team and read the handbook.", text.text.toString())
        text.text = "Week one: met the team."
        submit.find<View>(R.id.save_btn).performClick()
        // Saving only changes the server copy, so the wait polls the task's "text" until it
        // matches the edited field.
        assertTrue(AppHost.idleUntil { task { it.get("text").asString } == "Week one: met the team." })

        submit.find<View>(R.id.sub_btn).performClick()
        // The submit button becomes Cancel once the submission has been accepted, and the status
        // and the server's completionState change with it.
        assertTrue(AppHost.idleUntil { submit.text(R.id.sub_btn) == "Cancel" })
        assertEquals("Pending Approval", page.text(R.id.status_txt))
        assertEquals("Pending Approval", task { it.get("completionState").asString })
        // The submitted text is the first entry in the task's history, so saving before submitting
        // is what puts it there.
        assertEquals("Week one: met the team.", task { it.getAsJsonArray("history")[0].asJsonObject.get("text").asString })
        assertFalse(text.isEnabled)

        home.get().onBackPressed()   // reopened, the pending submission still cannot be edited
        // The result is not checked; this only waits for the task page to leave.
        AppHost.idleUntil { AppHost.page(home) !is TaskLandingFragment }
        val reopened = reopenTask()
        val again = tab<SubmitFragment>(reopened, 1)
        assertFalse(again.find<TextView>(R.id.msg_txt).isEnabled)
        // While the submission is pending, the same button cancels it, putting both the page and
        // the server back to "In progress".
        again.find<View>(R.id.sub_btn).performClick()
        assertTrue(AppHost.idleUntil { again.text(R.id.sub_btn) == "Submit" })
        assertEquals("In progress", reopened.text(R.id.status_txt))
        assertEquals("In progress", task { it.get("completionState").asString })
    }

    @Test
    fun aSubmissionFailingOrAnsweredAfterLeavingChangesNothingLocally() {
        // Declared var because the tab is fetched again after the page is reopened.
        var submit = tab<SubmitFragment>(openTask(), 1)
        submit.find<View>(R.id.save_btn).performClick()
        home.get().onBackPressed()   // left before the answer comes
        assertTrue(AppHost.idleUntil { AppHost.page(home) !is TaskLandingFragment })
        // This condition never holds, so idleUntil runs to its limit of 1000, giving the save's
        // late answer time to arrive while the page is gone.
        AppHost.idleUntil(1000) { false }

        submit = tab(reopenTask(), 1)
        backend.server.stop()   // the network is down
        submit.find<View>(R.id.sub_btn).performClick()
        // A failed submit re-enables the button; the local completionState and the button label
        // must stay as they were.
        assertTrue(AppHost.idleUntil { submit.find<View>(R.id.sub_btn).isEnabled })
        assertEquals("In progress", submit.taskItem.task!!.completionState)
        assertEquals("Submit", submit.text(R.id.sub_btn))
    }

    @Test
    fun evidenceFilesOpenAndCanAllBeRemoved() {
        val page = openTask()
        tab<SubmitFragment>(page, 1).find<View>(R.id.files_btn).performClick()
        check(AppHost.idleUntil { home.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet")?.view != null })
        // The sheet lists each evidence file followed by a final "Remove all" row.
        val rows = rows(home.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet")!!.find(R.id.attachment_list))
        assertEquals(listOf("week-one-notes.txt", "Remove all"), rows.map { it.findViewById<TextView>(R.id.attachment_name_txt).text.toString() })

        rows[0].performClick()
        val view = AppHost.started { it.action == Intent.ACTION_VIEW }
        val file = File(home.get().filesDir, "content/week-one-notes.txt")
        // The opened file must be the downloaded copy under filesDir/content, exposed through the
        // app's FileProvider authority.
        assertEquals(FileProvider.getUriForFile(home.get(), "com.obvotec.agylia.agylia.fileprovider", file), view.data)
        // The local file's text must equal the bytes the server stores at the evidence path.
        assertEquals(String(synchronized(state) { state.files["/task-evidence/tsk-1/u-1001/week-one-notes.txt"]!! }), file.readText())
        home.get().controller.openWebfile("https://localhost:8443/task-evidence/tsk-1/u-1001/gone.txt", "gone.txt")   // a download that fails opens nothing
        // No activity may start within 2000 after a download that fails.
        assertFalse(AppHost.idleUntil(2000) { shadowOf(home.get().application).nextStartedActivity != null })

        rows[1].performClick()
        // "Remove all" clears the task's evidence array on the server.
        assertTrue(AppHost.idleUntil { task { it.getAsJsonArray("evidence").size() } == 0 })
    }

    @Test
    fun commentsAreListedAndAdded() {
        val page = openTask()
        val comments = tab<CommentsFragment>(page, 2)
        val list = comments.find<RecyclerView>(R.id.comments_lst)
        val rows = rows(list)
        // Row 1 is the input row with the edit field and send button, not a comment.
        assertEquals(2, rows.size)
        assertEquals("Erin Evans", rows[0].findViewById<TextView>(R.id.name_txt).text.toString())
        assertEquals("Looking forward to reading this.", rows[0].findViewById<TextView>(R.id.comment_txt).text.toString())

        rows[1].findViewById<TextView>(R.id.edittxt).text = "Thanks, it is done."
        rows[1].findViewById<View>(R.id.send_btn).performClick()
        assertTrue(AppHost.idleUntil { list.adapter!!.itemCount == 3 })
        assertEquals("Thanks, it is done.", task { it.getAsJsonArray("comments")[1].asJsonObject.get("comment").asString })
        // The new comment takes index 1, so the input row stays last after the list grows to three
        // items.
        assertEquals("Thanks, it is done.", rows(list)[1].findViewById<TextView>(R.id.comment_txt).text.toString())
    }
}
