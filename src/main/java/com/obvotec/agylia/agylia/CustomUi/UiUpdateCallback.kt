package com.obvotec.agylia.agylia.CustomUi

/**
 * Lets an access check (CatalogueItem.userHasAccess) report back to the landing screen that asked.
 */
interface UiUpdateCallback {
    fun returnStringValue(value: String)
    fun updateAccessUi(hasAccess: Boolean)
}
