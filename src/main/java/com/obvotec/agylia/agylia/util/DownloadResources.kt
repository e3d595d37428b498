package com.obvotec.agylia.agylia.util

import android.os.AsyncTask
import android.util.Log
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupController
import java.io.File
import java.io.IOException

/**
 * execute(url, name): saves the resources zip as filesDir/name and unzips it into filesDir, then
 * lets the controller go on, unless the activity has already moved on.
 */
class DownloadResources(private val activity: BaseActivity, private val controller: StartupController) : AsyncTask<String, Void, Boolean>() {

    override fun doInBackground(vararg params: String): Boolean {
        val zip = File(activity.filesDir, params[1])
        if (!DownloadShaFile.download(params[0], zip)) {
            return false
        }
        try {
            UnzipUtil.unzip(zip.path, activity.filesDir.path)
        } catch (e: IOException) {
            return false
        }
        return true
    }

    override fun onPostExecute(result: Boolean) {
        if (!result) {
            Log.w("DownloadResources", "onPostExecute: resources not fetched")
        }
        if (!activity.isFinishing) {
            controller.goToStartActivity()
        }
    }
}
