package com.obvotec.agylia.agylia.services.preference

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.services.DiscoverableService
import com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64
import retrofit2.Callback

/**
 * The user's preference lists, kept by the "papi" service. Made without arguments, so it reaches
 * the application through AgyliaApplication.instance.
 */
class PreferenceAPIManager : DiscoverableService<PreferenceAPI>(AgyliaApplication.instance!!, PreferenceAPI::class.java) {

    override fun getServiceName(): String {
        return "papi"
    }

    fun listPreferences(uid: String, callback: Callback<ArrayList<ListPreferenceResponse>>) {
        getService { api -> api.listPreferences(buildAuthToken(), uid).enqueue(callback) }
    }

    fun getPreference(uid: String, type: String, callback: Callback<PreferenceResponse>) {
        getService { api -> api.getPreference(buildAuthToken(), uid, type).enqueue(callback) }
    }

    /**
     * content is the Base64 of the list's JSON array; it is sent as {"content":…}.
     */
    fun setPreference(uid: String, type: String, content: String, callback: Callback<Void>) {
        val body = PreferenceResponse()
        body.content = content
        getService { api -> api.setPreference(buildAuthToken(), uid, type, body).enqueue(callback) }
    }

    private fun buildAuthToken(): String {
        return "Basic " + Base64.encodeBase64String(application.getApplicationScope()!!.credentials.toByteArray())
    }
}
