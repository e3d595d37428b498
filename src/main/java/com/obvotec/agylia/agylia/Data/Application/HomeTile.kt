package com.obvotec.agylia.agylia.Data.Application

import android.net.Uri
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

    /** Only a playlist can be empty; a tile of any other scheme always has something to show. */
    fun hasItems(model: HomeViewModel): Boolean = Uri.parse(action).scheme != "playlist" || model.getItemsForTile(this).isNotEmpty()
}
