package com.obvotec.agylia.agylia.services.UserService

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AvatarServiceAPI {

    /**
     * The avatar of email from provider, default being the picture used when it has none.
     */
    @GET("/avatar")
    fun getAvatarServiceCall(@Query("email") email: String, @Query("provider") provider: String,
                             @Query("default") default: String, @Query("size") size: Number): Call<ResponseBody>
}
