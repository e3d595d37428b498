/*
 * Talks to an e-commerce host named at construction. The init block turns the auth string into a
 * Basic header value, and an interceptor adds it to every request the Retrofit client sends.
 * checkHasLicence posts a JSON body asynchronously. getBaseToken instead reads a named token file
 * directly over HTTPS, outside that client and without the header.
 */
package com.obvotec.agylia.agylia.services.ecomsService

import android.app.Activity
import android.content.Context
import com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class EcomService(auth: String, hostName: String, context: Context) {


    protected var retrofit: Retrofit
    protected var activity: Activity? = null
    protected lateinit var email: String
    var auth : String = auth
    var hostName: String = hostName
    var context : Context = context
    /**
     * Holds the full header value: "Basic " followed by the Base64 of auth's UTF-8 bytes.
     */
    internal var authToken: String // This is the encoded token

    init {
        authToken =  auth
        authToken = "Basic ${
        Base64.encodeBase64String(authToken.toByteArray())
        }"

        val client = OkHttpClient.Builder()
                .addInterceptor(AddAuthHeader())
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl("https://$hostName")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()


    }

    fun checkHasLicence(user: String, ref: String, callback: Callback<HasLicence>): Call<HasLicence> {
        val api = retrofit.create(EcomServiceAPI::class.java)
        val body = HasLicenceBody(user, ref)


        // Convert the body to a JSON string
        val jsonObjectString = Gson().toJson(body)

        // Create RequestBody
        val requestBody : RequestBody = RequestBody.Companion.create("application/json".toMediaTypeOrNull(), jsonObjectString)
        // The Call is both enqueued and returned, so the caller can cancel it later while the
        // callback still reports the outcome.
        val call = api.checkHasLicence(requestBody)
        call.enqueue(callback)
        return call

    }


    @Throws(IOException::class)
    fun getBaseToken(tokenName: String ) : String {
        val url = URL("https://s3-eu-west-1.amazonaws.com/app-tokens/$tokenName")

        // use closes the reader even if readText throws, and the read blocks the calling thread
        // until the whole body has arrived.
        return BufferedReader(InputStreamReader(url.openStream())).use { it.readText() }
    }

    inner class AddAuthHeader : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // header replaces any Authorization value already on the request rather than adding a
            // second one.
            val request = chain.request().newBuilder()
                    .header("Authorization", authToken)
                    .build()
            return chain.proceed(request)
        }
    }
}
