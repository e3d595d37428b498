package com.obvotec.agylia.agylia.Data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A received push message. primaryKey is a random id of its own; date is the text of its arrival
 * time; id is the system notification's id; contentRef is the id of the item it points to, or "".
 */
open class StoredNotification : RealmObject() {
    @PrimaryKey var primaryKey: String = ""
    var message: String = ""
    var date: String = ""
    var id: Int = 0
    var contentRef: String = ""
    var read: Boolean = false
}
