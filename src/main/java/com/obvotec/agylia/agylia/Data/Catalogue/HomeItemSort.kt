package com.obvotec.agylia.agylia.Data.Catalogue

import io.realm.RealmObject

/**
 * How a home row is ordered: field is the HomeItemEntry key ("title", "priorityOrder", "created"
 * or "modified"); ascending gives the direction.
 */
open class HomeItemSort : RealmObject() {
    var field: String? = null
    var ascending: Boolean = true
}
