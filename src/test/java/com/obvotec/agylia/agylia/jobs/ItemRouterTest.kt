/*
 * Exercises the item router, which opens a catalogue item on a landing page, in a viewer or
 * through another app, and the search page, which lists types and categories and filters items by
 * text. Tests sign in, wait for the catalogue to hold an item, then call the controller or tap
 * rows. Helpers read the current navigation destination, write an item's file to its download
 * location, and read or tap list rows by a text view id. Each read or edit of the server's state
 * is made inside synchronized on that state.
 */
package com.obvotec.agylia.agylia.jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.Search.SearchFragment
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.ImageFragment
import com.obvotec.agylia.agylia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Open a catalogue item (the router), and search and browse the catalogue. */
@RunWith(RobolectricTestRunner::class)
class ItemRouterTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own rule.
     */
    @get:Rule
    val backend = BackendRule()

    private fun item(home: ActivityController<HomeActivity>, id: String): CatalogueItem {
        // Waits until the catalogue holds the id; tests also call this to make sure the catalogue
        // has loaded before searching.
        AppHost.idleUntil { home.get().agyliaApplication.catalogueService.getItemById(id) != null }
        return home.get().agyliaApplication.catalogueService.getItemById(id)!!
    }

    private fun shown(home: ActivityController<HomeActivity>) = home.get().navController!!.currentDestination!!.id

    /** The item as a finished download: the content host's file at the item's download location. */
    private fun downloaded(home: ActivityController<HomeActivity>, item: CatalogueItem, bytes: ByteArray? = null): String {
        // The path comes from the item itself, so the file sits at the location the item reports.
        val path = item.getDownloadLocation(home.get())
        // Creates missing parent folders so the write does not fail on an absent directory.
        File(path).parentFile!!.mkdirs()
        // Without bytes, the server's content file for the item's id and original file name is
        // copied; the !! throws if the server holds no such file.
        File(path).writeBytes(bytes ?: synchronized(backend.server.state) { backend.server.state.files["/content/${item.id}/${item.originalFilename}"]!! })
        return path
    }

    private fun rows(list: RecyclerView, id: Int): List<String> {
        // Waits out the whole 2000 so the list's adapter and layout settle before rows are read.
        AppHost.idleUntil(2000) { false }
        // A list with no adapter gives no rows; a row that is not laid out makes the !! throw.
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }
    }

    private fun tap(list: RecyclerView, id: Int, text: String) {
        // A missing text gives -1, and the holder lookup below then throws.
        val position = rows(list, id).indexOf(text)
        // Clicks the text view when it has its own click listener, otherwise the whole row.
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { it.findViewById<View>(id).takeIf { v -> v.hasOnClickListeners() } ?: it }.performClick()
        AppHost.idleUntil(2000) { false }
    }

    private fun search(home: ActivityController<HomeActivity>): SearchFragment {
        home.get().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.search_fragment_nav
        AppHost.idleUntil { AppHost.page(home) is SearchFragment }
        return AppHost.page(home) as SearchFragment
    }

    private fun type(page: SearchFragment, text: String) {
        page.requireView().findViewById<SearchView>(R.id.search_txt).setQuery(text, false)
        // Moves the clock on 100 so work the query left pending can run.
        AppHost.advance(100)
    }

    @Test
    fun viewContentRoutesByFriendlyType() {
        synchronized(backend.server.state) {   // a file no landing page or viewer of the app shows
            backend.server.state.items.add(backend.server.state.items.map { it.asJsonObject }.first { it.get("Id").asString == "pdf-2" }.deepCopy()
                .apply { addProperty("Id", "doc-1"); addProperty("FriendlyType", "Document"); addProperty("OriginalFilename", "notes.txt") })
        }
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        val controller = home.get().controller
        // Each pair is an item id and the destination the router must show for it when
        // viewContent's second argument is true.
        for ((id, page) in listOf("tsk-1" to R.id.taskLandingFragment, "aud-1" to R.id.audioLandingFragment, "evt-1" to R.id.event_item,
                "vid-1" to R.id.videoLandingFragment, "cur-1" to R.id.curriculumLandingFragment, "pdf-1" to R.id.file_fragment_nav)) {
            val item = item(home, id)
            controller.viewContent(item, true)
            AppHost.idleUntil(1000) { false }
            // The id is the assertion message, naming the item that routed wrong.
            assertEquals(id, page, shown(home))
            assertEquals(item.primaryKey, AppHost.page(home)!!.requireArguments().getString("catalogueItemId"))
        }

        // With the handbook downloaded and the second argument false, it opens in the PDF viewer
        // activity with the file path as the FILE extra.
        val pdf = downloaded(home, item(home, "pdf-1"))
        controller.viewContent(item(home, "pdf-1"), false)
        val viewer = AppHost.open(PDFViewer::class.java)
        assertEquals(pdf, viewer.intent.getStringExtra("FILE"))
        assertEquals(1, viewer.get().findViewById<RecyclerView>(R.id.pdf_pages).adapter!!.itemCount)   // the handbook's one page
        // Opening the PDF also marks the item completed.
        assertEquals("Completed", item(home, "pdf-1").completion)

        // A downloaded image opens the image page, with its path as argument.
        val image = downloaded(home, item(home, "img-1"))
        controller.viewContent(item(home, "img-1"), false)
        AppHost.idleUntil(1000) { false }
        assertEquals(R.id.imageFragment, shown(home))
        assertEquals(image, AppHost.page(home)!!.requireArguments().getString(ImageFragment.PATH))

        val doc = item(home, "doc-1")
        // The document's bytes are written here rather than copied from the server.
        downloaded(home, doc, "Notes".toByteArray())
        controller.viewContent(doc, false)
        // Other files go to another app through a view intent carrying a file provider address,
        // the MIME type from the .txt name and read permission.
        val view = AppHost.started { it.action == Intent.ACTION_VIEW }
        assertEquals("content://com.obvotec.agylia.agylia.fileprovider/content/doc-1/notes.txt", view.dataString)
        assertEquals("text/plain", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)   // no app on the device opens text files
        controller.viewContent(doc, false)
        // When no activity can take the intent, the router shows this toast instead.
        assertEquals("No application installed to open this file type", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchListsTypesAndCategoriesFiltersAndOpens() {
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        // Waits for the catalogue before opening search.
        item(home, "pdf-1")
        var page = search(home)
        // The expected type rows: the server's distinct display types, sorted, after the "Types"
        // heading row.
        val types = synchronized(backend.server.state) { backend.server.state.items.map { it.asJsonObject.get("DisplayType").asString }.distinct().sorted() }
        assertEquals(listOf("Types") + types, rows(page.requireView().findViewById(R.id.type_search_list), R.id.item_txt))
        assertEquals(listOf("Categories", "Compliance", "Onboarding", "Skills"), rows(page.requireView().findViewById(R.id.categorie_search_list), R.id.item_txt))

        tap(page.requireView().findViewById(R.id.type_search_list), R.id.item_txt, "PDF")
        // Tapping a type opens the see-all page for it.
        assertTrue(AppHost.page(home) is SeeAllFragment)
        // the tiles' catalogue rows (Onboarding) narrow what a type lists
        assertEquals(listOf("Staff handbook"), rows(AppHost.page(home)!!.requireView().findViewById(R.id.see_all_list), R.id.content_title))
        home.get().onBackPressed()

        AppHost.idleUntil { AppHost.page(home) is SearchFragment }
        page = AppHost.page(home) as SearchFragment
        type(page, "handbook")
        val results = page.requireView().findViewById<RecyclerView>(R.id.item_search_list)
        assertEquals(listOf("Staff handbook", "New starter curriculum"), rows(results, R.id.content_title))   // name or description
        // While a query is active the type list is empty.
        assertEquals(listOf<String>(), rows(page.requireView().findViewById(R.id.type_search_list), R.id.item_txt))
        tap(results, R.id.content_title, "Staff handbook")
        assertEquals(R.id.file_fragment_nav, shown(home))
        assertEquals(item(home, "pdf-1").primaryKey, AppHost.page(home)!!.requireArguments().getString("catalogueItemId"))
    }

    @Test
    fun aLockedItemOpensTheCurriculumThatLocksIt() {
        // Without the handbook's completion, the floor plan stays locked behind the curriculum.
        synchronized(backend.server.state) { backend.server.state.users["alice"]!!.getAsJsonObject("completions").remove("pdf-1") }
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        item(home, "img-1")
        val page = search(home)
        type(page, "floor plan")
        tap(page.requireView().findViewById(R.id.item_search_list), R.id.content_title, "Office floor plan")
        // A locked item tapped in search opens the curriculum that locks it, with that
        // curriculum's primary key.
        assertEquals(R.id.curriculumLandingFragment, shown(home))
        assertEquals(item(home, "cur-1").primaryKey, AppHost.page(home)!!.requireArguments().getString("catalogueItemId"))
    }

    @Test
    fun aSearchStillPendingWhenTheFieldIsClearedOrTheAppClosesDoesNotRun() {
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        item(home, "pdf-1")
        val page = search(home)
        val field = page.requireView().findViewById<SearchView>(R.id.search_txt)
        // The query is set without moving the clock, so its search is still pending.
        field.setQuery("handbook", false)
        // Clearing the field before the clock moves: results stay empty and the type list returns,
        // so the pending search did not run.
        type(page, "")
        assertEquals(listOf<String>(), rows(page.requireView().findViewById(R.id.item_search_list), R.id.content_title))
        assertEquals("Types", rows(page.requireView().findViewById(R.id.type_search_list), R.id.item_txt)[0])

        field.setQuery("handbook", false)
        // The query is pending again when the activity is destroyed; moving the clock afterwards
        // must throw nothing.
        home.pause().stop().destroy()   // the app is closed at once
        AppHost.advance(100)
        // The search page is detached from the destroyed activity.
        assertTrue(page.activity == null)
    }

    @Test
    fun searchesWithoutResults() {
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        item(home, "pdf-1")
        val page = search(home)
        // A query matching nothing gives no results, and the type list stays with its heading
        // first.
        type(page, "zzzz")
        assertEquals(listOf<String>(), rows(page.requireView().findViewById(R.id.item_search_list), R.id.content_title))
        assertEquals("Types", rows(page.requireView().findViewById(R.id.type_search_list), R.id.item_txt)[0])

        tap(page.requireView().findViewById(R.id.categorie_search_list), R.id.item_txt, "Skills")   // none of it in the tiles' rows
        val empty = AppHost.page(home)!!.requireView().findViewById<TextView>(R.id.empty_txt)
        assertEquals(View.VISIBLE, empty.visibility)
        // The empty text is the app's replacement text for the search-empty key.
        assertEquals(home.get().agyliaApplication.replacmentMap["search-empty"], empty.text.toString())
    }
}
