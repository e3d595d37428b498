package com.obvotec.agylia.agylia.Data.Application

import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import io.realm.RealmObject

/**
 * A card on the tiles screen. type is "title-cell", "detail-cell" or "list-cell"; action is a URI
 * whose scheme says what a tap does (playlist, feed, playlistitem, link, command).
 */
open class HomeTile : RealmObject() {
    var type: String = ""
    var title: String? = null
    var area: String? = null
    var detail: String? = null
    var action: String = ""
    var image: HomeTileImage? = null

    fun hasItems(model: HomeViewModel): Boolean = model.getItemsForTile(this).isNotEmpty()
}
