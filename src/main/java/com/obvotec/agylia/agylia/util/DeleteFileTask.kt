package com.obvotec.agylia.agylia.util

import android.content.Context
import android.os.AsyncTask
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import java.io.File

/**
 * execute(path, item): deletes the file or folder at path, then marks item (when given) as not
 * downloaded and tells the download listeners, with progress 0.
 */
class DeleteFileTask(private val context: Context) : AsyncTask<Any, Void, CatalogueItem?>() {

    override fun doInBackground(vararg params: Any?): CatalogueItem? {
        FileUtil.deleteRecursive(File(params[0] as String))
        return params[1] as CatalogueItem?
    }

    override fun onPostExecute(item: CatalogueItem?) {
        if (item != null) {
            (context.applicationContext as AgyliaApplication).downloadManager.updateDownloadProgress(item, DownloadState.DEFAULT, 0)
        }
    }
}
