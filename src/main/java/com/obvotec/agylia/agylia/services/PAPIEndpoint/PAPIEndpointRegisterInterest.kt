/*
 * Nests the username and event id in a params object inside an interest body, turns it into JSON
 * with Gson and enqueues registerEventInterest with the endpoint's auth token; the reply reaches
 * the callback asynchronously.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Callback

class PAPIEndpointRegisterInterest(private val username : String, private val eventId : String, val endpoint: PAPIEndpoint, private val callback: Callback<Void>): (PAPIEndpointAPI) -> Unit {

    override fun invoke(api: PAPIEndpointAPI) {
        val registerEventInterestBody = RegisterEventInterestBody(RegisterEventInterestBodyParams(username, eventId))
        val gson = Gson()
        val json = gson.toJson(registerEventInterestBody)
        val ibody = RequestBody.create("text/plain".toMediaTypeOrNull(), json)
        api.registerEventInterest(endpoint.buildAuthToken(), ibody).enqueue(callback)
    }
}
