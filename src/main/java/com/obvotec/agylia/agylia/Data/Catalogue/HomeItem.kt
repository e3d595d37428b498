package com.obvotec.agylia.agylia.Data.Catalogue

import io.realm.RealmList
import io.realm.RealmObject

/**
 * A row of the home screen. source is "static" (defaultItems), "catalogue"
 * (getFilteredItems(filter, params)) or "dynamic" (getFilteredItems("dynamic", filter)).
 */
open class HomeItem : RealmObject() {
    var title: String? = null
    var sort: HomeItemSort? = null
    var source: String? = null
    var filter: String? = null
    var params: String? = null
    var defaultItems: RealmList<HomeItemEntry>? = null
}
