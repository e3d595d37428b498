/*
 * Downloads one URL on an AsyncTask background thread into a named file in the
 * TincanContentActivity's internal files directory, sending the caller's cookie with the request.
 * doInBackground streams the body in 1 KB reads and publishes a percentage after each read. The
 * UI-thread callbacks take no action on progress or completion.
 */
package com.obvotec.agylia.agylia

import android.os.AsyncTask
import android.util.Log

import com.obvotec.agylia.agylia.tincan.TincanContentActivity

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class DownloadFileFromURL(var tincanContentActivity: TincanContentActivity, var cookie: String, var filename: String) : AsyncTask<String, String, String>() {
    var url: URL? = null

    protected override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg f_url: String): String? {
        var count: Int
        try {
            url = URL(f_url[0])

            // openConnection returns a connection for the URL's scheme, and the cookie header lets
            // the request carry the session cookie the caller passed in.
            val conection = url!!.openConnection()
            conection.setRequestProperty("cookie", cookie)
            conection.setRequestProperty("User-Agent", "")
            conection.connect()

            // getting file length
            val lenghtOfFile = conection.contentLength

            // input stream to read file - with 8k buffer
            val input = BufferedInputStream(conection.inputStream, 8192)


            // A FileOutputStream opened without append replaces any existing file of this name.
            val output = FileOutputStream(File(tincanContentActivity.filesDir, filename))
            val data = ByteArray(1024)
            var total: Long = 0

            count = input.read(data)
            while (count != -1) {
                total += count.toLong()
                // publishing the progress....
                publishProgress("" + (total*100 / lenghtOfFile).toInt())
                output.write(data, 0, count)
                count = input.read(data)
            }


            output.flush()
            output.close()
            input.close()

        } catch (e: Exception) {
            // The error is the result, as in DownloadTask: null means the file was saved.
            Log.e("Error: ", e.toString())
            return e.toString()
        }

        return null
    }


    override fun onProgressUpdate(vararg progress: String) {
    }


    override fun onPostExecute(file_url: String?) {
    }
}
