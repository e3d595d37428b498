/*
 * Declares the userinfo GET call, which takes the whole Authorization header value and yields a
 * string map.
 */
package com.obvotec.agylia.agylia.services.SSOService

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface SSOServiceAPI {

    @GET("/userinfo/")
    fun getProfileInfoCall(@Header ("Authorization") token: String): Call<Map<String, String>>

}
