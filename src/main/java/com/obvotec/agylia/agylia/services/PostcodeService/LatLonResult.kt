package com.obvotec.agylia.agylia.services.PostcodeService

/**
 * Answer of a reverse lookup: the postcodes nearest to a point, nearest first.
 */
class LatLonResult {
    var result: List<Postcode>? = null
}
