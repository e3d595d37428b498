package com.obvotec.agylia.agylia.Data

import io.realm.RealmObject

/**
 * The learner's LRS, from the sign-in answer. agent is the xAPI actor as JSON text (it is put into
 * statements as is); endpoint is the LRS base URL ending in "/"; auth is the Authorization value.
 */
open class LrsConfig : RealmObject() {
    var agent: String = ""
    var endpoint: String = ""
    var auth: String = ""
}
