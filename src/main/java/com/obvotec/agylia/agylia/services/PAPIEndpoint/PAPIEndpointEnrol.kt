/*
 * Sends the user and reference, wrapped in a task body, to the API's enrolLearner call with the
 * endpoint's auth token. It enqueues the call so the reply reaches the callback asynchronously,
 * and it runs when invoked with an API.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.EnrolTaskBody

import retrofit2.Callback

class PAPIEndpointEnrol(private val user : String, private val ref : String, val endpoint: PAPIEndpoint, private val callback: Callback<Void>) : (PAPIEndpointAPI) -> Unit {
    override fun invoke(papiEndpointAPI: PAPIEndpointAPI) {
        val enrolTaskBody =
            EnrolTaskBody(
                user,
                ref
            )
        // The path joins the fixed Android learner prefix with the application's name at call
        // time.
        val call = papiEndpointAPI.enrolLearner(
            endpoint.buildAuthToken(), "learner/mobile/android/" + endpoint.application.getApplicationName(
                endpoint.application), enrolTaskBody)
        call.enqueue(callback)
    }
}
