/*
 * Declares the postcode lookups; the leading slash makes each path start at the host, ignoring any
 * path in the base URL.
 */
package com.obvotec.agylia.agylia.services.PostcodeService

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PostcodeAPI {

    @GET("/postcodes/{postcode}")
    fun lookUpPostcode(@Path("postcode") postcode: String): Call<PostcodeResult>

    @GET("/postcodes")
    fun lookUpLatLon(@Query("lon") lon: String, @Query("lat") lat: String): Call<LatLonResult>
}
