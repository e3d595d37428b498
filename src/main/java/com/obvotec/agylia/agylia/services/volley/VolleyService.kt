package com.obvotec.agylia.agylia.services.volley

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * One Volley queue per application: every VolleyService made with the same application shares it.
 */
class VolleyService(context: Context) {

    private val requestQueue: RequestQueue = queueFor(context.applicationContext)

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }

    companion object {
        private var queue: RequestQueue? = null
        private var queueContext: Context? = null

        @Synchronized
        private fun queueFor(context: Context): RequestQueue {
            // A new application (e.g. a restarted process) gets a fresh queue.
            if (queue == null || queueContext !== context) {
                queue?.stop()
                queue = Volley.newRequestQueue(context)
                queueContext = context
            }
            return queue!!
        }
    }
}
