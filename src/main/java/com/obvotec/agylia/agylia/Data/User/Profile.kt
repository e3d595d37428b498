package com.obvotec.agylia.agylia.Data.User

import io.realm.RealmObject

/**
 * A schema class of the store that nothing reads or writes.
 */
open class Profile : RealmObject() {
    var name: String? = null
}
