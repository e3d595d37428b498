package com.obvotec.agylia.agylia.services.preference

/**
 * One preference list: content is the Base64 of a JSON array of item ids.
 */
class PreferenceResponse {
    var content: String = ""
}
