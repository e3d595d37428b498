/*
 * Single shared instance that writes debug messages to logcat and, through createFlurryLog, also
 * as Flurry analytics events.
 */
package com.obvotec.agylia.agylia.util

import android.util.Log
import com.flurry.android.FlurryAgent

/**
 * Summary.
 *
 *Logging class.
 */
class Logger private constructor()/**
 * Private Constructor
 */

{

    companion object {

        @JvmField val instance = Logger()
        fun getInstance(): Logger = instance
    }

    fun createFlurryLog(tag: String, message: String, event: String) {
        // Flurry gets the event only during an active session; the logcat line is printed either
        // way.
        if (FlurryAgent.isSessionActive()) {
            val params = HashMap<String, String>()
            params["message"] = message
            FlurryAgent.logEvent(event, params)
        }
        printLog(tag, message)
    }

    fun printLog(tag:String, message: String) {
        Log.d(tag, message)
    }
}
