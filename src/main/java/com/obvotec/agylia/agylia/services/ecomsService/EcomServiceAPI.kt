/*
 * Retrofit declaration of the licence check: a POST of a ready-made request body whose JSON answer
 * is read into HasLicence.
 */
package com.obvotec.agylia.agylia.services.ecomsService

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface EcomServiceAPI {

    @POST("licence/check")
    fun checkHasLicence(@Body body: RequestBody): Call<HasLicence>
}
