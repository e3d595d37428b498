/*
 * Builds a catalogue from JSON with Gson, saves it through the application's RealmDB and checks
 * what is read back: only shown categories, in index order, search text per item, no entries for a
 * file, and full replacement on a second save.
 */
package com.obvotec.agylia.agylia.jobs

import com.google.gson.Gson
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue
import com.obvotec.agylia.agylia.RealmDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The catalogue as the app stores it (RealmDB over the Realm stand-in) and as the search screen reads it back. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Every item is a File item in category c1; name and description are pasted into the JSON
     * unescaped, so they must not contain quotes.
     */
    private fun item(id: String, name: String, description: String) =
        """{"Id":"$id","Name":"$name","Type":"File","DisplayType":"File","FriendlyType":"Document","ThumbnailUrl":"",
           "Completion":"NotStarted","Enrolment":"NotEnrolled","TargetingMode":"Targeted","CreatedOn":"2024-01-01T00:00:00Z",
           "ActivityId":"act-$id","Description":"$description","Categories":["c1"]}"""

    /**
     * Categories are listed out of order with c3 hidden, so the expected order comes from dropping
     * c3 and putting c1 (Index 1) before c2 (Index 2).
     */
    private fun catalogue(vararg items: String) = Gson().fromJson("""{"items":[${items.joinToString(",")}],
        "categories":[{"Id":"c2","Name":"Safety","ShowInCatalogue":true,"Index":2},
                      {"Id":"c3","Name":"Hidden","ShowInCatalogue":false,"Index":0},
                      {"Id":"c1","Name":"Leadership","ShowInCatalogue":true,"Index":1}]}""", UserCatalogue::class.java)

    @Test
    fun storedCatalogueGivesShownCategoriesInOrderAndSearchText() {
        val db: RealmDB = (RuntimeEnvironment.getApplication() as AgyliaApplication).realmDB
        var updated = 0
        db.saveUserCatalogue(catalogue(item("i1", "Fire drill", "the basics of the fire drill"), item("i2", "Budgets", "")),
            object : RealmDB.RealmCallback { override fun realmUpdate() { updated++ } })
        // Running the main looper's queued work lets the save and its callback finish before the
        // checks, so updated is 1.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(listOf("Leadership", "Safety"), db.categories.map { it.name })
        assertEquals(1, updated)
        val fire = db.getCatalogItemViaIdOrNull("i1")!!
        assertTrue(fire.xAll!!.contains("basics"))
        // xAll holds description words such as "basics", but not a common word like "the" as a
        // separate word.
        assertFalse(fire.xAll!!.split(" ").contains("the"))
        assertNull(db.fetchEntries("i1"))   // a file has no entries

        // a new catalogue replaces the old one
        db.saveUserCatalogue(catalogue(item("i3", "Induction", "")), object : RealmDB.RealmCallback { override fun realmUpdate() {} })
        // Only i3 is left, so a save replaces the stored items rather than merging them.
        assertEquals(listOf("i3"), db.getAllCatalogItems()!!.map(CatalogueItem::id))
    }
}
