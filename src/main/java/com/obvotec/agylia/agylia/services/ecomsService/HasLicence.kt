package com.obvotec.agylia.agylia.services.ecomsService

/**
 * Answer of the licence check: whether the user holds a licence for the item.
 */
class HasLicence {
    var hasLicence: Boolean = false
}
