package com.obvotec.agylia.agylia.Data.User

import io.realm.RealmObject

/**
 * One profile field and its value as text (a list is stored as "a, b").
 */
open class UserProfileEntry : RealmObject() {
    var key: String? = null
    var value: String? = null
}
