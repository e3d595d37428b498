package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort

/**
 * One row of the home screen, built from a configured HomeItem.
 */
class HomeItemRow {
    var title: String? = null
    var sortType: HomeItemSort? = null
    val entries = ArrayList<HomeItemEntry>()

    /**
     * Orders entries by sortType's field; no sort, or an unknown field, keeps the built order.
     */
    fun doSort() {
        val sort = sortType ?: return
        val comparator: Comparator<HomeItemEntry> = when (sort.field) {
            "title" -> compareBy { it.title }
            "priorityOrder" -> compareBy { it.priorityOrder }
            "created" -> compareBy { it.created }
            "modified" -> compareBy { it.modified }
            else -> return
        }
        entries.sortWith(if (sort.ascending) comparator else comparator.reversed())
    }
}
