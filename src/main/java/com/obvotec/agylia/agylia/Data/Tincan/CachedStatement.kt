package com.obvotec.agylia.agylia.Data.Tincan

import io.realm.RealmObject
import java.util.Date

/**
 * An xAPI statement (JSON text) waiting to be sent to the LRS.
 */
open class CachedStatement : RealmObject() {
    var statementBody: String? = null
    var cachedOn: Date? = null
}
