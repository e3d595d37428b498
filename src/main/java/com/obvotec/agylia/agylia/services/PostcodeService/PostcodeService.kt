/*
 * Looks up postcode data asynchronously through Retrofit. The constructor builds one OkHttp client
 * and one Retrofit instance. Each lookup method then creates a PostcodeAPI proxy and enqueues its
 * call, so results reach the caller only through the Callback it passes in.
 */
package com.obvotec.agylia.agylia.services.PostcodeService

import android.app.Activity
import android.util.Log
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class PostcodeService {

    var retrofit: Retrofit
    var client: OkHttpClient
    var activity: Activity? = null

    init {
        client = OkHttpClient.Builder().build()



        // Scalars is registered before Gson, so plain String responses are read as text and typed
        // results such as PostcodeResult are parsed by Gson.
        retrofit = Retrofit.Builder()
                .baseUrl("https://api.postcodes.io")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()

    }

    fun getPostcodeInfo(postcode: String, callback: Callback<PostcodeResult> ){

        Log.v("POOSTCODE", "getPostcodeInfo")
        val api = retrofit.create(PostcodeAPI::class.java)
        api.lookUpPostcode(postcode).enqueue(callback)

    }

    fun getPostcodeFromLatLong(lon: String, lat: String, callback: Callback<LatLonResult> ){
        val api = retrofit.create(PostcodeAPI::class.java)
        api.lookUpLatLon(lon,lat).enqueue(callback)

    }

}
