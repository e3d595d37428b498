/*
 * Fetches a user's profile from an SSO userinfo endpoint by sending the token as a Bearer
 * Authorization header, and hands the string map to the callback asynchronously.
 */
package com.obvotec.agylia.agylia.services.SSOService

import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class SSOService(baseurl: String) {

    init {

        retrofit = Retrofit.Builder()
                .baseUrl(baseurl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder().build())
                .build()
    }

    companion object {
        /**
         * This lives in the companion, so every SSOService shares it, and each new instance
         * replaces it with one built for its own base URL.
         */
        lateinit var retrofit: Retrofit

    }

    fun getProfileInfo(token: String, callback: Callback<Map<String, String>>) {
        val api = retrofit.create(SSOServiceAPI::class.java)
        api.getProfileInfoCall("Bearer $token").enqueue(callback)

    }
}
