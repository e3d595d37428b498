/*
 * Serialises the given update body to JSON with Gson and enqueues it as a text/plain request on
 * the API's registerUser call, the same call the registration class uses, with the endpoint's auth
 * token.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.obvotec.agylia.agylia.LoginFlow.Register.UpdateUserBody
import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Callback

class PAPIEndpointUpdateUser(private val editUserBody : UpdateUserBody, val endpoint: PAPIEndpoint, private val callback: Callback<Void>): (PAPIEndpointAPI) -> Unit {

    override fun invoke(api: PAPIEndpointAPI) {
        val gson = Gson()
        val json = gson.toJson(editUserBody)
        val ibody = RequestBody.create("text/plain".toMediaTypeOrNull(), json)
        api.registerUser(endpoint.buildAuthToken(), ibody).enqueue(callback)
    }
}
