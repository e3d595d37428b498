package com.obvotec.agylia.agylia.services

import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit client of a service found by name among the ApplicationServices stored at startup.
 * Address and port are read when a call is made, so a client built before the catalogue arrived
 * still reaches the service.
 */
abstract class DiscoverableService<T>(val application: AgyliaApplication, private val clazz: Class<T>) {

    abstract fun getServiceName(): String

    /**
     * Runs block with the API. Nothing runs when the service is not known yet.
     */
    fun getService(block: (T) -> Unit) {
        val api = getService()
        if (api == null) {
            Log.w("DiscoverableService", "getService: no service named " + getServiceName())
            return
        }
        block(api)
    }

    fun getService(): T? {
        val service = application.getService(getServiceName()) ?: return null
        // Read at once: the stored service belongs to the calling thread's Realm.
        val baseUrl = "http://" + service.serviceAddress + ":" + service.servicePort + "/"

        // Scalars comes before Gson, so String responses are read as raw text.
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder().build())
                .build()
        return retrofit.create(clazz)
    }
}
