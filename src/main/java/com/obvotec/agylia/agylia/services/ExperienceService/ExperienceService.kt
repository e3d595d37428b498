package com.obvotec.agylia.agylia.services.ExperienceService

import com.obvotec.agylia.agylia.Data.LrsConfig
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The learner's LRS: statements and the saved states of activities. Endpoint and Authorization
 * value are copied from lrsConfig at once, so the client outlives the Realm it came from.
 */
class ExperienceService(lrsConfig: LrsConfig) {

    private val auth: String = lrsConfig.auth
    private val api: ExperienceServiceAPI

    init {
        // The endpoint ends with "/", e.g. "http://host:port/lrs/".
        val retrofit = Retrofit.Builder()
                .baseUrl(lrsConfig.endpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder().build())
                .build()
        api = retrofit.create(ExperienceServiceAPI::class.java)
    }

    fun SendStatements(statements: List<JsonObject>, callback: Callback<Void?>) {
        api.sendStatements(auth, XAPI_VERSION, statements).enqueue(callback)
    }

    fun SetStates(states: JsonObject, callback: Callback<Void?>) {
        api.setStates(auth, XAPI_VERSION, states).enqueue(callback)
    }

    fun GetStates(callback: Callback<JsonObject>) {
        api.getStates(auth, XAPI_VERSION).enqueue(callback)
    }

    companion object {
        const val XAPI_VERSION = "1.0.3"
    }
}
