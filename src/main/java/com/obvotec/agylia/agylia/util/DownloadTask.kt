package com.obvotec.agylia.agylia.util

import android.content.Context
import android.os.AsyncTask
import android.os.PowerManager
import android.util.Log
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads itemUrl into the directory given as the first execute() argument and holds a wake lock
 * meanwhile. The result is null on success, otherwise an error message.
 */
class DownloadTask(var downloadManager: DownloadManager, private val context: Context,
                   private var item: CatalogueItem, private val downloadLocation: String, private val itemUrl: String, private val ref: String, var downloadTaskInterface: DownloadTaskInterface
                   ) : AsyncTask<String, Int, String>() {

    private var mWakeLock: PowerManager.WakeLock? = null
    private var lastStatus = 0
    internal var filename = ""

    /**
     * folders[0] is joined to filename with no separator, so it must end with one. Any non-null
     * return is reported as a failure in onPostExecute.
     */
    override fun doInBackground(vararg folders: String): String? {

        val output = File(downloadLocation)
        var input: InputStream? = null
        var fos: FileOutputStream? = null
        var connection: HttpURLConnection? = null
        try {
            publishProgress(0)
            val url = URL(itemUrl)
            connection = url.openConnection() as HttpURLConnection
            connection!!.connect()

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                // A non-200 status returns before any file is opened, so no error page is written
                // as the video.
                return "Server returned HTTP " + connection.responseCode +
                        " " + connection.responseMessage
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            val fileLength = connection.contentLength

            input = connection.inputStream

            if (ref.isNotEmpty()) {
                filename = ref + ".mp4"
            } else
                filename = "video.mp4"

            val outFile = File(folders[0] + filename)
            outFile.mkdirs()

            if (outFile.exists())
            outFile.delete()

            fos = FileOutputStream(outFile)

            val data = ByteArray(4096)
            var total: Long = 0
            var count = 0
            var progress = 0
            count = input!!.read(data)
            while (count != -1) {
                // allow canceling
                if (isCancelled) {
                    input!!.close()
                    break
                }
                total += count.toLong()
                // publishing the progress....
                if (fileLength > 0) { // only if total length is known
                    // total is a Long, so total * 100 cannot overflow for large files. Example:
                    // 2048 of 4096 bytes gives 50.
                    progress = (total * 100 / fileLength).toInt()
                    publishProgress(progress)
                }

                fos.write(data, 0, count)
                if (isCancelled) {
                    break
                }
                count = input!!.read(data)
            }
            return null
        } catch (e: Exception) {
            // Every exception becomes its message string, which onPostExecute treats as failure.
            return e.toString()
        } finally {

            try {
                if (fos != null)
                    fos!!.close()
                if (input != null)
                    input!!.close()
            } catch (ignored: IOException) {
            }
            connection?.disconnect()
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off. It is released in
        // onPostExecute, or in onCancelled after a cancel.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                javaClass.name)
        mWakeLock!!.acquire()

    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        Log.i(DownloadManager.TAG, "onProgressUpdate: Sending progress update for content  progress: $values")
        values[0].let {
            // Progress is published for every 4096-byte chunk, so listeners are told only when the
            // percentage changes.
            if (lastStatus != it) {
                downloadManager.updateDownloadProgress(this.item, DownloadState.DOWNLOADING, it!!)
                lastStatus = it
                downloadTaskInterface.downloadProgress(it)
            }

        }

    }

    override fun onPostExecute(result: String?) {
        mWakeLock!!.release()
        if (result != null)
            downloadTaskInterface.downloadFail()
        else {
            // Only a null result, meaning the loop ended without an exception, marks the item as
            // downloaded at 100.
            downloadManager.updateDownloadProgress(item, DownloadState.DOWNLOADED, 100)
            downloadTaskInterface.downloadFinished()
        }

    }

    override fun onCancelled(result: String?) {
        mWakeLock!!.release()
    }
}
