package com.obvotec.agylia.agylia.services.ecomsService

/**
 * Gson writes this as {"user":…,"ref":…}: the user's profile ref and the item id.
 */
class HasLicenceBody(var user: String, var ref: String)
