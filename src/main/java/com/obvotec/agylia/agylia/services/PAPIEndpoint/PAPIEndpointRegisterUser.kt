/*
 * Serialises the given registration body to JSON with Gson and enqueues it as a text/plain request
 * body on the API's registerUser call, with the endpoint's auth token; the callback receives the
 * reply asynchronously.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterUserBody
import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Callback

class PAPIEndpointRegisterUser(private val registerUserBody : RegisterUserBody, val endpoint: PAPIEndpoint, private val callback: Callback<Void>): (PAPIEndpointAPI) -> Unit {

    override fun invoke(api: PAPIEndpointAPI) {
        val gson = Gson()
        val json = gson.toJson(registerUserBody)
        val ibody = RequestBody.create("text/plain".toMediaTypeOrNull(), json)
        api.registerUser(endpoint.buildAuthToken(), ibody).enqueue(callback)
    }
}
