package com.obvotec.agylia.agylia.services.preference

/**
 * One stored preference list: its type (e.g. "likes", "bookmarks") and when it last changed, as
 * "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
class ListPreferenceResponse {
    var type: String = ""
    var timestamp: String = ""
}
