package com.obvotec.agylia.agylia.Data.Download

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The content version of an item's download, to tell when the download is out of date.
 */
open class ItemDownload : RealmObject() {
    @PrimaryKey var itemId: String = ""
    var contentVersion: Int = 0
}
