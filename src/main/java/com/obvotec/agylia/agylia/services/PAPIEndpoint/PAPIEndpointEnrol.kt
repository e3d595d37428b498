package com.obvotec.agylia.agylia.services.PAPIEndpoint

import android.content.Context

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
        // time, and endpoint.application must be a Context or the cast throws.
        val call = papiEndpointAPI.enrolLearner(
            endpoint.buildAuthToken(), "learner/mobile/android/" + endpoint.application.getApplicationName(
                endpoint.application as Context), enrolTaskBody)
        call.enqueue(callback)
    }
}
