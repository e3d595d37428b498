/*
 * Declares the one call that asks papi for a signed file address, sending the request as JSON.
 */
package com.obvotec.agylia.agylia.services.CloudContent

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CloudContentAPI {

    @POST("content/request")
    fun requestContent(@Header("Authorization") auth: String, @Body request: CloudContentRequest): Call<ContentRequestResponse?>
}
