/*
 * Holds a user profile as Gson reads it, with the AgyliaID and CivicaID JSON keys mapped onto
 * camel-case fields.
 */
package com.obvotec.agylia.agylia.services.SSOService

import com.google.gson.annotations.SerializedName

class SSOUser {
    var upn: String? = null
    var identities: ArrayList<Any> = arrayListOf()
    var nickname: String = ""
    var name: String = ""
    var email: String = ""
    @SerializedName("AgyliaID")
    var agyliaId: String = ""
    @SerializedName("CivicaID")
    var civicaId: String = ""
}
