/*
 * Resolves the "e-commerce" service through a consul catalogue lookup run on the shared Volley
 * queue. The address of the first catalogue entry goes into app.services. GetEcomService only
 * queues the request, so that entry appears later, when the listener runs. Until then, and after a
 * failed or empty lookup, readers of app.services find no new value.
 */
package com.obvotec.agylia.agylia.services.ecomsService

import android.util.Log
import com.android.volley.Response
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.volley.VolleyService
import com.obvotec.agylia.agylia.services.volley.consulservice.ConsulServiceVolley
import com.google.gson.Gson
import com.google.gson.JsonArray

/**
 * Looks up the "e-commerce" service in consul and keeps its "address:port" in the application's
 * services, where EcomService finds its host.
 */
class EcomEndpoint(private val app: AgyliaApplication) {

    fun GetEcomService() {
        // The consul application name comes from the string resource consul_name.
        val consulServiceVolley = ConsulServiceVolley(app, app.getString(R.string.consul_name))
        // env is null, so the entries are not filtered by tag.
        val request = consulServiceVolley.getConsulCCRVolley(SERVICE_NAME, null,
            Response.Listener<JsonArray> { response ->
                if (response.size() > 0) {
                    // Only the first entry is used; an empty array leaves any earlier value in
                    // place.
                    val service = Gson().fromJson(response[0], ApplicationService::class.java)
                    // For example, address "host" and port 8080 are stored as "host:8080".
                    app.services[SERVICE_NAME] = service.serviceAddress + ":" + service.servicePort
                }
            },
            Response.ErrorListener { error ->
                Log.w("EcomEndpoint", "GetEcomService: $error")
            })
        VolleyService(app).addToRequestQueue(request)
    }

    companion object {
        const val SERVICE_NAME = "e-commerce"
    }
}
