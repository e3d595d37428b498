package com.obvotec.agylia.agylia.services.CloudContent

/**
 * A signed file address: the file is at https://hosts[0] + launch, with token as access_token.
 */
class ContentRequestResponse {
    var hosts: List<String> = listOf()
    var launch: String = ""
    var token: String = ""
    var ref: String = ""

    /**
     * The start address of a course played online.
     */
    val courseUrl: String
        get() = getLaunchUrl()

    fun getLaunchUrl(): String {
        return "https://" + hosts[0] + launch + "?access_token=" + token + "&bypass_rewrite=true"
    }
}
