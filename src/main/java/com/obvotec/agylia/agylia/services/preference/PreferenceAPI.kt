/*
 * Retrofit routes of the preference service: list a user's preference lists, then read or write
 * one list by its type. Each call carries an Authorization header that the caller builds.
 */
package com.obvotec.agylia.agylia.services.preference

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface PreferenceAPI {

    @GET("preferences/{uid}")
    fun listPreferences(@Header("Authorization") auth: String, @Path("uid") uid: String): Call<ArrayList<ListPreferenceResponse>>

    @GET("preferences/{uid}/{type}")
    fun getPreference(@Header("Authorization") auth: String, @Path("uid") uid: String, @Path("type") type: String): Call<PreferenceResponse>

    /**
     * The full list goes in the body; the answer body is not read, hence Call<Void>.
     */
    @PUT("preferences/{uid}/{type}")
    fun setPreference(@Header("Authorization") auth: String, @Path("uid") uid: String, @Path("type") type: String, @Body body: PreferenceResponse): Call<Void>
}
