/*
 * A Volley request that sends a map as a UTF-8 JSON body and uses Gson to parse the reply into an
 * instance of clazz. Volley calls getHeaders and getBody while sending. It calls
 * parseNetworkResponse to build the result, and deliverResponse to pass the parsed object to
 * listener. Malformed JSON or an unknown charset becomes a ParseError, which goes to
 * errorListener.
 */
package com.obvotec.agylia.agylia.services

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

open class GsonRequest<T> constructor(
        private val requestType: Int,
        url: String,
        private val clazz: Class<T>,
        private val body: Map<String, Any>?,
        private val headers: Map<String, String>?,
        private val listener: Response.Listener<T>,
        errorListener: Response.ErrorListener) : Request<T>(requestType, url, errorListener) {

    private val gson = Gson()

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        // Caller headers replace the defaults entirely rather than merging with them; a null map
        // falls back to Volley's defaults.
        return headers ?: super.getHeaders()
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        try {
            // Decodes the body with the charset named in the response headers, using
            // HttpHeaderParser's default when none is named.
            val json = String(response?.data ?: ByteArray(0), Charset.forName(HttpHeaderParser.parseCharset(response?.headers)))
            return Response.success<T>(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            return Response.error(ParseError(e))
        }

    }

    override fun getBody(): ByteArray? {
        val gson = Gson()
        val requestBody = gson.toJson(body)
        return if (requestBody != null) {
            try {
                requestBody.toByteArray(charset("utf-8"))
            } catch (uee: UnsupportedEncodingException) {
                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8")
                null
            }

        } else null
    }


}
