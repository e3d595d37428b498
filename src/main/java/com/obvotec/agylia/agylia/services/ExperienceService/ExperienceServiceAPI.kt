package com.obvotec.agylia.agylia.services.ExperienceService

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ExperienceServiceAPI {

    /**
     * Each call carries the X-Experience-API-Version header next to Authorization; the statements
     * are sent as one JSON array.
     */
    @POST("statements")
    fun sendStatements(@Header("Authorization") auth: String, @Header("X-Experience-API-Version") version: String, @Body statements: List<JsonObject>): Call<Void?>

    @POST("states")
    fun setStates(@Header("Authorization") auth: String, @Header("X-Experience-API-Version") version: String, @Body states: JsonObject): Call<Void?>

    @GET("states")
    fun getStates(@Header("Authorization") auth: String, @Header("X-Experience-API-Version") version: String): Call<JsonObject>
}
