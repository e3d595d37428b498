package com.obvotec.agylia.agylia.Data.User

import io.realm.RealmObject

/**
 * A schema class of the store that nothing reads or writes.
 */
open class Params : RealmObject() {
    var key: String? = null
    var value: String? = null
}
