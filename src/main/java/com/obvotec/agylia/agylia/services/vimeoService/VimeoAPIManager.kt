package com.obvotec.agylia.agylia.services.vimeoService

import com.android.volley.Request
import com.android.volley.Response
import com.obvotec.agylia.agylia.services.GsonRequest

/**
 * A Vimeo API GET whose answer Gson reads into clazz; headers carry the Authorization value.
 */
class VimeoAPIManager<T>(url: String, clazz: Class<T>, headers: HashMap<String, String>,
                         listener: Response.Listener<T>, errorListener: Response.ErrorListener)
    : GsonRequest<T>(Request.Method.GET, url, clazz, null, headers, listener, errorListener)
