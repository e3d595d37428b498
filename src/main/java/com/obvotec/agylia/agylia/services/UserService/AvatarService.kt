/*
 * Builds avatar requests for an email on a Retrofit client with a fixed proxy base URL. Each
 * construction replaces the companion's shared Retrofit. One method just reads the URL from an
 * unsent call; the other enqueues the call with a callback bound to an image view.
 */
package com.obvotec.agylia.agylia.services.UserService

import android.app.Activity
import android.widget.ImageView

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class AvatarService() {

    companion object {
        lateinit var retrofit: Retrofit
    }

    protected var activity: Activity? = null
    protected var email = ""

    protected var client: OkHttpClient

    /**
     * The init block runs before this body, so the email is set only after the client is built.
     */
    constructor(email: String) : this() {
        this.email = email
    }

    init {

        val oBuilder = OkHttpClient.Builder()

        oBuilder.build()

        client = oBuilder.build()

        retrofit = Retrofit.Builder()
            .baseUrl("https://avatar-proxy.example")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

    fun getProfileImageURL(email: String, size: Number): String
    {
        val avatarServiceAPI = retrofit.create(AvatarServiceAPI::class.java)

        avatarServiceAPI.getAvatarServiceCall(email, "gravatar", "mm", size)

        // The URL is only built from the call's request, nothing is sent.
        // An empty or literal "null" email falls back to the default avatar.
        return (when {
            email.isNotEmpty() && email != "null" -> avatarServiceAPI.getAvatarServiceCall(email, "gravatar","mm", size)
            else -> avatarServiceAPI.getAvatarServiceCall("", "gravatar", "mm", size)
        }).request().url.toString()
    }


    /**
     * Does nothing for an empty email. The view's height is the requested size, so the size is 0
     * if the view has not been laid out yet.
     */
    fun getProfileImageURL(imageView: ImageView)
    {
        if (email.isNotEmpty()) {
            val avatarServiceAPI = retrofit.create(AvatarServiceAPI::class.java)

            val call =
                avatarServiceAPI.getAvatarServiceCall(this.email, "gravatar", "mm", imageView.height)

            // A literal "null" email sends empty strings in place of both the email and the second
            // parameter.
            when (email) {
                "null" -> {
                    avatarServiceAPI.getAvatarServiceCall("", "", "mm", imageView.height)
                        .enqueue(ProfileImageCallback(imageView))
                }
                else -> {
                    call.enqueue(ProfileImageCallback(imageView))
                }
            }
        }
    }
}
