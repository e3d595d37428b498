/*
 * Retrofit callback that decodes a fetched image body into a Bitmap and puts it in the one
 * ImageView it was made with.
 */
package com.obvotec.agylia.agylia.services.UserService

import android.graphics.BitmapFactory
import android.util.Log
import android.widget.ImageView
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the fetched avatar in imageView. A failed fetch leaves the view as it is.
 */
class ProfileImageCallback(private val imageView: ImageView) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Retrofit gives no body for an error status, so that response also leaves the view
        // unchanged.
        val body = response.body() ?: return
        val bitmap = BitmapFactory.decodeStream(body.byteStream())
        // decodeStream returns null when the bytes are not an image it can read.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.w("ProfileImageCallback", "onFailure: avatar not fetched", t)
    }
}
