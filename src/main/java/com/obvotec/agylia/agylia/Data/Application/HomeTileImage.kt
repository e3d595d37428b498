/*
 * Holds a tile image's source text, which is null when the tile sets none.
 */
package com.obvotec.agylia.agylia.Data.Application

import io.realm.RealmObject

open class HomeTileImage : RealmObject() {
    var source: String? = null
}
