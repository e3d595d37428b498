/*
 * Wraps the user id in a reset body, serialises it with Gson and enqueues it as a text/plain
 * request on the API's resetPassword call with the endpoint's auth token, reporting to the
 * callback.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Callback

class PAPIEndpointResetPassword(private val userId : String, val endpoint: PAPIEndpoint, private val callback: Callback<Void>): (PAPIEndpointAPI) -> Unit {

    override fun invoke(api: PAPIEndpointAPI) {
        val resetUserPasswordBody = ResetUserPasswordBody(userId)
        val gson = Gson()
        val json = gson.toJson(resetUserPasswordBody)
        val ibody = RequestBody.create("text/plain".toMediaTypeOrNull(), json)
        api.resetPassword(endpoint.buildAuthToken(), ibody).enqueue(callback)
    }
}
