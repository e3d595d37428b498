/*
 * Drives the home screen inside a Robolectric host against the backend rule's server, editing that
 * server's config JSON before home starts and then reading what the home pages bind. Lists are
 * read through a chain of helpers: list waits for a RecyclerView's adapter, holder scrolls a
 * position into view and waits for its view holder, texts collects one text view from each card,
 * and card maps a title back to its adapter position, which tapTile and entries build on. Position
 * 0 of the tiles list is the header holding the user button, so titles are read from position 1.
 * Server state is touched only inside synchronized blocks on the state or its request list, and a
 * request count taken before an action is compared with one taken after it to prove a new fetch.
 */
package com.obvotec.agylia.agylia.jobs

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.ChatBotActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewFragment
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.HomeActivity.Tiles.EmptyTileAdaptor
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TileDetailFragment
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TileFragment
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TilesAdapter
import com.obvotec.agylia.agylia.HomeActivity.rssfragment.RssFragment
import com.obvotec.agylia.agylia.LearnerPortalActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.tincan.FocusedTinCanFragment
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The home screen (tiles or rows), tile taps, focused home and action links. A tall screen binds every card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeTilesTest {
    /**
     * JUnit creates a new instance of the class for each test, so each test gets its own rule, and
     * the config edits below are made on that rule's server before the test starts home.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Looks up the JSON object stored in the server's key-value map under the app key plus
     * "/config" and hands it to edit while holding the state's lock; edit changes that object in
     * place, and each test that uses this calls it before starting home.
     */
    private fun config(edit: (JsonObject) -> Unit) =
        synchronized(backend.server.state) { edit(backend.server.state.kv.getAsJsonObject(backend.server.state.app + "/config")) }

    /**
     * Counts recorded request lines that contain part anywhere, under the request list's lock, so
     * counts taken before and after an action show whether the action sent a new request.
     */
    private fun requests(part: String) = synchronized(backend.server.state.requests) { backend.server.state.requests.count { part in it } }

    /**
     * Finds the list by id in the page shown now and waits until an adapter is attached; the !!
     * throws when no page is shown, and the list belongs to that page's current view, so it is
     * looked up again after the page changes.
     */
    private fun list(home: ActivityController<HomeActivity>, id: Int): RecyclerView =
        AppHost.page(home)!!.requireView().findViewById<RecyclerView>(id).also { r -> AppHost.idleUntil { r.adapter != null } }

    /** The card at [position], scrolled into view. */
    private fun holder(list: RecyclerView, position: Int): View {
        // A RecyclerView only has view holders for laid-out positions, so the position is scrolled
        // into view before it is looked up.
        list.scrollToPosition(position)
        // Gives layout up to 2000 to bind the scrolled-to position.
        AppHost.idleUntil(2000) { list.findViewHolderForAdapterPosition(position) != null }
        // Throws when the position was never bound, such as a negative position or one past the
        // last item.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The text of [id] on each card, from adapter position [from] on. */
    private fun texts(list: RecyclerView, id: Int, from: Int = 0): List<String> =
        (from until list.adapter!!.itemCount).mapNotNull { holder(list, it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Titles are read from position 1, so a title's index in that list is one less than its
     * adapter position: with Welcome, Featured, Browse, Create, "Featured" has index 1 and is card
     * 2. A title that is not there gives index -1 and so the header at position 0.
     */
    private fun card(list: RecyclerView, title: String): View =
        holder(list, 1 + texts(list, R.id.titleText, 1).indexOf(title))

    private fun tapTile(home: ActivityController<HomeActivity>, title: String) {
        card(list(home, R.id.recyclerView), title).findViewById<View>(R.id.innerCard).performClick()
        // The condition never holds, so this waits out the whole bound and lets the navigation
        // started by the click run.
        AppHost.idleUntil(2000) { false }
    }

    /** The entries a list cell shows. */
    private fun entries(list: RecyclerView, title: String): List<String> {
        // The cell's entries are child views of this group rather than a nested list, so they are
        // read by child index, and mapNotNull drops children without a title.
        val cell = card(list, title).findViewById<android.view.ViewGroup>(R.id.cardItemsList)
        return (0 until cell.childCount).mapNotNull { cell.getChildAt(it).findViewById<TextView>(R.id.titleText)?.text?.toString() }
    }

    /** The user's pull-down on a refresh layout. It hands on to its listener when its settle animation ends in a drawn frame; this host draws none. */
    private fun pull(layout: SwipeRefreshLayout) {
        // One timestamp serves as both down time and event time for every event of the gesture.
        val t = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        // A down at y 10, moves to 60 and then 900, and an up at 900 make one long downward drag
        // through the middle of the layout.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        // Proves the gesture itself started the refresh before the listener is called by hand
        // below.
        assertTrue(layout.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun homeTab(home: ActivityController<HomeActivity>) {
        // Setting the selected item runs the navigation view's listener as a tap on the tiles tab
        // would.
        home.get().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tile_fragment_nav
        AppHost.idleUntil(2000) { false }
    }

    @Test
    fun tilesHomeShowsTheConfiguredSetAndSwipeResyncs() {
        // Nobody is signed in yet, so home shows the unauthenticated tile set.
        var home = AppHost.startToHome()
        var tiles = list(home, R.id.recyclerView)
        assertEquals(listOf("Welcome to Demo Learning", "Featured", "Browse the library", "Create an account"), texts(tiles, R.id.titleText, 1))
        val person = holder(tiles, 0).findViewById<CircleImageView>(R.id.user_btn)
        // createdFromResId names the resource the drawable was made from; before sign-in the user
        // button shows the person placeholder.
        assertEquals(R.drawable.ic_person_black_24dp, shadowOf(person.background).createdFromResId)

        // signIn returns the controller to use from here on, so home is reassigned.
        home = AppHost.signIn(home, "alice", "Learn#2024")
        val swipe = AppHost.page(home)!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Waits until the refresh has ended so the tiles read next come from the signed-in set.
        AppHost.idleUntil { !swipe.isRefreshing }
        tiles = list(home, R.id.recyclerView)
        assertEquals(listOf("Your learning", "Onboarding", "Continue learning", "Featured", "News", "Browse the library"), texts(tiles, R.id.titleText, 1))
        assertEquals(listOf("Welcome to the team", "Safety basics", "Learner portal"), entries(tiles, "Featured"))
        val avatar = holder(tiles, 0).findViewById<CircleImageView>(R.id.user_btn)
        assertTrue(AppHost.idleUntil { AppHost.advance(20); avatar.drawable is BitmapDrawable })   // the avatar service's picture (Picasso delivers as the clock moves)
        assertTrue(requests("avatar-proxy.example") > 0)

        // The number of catalogue requests so far; the pull must add at least one.
        val fetched = requests("/catalogue")
        pull(swipe)
        assertTrue(AppHost.idleUntil { !swipe.isRefreshing })
        assertTrue(requests("/catalogue") > fetched)

        // After the tab is selected again, the list is found afresh instead of reusing the earlier
        // reference.
        homeTab(home)
        tiles = list(home, R.id.recyclerView)
        assertEquals(3, entries(tiles, "Onboarding").size)   // of seven in the category
        assertEquals(listOf("Welcome to the team"), entries(tiles, "Continue learning"))

        // The news tile's adapter position, from its index among the titles read from position 1.
        val news = 1 + texts(tiles, R.id.titleText, 1).indexOf("News")   // a tile with no picture
        // The library card is bound with a picture; binding its holder at the news position below
        // reuses its views as recycling would, so the picture must be cleared rather than kept.
        val library = tiles.getChildViewHolder(card(tiles, "Browse the library")) as TilesAdapter.CardViewHolder
        (tiles.adapter as TilesAdapter).bindViewHolder(library, news)   // its card recycled for the news tile
        assertNull(library.itemView.findViewById<ImageView>(R.id.imageView).drawable)
    }

    @Test
    fun withShowEmptyTilesFalseOnlyTilesWithItemsShow() {
        // showEmptyTiles false asks home to drop tiles with no items; the list cell added below
        // lists completed items and is expected to be left out.
        config {
            it.addProperty("showEmptyTiles", false)
            val set = it.getAsJsonArray("tiles").map { s -> s.asJsonObject }.first { s -> s.get("name").asString == "unauthenticated" }
            val empty = JsonParser.parseString("""{"type": "list-cell", "title": "Nothing yet", "area": "Playlist", "action": "playlist://dynamic/done?filter=completed"}""")
            // A new array holds the empty tile first and then the set's existing tiles, so the
            // hidden tile comes before Featured in config order.
            set.add("tiles", JsonArray().apply { add(empty); addAll(set.getAsJsonArray("tiles")) })
        }
        val home = AppHost.startToHome()
        // Waits for the catalogue to load so emptiness is judged on loaded items, then reselects
        // the tab so the tiles page is built from them.
        AppHost.idleUntil { home.get().agyliaApplication.catalogueService.getFilteredItems(null, null).isNotEmpty() }
        homeTab(home)
        assertEquals(listOf("Welcome to Demo Learning", "Featured", "Browse the library", "Create an account"), texts(list(home, R.id.recyclerView), R.id.titleText, 1))

        tapTile(home, "Featured")   // the tile tapped opens, not the one before it in the config
        assertEquals("Featured", (AppHost.page(home) as TileDetailFragment).tile!!.title)
        // Featured's detail page lists three items.
        assertEquals(3, list(home, R.id.itemList).adapter!!.itemCount)
        home.get().onBackPressed()
        AppHost.idleUntil { AppHost.page(home) is TileFragment }
        tapTile(home, "Browse the library")
        // The library tile opens the rows page, not a tile detail page.
        assertTrue(AppHost.page(home) is HomeViewFragment)
    }

    @Test
    fun tappingTilesOpensPlaylistFeedEntryLinkAndLibrary() {
        config {
            // Two detail cells are appended to the signed-in set: one whose action opens a
            // playlist item in the learner portal, and one whose action opens a web link.
            val set = it.getAsJsonArray("tiles").map { s -> s.asJsonObject }.first { s -> s.get("name").asString == "authenticated" }
            set.getAsJsonArray("tiles").add(JsonParser.parseString("""{"type": "detail-cell", "title": "Your record", "area": "Portal", "action": "playlistitem://static/Featured?name=portal"}"""))
            set.getAsJsonArray("tiles").add(JsonParser.parseString("""{"type": "detail-cell", "title": "Our website", "area": "Link", "action": "link://open?loc=https://www.example.org/"}"""))
        }
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")

        tapTile(home, "Featured")
        assertTrue(AppHost.page(home) is TileDetailFragment)
        // Featured's detail page lists its entries in config order.
        assertEquals(listOf("Welcome to the team", "Safety basics", "Learner portal"), texts(list(home, R.id.itemList), R.id.titleText))
        home.get().onBackPressed()

        AppHost.idleUntil { AppHost.page(home) is TileFragment }
        tapTile(home, "News")
        assertTrue(AppHost.page(home) is RssFragment)
        val feed = list(home, R.id.rss_list)
        // The expected feed: the server's item names sorted by their CreatedOn strings, newest
        // first.
        val news = synchronized(backend.server.state) {
            backend.server.state.items.map { it.asJsonObject }.sortedByDescending { it.get("CreatedOn").asString }.map { it.get("Name").asString }
        }
        // Waits until the feed holds one row per server item.
        assertTrue(AppHost.idleUntil { feed.adapter!!.itemCount == news.size })
        assertEquals(news.take(3), texts(feed, R.id.rss_title).take(3))
        home.get().onBackPressed()

        AppHost.idleUntil { AppHost.page(home) is TileFragment }
        tapTile(home, "Your record")
        val portal = AppHost.started { it.component?.className == LearnerPortalActivity::class.java.name }
        // The portal intent carries the state the playlist item's action maps to.
        assertEquals("app.private.home", portal.getStringExtra("state"))
        home.pause().resume()   // back from the portal

        tapTile(home, "Our website")
        // A link action starts a view intent with the address given in its loc parameter.
        val web = AppHost.started { it.action == Intent.ACTION_VIEW }
        assertEquals("https://www.example.org/", web.dataString)
        home.pause().resume()

        tapTile(home, "Browse the library")
        assertTrue(AppHost.page(home) is HomeViewFragment)
    }

    @Test
    fun aPlaylistTileWithNoItemsShowsTheEmptyMessage() {
        // Points the anonymous set's Featured tile at completed items, so it has nothing to list.
        config {
            val set = it.getAsJsonArray("tiles").map { s -> s.asJsonObject }.first { s -> s.get("name").asString == "unauthenticated" }
            set.getAsJsonArray("tiles").map { t -> t.asJsonObject }.first { t -> t.get("title").asString == "Featured" }
                .addProperty("action", "playlist://dynamic/done?filter=completed")
        }
        val home = AppHost.startToHome()
        tapTile(home, "Featured")
        val items = list(home, R.id.itemList)
        // A playlist with no items gets the empty-tile adapter instead of the item adapter.
        assertTrue(items.adapter is EmptyTileAdaptor)
        AppHost.idleUntil { items.childCount > 0 }
        // The message is the app's replacement text for the empty key, so the test follows
        // whatever text the app holds for it.
        assertEquals(home.get().agyliaApplication.replacmentMap["welcome-getting-started-empty"],
            items.getChildAt(0).findViewById<TextView>(R.id.empty_txt).text.toString())
    }

    @Test
    fun homeRowsWhenTheConfigHasNoTiles() {
        // With no tiles key, home is the rows page even after sign-in.
        config { it.remove("tiles") }
        val home = AppHost.signIn(AppHost.startToHome(), "alice", "Learn#2024")
        assertTrue(AppHost.page(home) is HomeViewFragment)
        val rows = list(home, R.id.home_item_list)
        // Titles are read from position 1, and the check is retried because rows fill as the
        // catalogue arrives.
        assertTrue(AppHost.idleUntil { texts(rows, R.id.row_title, 1) == listOf("Featured", "Onboarding", "Compliance", "New") })
        assertTrue(AppHost.idleUntil { holder(rows, 2).findViewById<RecyclerView>(R.id.row_items).adapter?.itemCount == 7 })   // the category row fills without leaving Home
        // Row position 1 is Featured and position 2 the Onboarding category row.
        val featured = holder(rows, 1).findViewById<RecyclerView>(R.id.row_items)
        assertEquals(5, featured.adapter!!.itemCount)   // three entries and two shadow cards
        assertEquals(listOf("Welcome to the team", "Safety basics", "Learner portal"), texts(featured, R.id.item_name).take(3))

        // Position 1 of the Featured row is Safety basics, which opens the file page.
        holder(featured, 1).performClick()
        AppHost.idleUntil(2000) { false }
        assertEquals(R.id.file_fragment_nav, home.get().navController!!.currentDestination!!.id)
        home.get().onBackPressed()

        AppHost.idleUntil { AppHost.page(home) is HomeViewFragment }
        val again = list(home, R.id.home_item_list)
        // After back the rows are rebuilt, so the test waits for the row count and the category
        // row's seven items again before tapping.
        assertTrue(AppHost.idleUntil { again.adapter!!.itemCount > 2 && holder(again, 2).findViewById<RecyclerView>(R.id.row_items).adapter?.itemCount == 7 })
        // See all on the category row opens a page listing all seven of its items.
        holder(again, 2).findViewById<View>(R.id.row_see_all).performClick()
        AppHost.idleUntil(2000) { false }
        assertTrue(AppHost.page(home) is SeeAllFragment)
        assertEquals(7, list(home, R.id.see_all_list).adapter!!.itemCount)
        home.get().onBackPressed()

        AppHost.idleUntil { AppHost.page(home) is HomeViewFragment }
        // The rows page's refresh layout has a different id from the tiles page's.
        val swipe = AppHost.page(home)!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        AppHost.idleUntil { !swipe.isRefreshing }
        val fetched = requests("/catalogue")
        pull(swipe)
        // The refresh must both end and have sent a new catalogue request.
        assertTrue(AppHost.idleUntil { !swipe.isRefreshing && requests("/catalogue") > fetched })
    }

    @Test
    fun focusEntryMakesTheCourseHomeForSignedInUsers() {
        // Adds to the first items entry a default item with ref "focus" and a course action, which
        // makes that course the home page only once signed in.
        config {
            it.getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("defaultItems")
                .add(JsonParser.parseString("""{"ref": "focus", "title": "Safety basics", "action": "ce://tc-1", "priorityOrder": 0}"""))
        }
        var home = AppHost.startToHome()
        // Without sign-in the focus entry is not applied and tiles show.
        assertTrue(AppHost.page(home) is TileFragment)

        home = AppHost.signIn(home, "alice", "Learn#2024")
        val focused = AppHost.page(home) as FocusedTinCanFragment
        // The web view's shadow records loaded addresses, history and goBack calls.
        val web = shadowOf(focused.webView)
        assertTrue(AppHost.idleUntil { web.lastLoadedUrl != null })
        assertTrue(web.lastLoadedUrl.startsWith("https://localhost:8443/"))
        // Two history entries, so the web view has a page to go back to.
        web.pushEntryToHistory(web.lastLoadedUrl)
        web.pushEntryToHistory("https://localhost:8443/content/tc-1/page2.html")   // the learner moves on in the course
        // Back goes back once inside the course's web view rather than finishing the activity, and
        // the focused page stays.
        home.get().onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(home.get().isFinishing)
        assertTrue(AppHost.page(home) is FocusedTinCanFragment)
    }

    @Test
    fun actionLinksDispatchByScheme() {
        var home = AppHost.startToHome()
        // Without sign-in a forum link only shows a warning toast.
        home.get().controller.performAction("forum://forum.example/general")
        assertEquals(home.get().getString(R.string.unauthed_forum_warning), ShadowToast.getTextOfLatestToast())

        home = AppHost.signIn(home, "alice", "Learn#2024")
        val controller = home.get().controller
        // The portal link starts the portal activity with the portal address and a list state as
        // extras.
        controller.performAction("learner-portal://open")
        val portal = AppHost.started { it.component?.className == LearnerPortalActivity::class.java.name }
        assertEquals("https://demo.learnerportal.example", portal.getStringExtra("loc"))
        assertEquals("app.private.cpd.list", portal.getStringExtra("state"))

        controller.performAction("link://open?loc=https://www.example.org/a")
        assertEquals("https://www.example.org/a", AppHost.started { it.action == Intent.ACTION_VIEW }.dataString)

        // The chatbot intent carries the signed-in user's id.
        controller.performAction("chatbot://bot?key=k1&loc=https://bot.example")
        assertEquals("alice", AppHost.started { it.component?.className == ChatBotActivity::class.java.name }.getStringExtra("uid"))

        // Signed in, the forum link navigates to the forum page and passes the portal key as its
        // secret argument.
        controller.performAction("forum://forum.example/general")
        AppHost.idleUntil(2000) { false }
        assertEquals(R.id.forumFragment, home.get().navController!!.currentDestination!!.id)
        assertEquals("demo-portal-key", AppHost.page(home)!!.requireArguments().getString("secret"))

        // A ce link opens the catalogue item with that id on the file page.
        controller.performAction("ce://pdf-1")
        AppHost.idleUntil(2000) { false }
        assertEquals(R.id.file_fragment_nav, home.get().navController!!.currentDestination!!.id)
        // The argument holds the item's primary key, looked up here from the id in the link.
        val key = home.get().agyliaApplication.catalogueService.getItemById("pdf-1")!!.primaryKey
        assertEquals(key, AppHost.page(home)!!.requireArguments().getString("catalogueItemId"))
    }
}
