package com.obvotec.agylia.agylia.services.volley.consulservice

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.GsonRequest
import com.google.gson.JsonArray

/**
 * Builds the consul lookups of the application consulName: its theme, scope and config from the
 * key/value store, and the catalogue entries of a service. The base address is the string resource
 * consul_base_url. The requests still have to be queued.
 */
class ConsulServiceVolley(context: Context, private val consulName: String) {

    private val baseUrl: String = context.getString(R.string.consul_base_url)

    fun getConsulScopeVolley(listener: Response.Listener<ApplicationScope>, errorListener: Response.ErrorListener): GsonRequest<ApplicationScope> {
        return GsonRequest(Request.Method.GET, keyUrl("scope"), ApplicationScope::class.java, null, null, listener, errorListener)
    }

    fun getConsulThemeVolley(listener: Response.Listener<ApplicationTheme>, errorListener: Response.ErrorListener): GsonRequest<ApplicationTheme> {
        return GsonRequest(Request.Method.GET, keyUrl("theme"), ApplicationTheme::class.java, null, null, listener, errorListener)
    }

    fun getConsulConfigVolley(listener: Response.Listener<ApplicationConfig>, errorListener: Response.ErrorListener): GsonRequest<ApplicationConfig> {
        return GsonRequest(Request.Method.GET, keyUrl("config"), ApplicationConfig::class.java, null, null, listener, errorListener)
    }

    /**
     * The catalogue entries of service, limited to the tag env when one is given.
     */
    fun getConsulCCRVolley(service: String, env: String?, listener: Response.Listener<JsonArray>, errorListener: Response.ErrorListener): GsonRequest<JsonArray> {
        var url = baseUrl + "v1/catalog/service/" + service
        if (env != null) {
            url += "?tag=$env"
        }
        return GsonRequest(Request.Method.GET, url, JsonArray::class.java, null, null, listener, errorListener)
    }

    private fun keyUrl(key: String): String {
        return baseUrl + "v1/kv/" + consulName + "/" + key + "?raw"
    }
}
