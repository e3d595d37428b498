/*
 * Declares the authenticate and sign-in calls; both take a prebuilt RequestBody, which Retrofit
 * sends as it is, without the converters.
 */
package com.obvotec.agylia.agylia.services.AuthenticatorService

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthenticatorServiceAPI {

    @POST("auth/authenticate")
    fun authUserCall(@Header("Authorization") auth: String, @Body body: RequestBody): Call<AuthResponse?>

    @POST("auth/signin")
    fun SignInCall(@Header("Authorization") auth: String, @Body body: RequestBody): Call<SignInResponse?>
}
