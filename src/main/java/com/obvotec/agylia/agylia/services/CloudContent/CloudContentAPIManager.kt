/*
 * Builds its own Retrofit client for the given address and port, and a Basic token from the scope,
 * both fixed at construction. getDownloadUrl enqueues the request and returns at once; Retrofit on
 * Android delivers the callback on the main thread.
 */
package com.obvotec.agylia.agylia.services.CloudContent

import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Asks the "papi" service at address:port for signed content addresses, with the scope's
 * credentials as Basic auth.
 */
class CloudContentAPIManager(address: String, port: Int, scope: ApplicationScope) {

    private val api: CloudContentAPI
    /**
     * Computed once, so later changes to the scope's credentials are not seen by this instance.
     */
    private val authToken: String = "Basic " + Base64.encodeBase64String(scope.credentials.toByteArray())

    init {
        val retrofit = Retrofit.Builder()
                .baseUrl("http://$address:$port/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder().build())
                .build()
        api = retrofit.create(CloudContentAPI::class.java)
    }

    fun getDownloadUrl(request: CloudContentRequest, callback: Callback<ContentRequestResponse?>) {
        api.requestContent(authToken, request).enqueue(callback)
    }
}
