/*
 * Nests the username, session id and enrolment status in a params object inside a body, serialises
 * it with Gson and enqueues updateSessionEnrolment as a text/plain request with the endpoint's
 * auth token. The three strings pass through unchecked, and the callback gets the reply.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Callback

class PAPIEndpointUpdateUserSessionEnrolment(private val username : String, private val sessionId : String, private val enrolmentStatus : String, val endpoint: PAPIEndpoint, private val callback: Callback<Void>): (PAPIEndpointAPI) -> Unit {

    override fun invoke(api: PAPIEndpointAPI) {
        val updateSessionEnrolmentBody = UpdateSessionEnrolmentBody(UpdateSessionEnrolmentParams(username, sessionId, enrolmentStatus))
        val gson = Gson()
        val json = gson.toJson(updateSessionEnrolmentBody)
        val ibody = RequestBody.create("text/plain".toMediaTypeOrNull(), json)
        api.updateSessionEnrolment(endpoint.buildAuthToken(), ibody).enqueue(callback)
    }
}
