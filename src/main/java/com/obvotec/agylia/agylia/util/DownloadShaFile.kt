package com.obvotec.agylia.agylia.util

import android.os.AsyncTask
import android.util.Log
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupController
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * execute(url, name): saves the resources sha as filesDir/name, then hands the controller the name,
 * or null when the file could not be fetched.
 */
class DownloadShaFile(private val activity: BaseActivity, private val controller: StartupController) : AsyncTask<String, Void, String?>() {

    override fun doInBackground(vararg params: String): String? {
        val name = params[1]
        return if (download(params[0], File(activity.filesDir, name))) name else null
    }

    override fun onPostExecute(result: String?) {
        controller.downloadedResourcesSha(result)
    }

    companion object {
        private const val TAG = "DownloadShaFile"

        /**
         * Saves what address answers into file. Only an HTTP 200 answer is saved.
         */
        fun download(address: String, file: File): Boolean {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(address).openConnection() as HttpURLConnection
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "download: " + file.name + " answered " + connection.responseCode)
                    return false
                }
                file.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    FileOutputStream(file).use { output -> input.copyTo(output) }
                }
                return true
            } catch (e: IOException) {
                Log.w(TAG, "download: " + file.name + " failed", e)
                return false
            } finally {
                connection?.disconnect()
            }
        }
    }
}
