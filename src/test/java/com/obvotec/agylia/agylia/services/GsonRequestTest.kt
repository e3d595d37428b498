/*
 * Checks how GsonRequest turns a raw Volley response into an object or an error.
 * parseNetworkResponse is not public, so the tests look it up by reflection and make it accessible
 * before calling it with a hand-built NetworkResponse.
 */
package com.obvotec.agylia.agylia.services

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Volley logs through android.util.Log: Robolectric gives it; no app start is needed to parse
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GsonRequestTest {
    /**
     * A mutable property with a null default, so Gson can create the object and fill in the field.
     */
    class Theme { var primaryColor: String? = null }

    private fun parse(body: String, contentType: String): Response<*> {
        val request = GsonRequest(Request.Method.GET, "http://localhost/", Theme::class.java, null, null, {}, {})
        val parse = GsonRequest::class.java.getDeclaredMethod("parseNetworkResponse", NetworkResponse::class.java)
        parse.isAccessible = true
        // Only the Content-Type header is supplied, so the charset the parser uses can come only
        // from that header.
        return parse.invoke(request, NetworkResponse(body.toByteArray(Charsets.UTF_8), mapOf("Content-Type" to contentType))) as Response<*>
    }

    @Test
    fun parsesTheBodyIntoTheClassWithTheResponseCharset() {
        val result = parse("{\"primaryColor\":\"#1E88E5\"}", "application/json; charset=utf-8")
        assertTrue(result.isSuccess)
        assertEquals("#1E88E5", (result.result as Theme).primaryColor)
    }

    @Test
    fun malformedJsonIsAParseError() {
        val result = parse("{\"primaryColor\":", "application/json")
        assertTrue(result.error is ParseError)
    }
}
