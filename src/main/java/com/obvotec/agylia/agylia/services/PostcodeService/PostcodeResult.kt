package com.obvotec.agylia.agylia.services.PostcodeService

import com.google.gson.annotations.SerializedName

/**
 * Answer of a postcode lookup; the service names the one result "result".
 */
class PostcodeResult {
    @SerializedName("result")
    var results: Postcode = Postcode()
}

/**
 * One postcode with its place. The coordinates are kept as the text the service sent.
 */
class Postcode {
    var postcode: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var admin_district: String = ""
    var ccg: String = ""
}
