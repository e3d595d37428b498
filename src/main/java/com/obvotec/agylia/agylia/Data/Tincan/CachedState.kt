/*
 * Caches one xAPI state document for an activity. The primary key is built from activityId,
 * stateId and registration, so updateKey must run after those change and before the object is
 * saved.
 */
package com.obvotec.agylia.agylia.Data.Tincan

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * A state document of an activity, looked up by activity, state id and registration.
 */
open class CachedState : RealmObject() {
    @PrimaryKey var key: String = ""
    var activityId: String? = null
    var stateId: String? = null
    var registration: String? = null
    var stateBody: String? = null
    var stateMimeType: String? = null
    var updatedOn: Date? = null

    fun updateKey() {
        key = generateKey(activityId, stateId, registration)
    }

    companion object {
        /**
         * Joins the parts with "|", so ("a", "s", null) gives "a|s|". A null registration becomes
         * "", but a null activityId or stateId becomes the text "null".
         */
        fun generateKey(activityId: String?, stateId: String?, registration: String?): String =
            activityId + "|" + stateId + "|" + (registration ?: "")
    }
}
