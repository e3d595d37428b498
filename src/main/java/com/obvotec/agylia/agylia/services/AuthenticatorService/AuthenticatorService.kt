/*
 * Sends login and sign-in requests through the Retrofit interface that the DiscoverableService
 * base passes to getService, giving papi as its name to that base. Each request turns its body
 * object into JSON with Gson, wraps it as a text/plain body, passes a Basic token from
 * buildAuthToken and enqueues the call, so the caller's callback gets the reply asynchronously.
 */
package com.obvotec.agylia.agylia.services.AuthenticatorService

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.services.DiscoverableService
import com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64
import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Callback

class AuthenticatorService(application: AgyliaApplication): DiscoverableService<AuthenticatorServiceAPI>(application, AuthenticatorServiceAPI::class.java) {

    override fun getServiceName(): String {
        return "papi"
    }

    fun AuthUser(authCallBody: AuthCallBody, callback:Callback<AuthResponse?>){

        getService { authenticatorServiceAPI ->
            val gson = Gson()
            var json = gson.toJson(authCallBody)
            val body = RequestBody.create("text/plain".toMediaTypeOrNull(), json)
            var call = authenticatorServiceAPI.authUserCall(buildAuthToken(), body)
            call.enqueue(callback)
        }
    }

    fun SignInUser(username: String, callback: Callback<SignInResponse?>)
    {
        getService {authenticatorServiceAPI->

            val body = SignInCallBody(username, "learner/mobile/android/${application.applicationScope!!.name}")
            val gson = Gson()
            var json = gson.toJson(body)
            val requestBody = RequestBody.create("text/plain".toMediaTypeOrNull(),json)
            val call = authenticatorServiceAPI.SignInCall(buildAuthToken(), requestBody)
            call.enqueue(callback)
        }
    }


        internal fun buildAuthToken(): String {
        // Prefixes the Base64 of the scope credentials' bytes with Basic; this also throws when
        // applicationScope is null.
        return "Basic " + Base64.encodeBase64String(application.applicationScope!!.credentials.toByteArray())
        }
}
