package com.obvotec.agylia.agylia.util

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Download.ItemDownload
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import java.io.File
import java.io.IOException

/**
 * Downloads items one at a time into their download folders: asks CloudContentService for the
 * signed address, fetches it with DownloadTask and unzips course packages in place. Every state
 * change is stored on the item and broadcast locally (action itemStatusIntentAction, extras "id"
 * and "progress").
 */
class DownloadManager(private val application: AgyliaApplication) : CloudContentCallback, DownloadTaskInterface {

    private val queue = ArrayList<CatalogueItem>()
    private var current: CatalogueItem? = null
    // The item whose address is being looked up.
    private var lookup: CatalogueItem? = null
    private var currentTask: DownloadTask? = null

    companion object {
        const val TAG = "DownloadManager"
        const val itemStatusIntentAction = "com.obvotec.agylia.agylia.ITEM_STATUS"

        fun getItemStatusIntentAction(): String {
            return itemStatusIntentAction
        }
    }

    /**
     * open is true when the item is being opened and the caller shows the download screen; the
     * download is the same either way.
     */
    fun addDownloadTask(item: CatalogueItem, open: Boolean) {
        if (current?.id == item.id || queue.any { it.id == item.id }) {
            return
        }
        updateDownloadProgress(item, DownloadState.QUEUED, 0)
        queue.add(item)
        startNext()
    }

    fun stopDownload(item: CatalogueItem) {
        if (current?.id == item.id) {
            lookup = null
            currentTask?.cancel(true)
            // Runs after the cancelled task on the same serial executor, so the partial file goes
            // too; it then marks the item as not downloaded.
            DeleteFileTask(application).execute(item.getDownloadFolder(application), item)
            finish()
        } else if (queue.removeAll { it.id == item.id }) {
            updateDownloadProgress(item, DownloadState.DEFAULT, 0)
        }
    }

    fun CancelAllDownloads() {
        for (item in ArrayList(queue)) {
            stopDownload(item)
        }
        current?.let { stopDownload(it) }
    }

    fun updateDownloadProgress(item: CatalogueItem, state: DownloadState, progress: Int) {
        val id = item.id
        val realmDB = application.realmDB
        val stored = realmDB.getCatalogItemViaIdOrNull(id)
        if (stored != null) {
            realmDB.realm.executeTransaction { stored.setDownloadState(state) }
        }
        if (state == DownloadState.DOWNLOADED) {
            // openContent compares this version with the catalogue's to spot stale downloads.
            val download = ItemDownload()
            download.itemId = id
            download.contentVersion = item.contentVersion
            realmDB.storeItemDownload(download)
        }
        val intent = Intent(itemStatusIntentAction)
        intent.putExtra("id", id)
        intent.putExtra("progress", progress)
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
    }

    private fun startNext() {
        if (current != null || queue.isEmpty()) {
            return
        }
        val item = queue.removeAt(0)
        current = item
        lookup = item
        CloudContentService(application).fetchItemDownloadUrls(item, this, true)
    }

    private fun finish() {
        current = null
        currentTask = null
        startNext()
    }

    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
        // The item may have been stopped while its address was looked up.
        if (lookup !== item) {
            return
        }
        lookup = null
        Log.i(TAG, "foundItemDownloadUrl: downloading " + item.id)
        val task = DownloadTask(this, application, item, item.getDownloadLocation(application),
            requestResponse.getLaunchUrl(), item.id, this)
        currentTask = task
        task.execute(item.getDownloadFolder(application))
    }

    /**
     * DownloadTask saved the file as <folder><id>.mp4: it is moved to the item's download location
     * and, for a course package, unzipped beside it.
     */
    override fun downloadFinished() {
        val item = current ?: return
        val folder = item.getDownloadFolder(application)
        val location = File(item.getDownloadLocation(application))
        val saved = File(folder + item.id + ".mp4")
        if (saved != location) {
            saved.renameTo(location)
        }
        if (item.type == CatalogueItem.TYPE_SCORM || item.type == CatalogueItem.TYPE_TINCAN) {
            try {
                UnzipUtil.unzip(location.path, folder)
            } catch (e: IOException) {
                Log.e(TAG, "downloadFinished: unable to unzip " + location.path, e)
                downloadFail()
                return
            }
        }
        finish()
    }

    override fun downloadFail() {
        current?.let {
            Log.w(TAG, "downloadFail: " + it.id)
            DeleteFileTask(application).execute(it.getDownloadFolder(application), it)
        }
        finish()
    }

    override fun downloadProgress(lastStatus: Int) {
        // DownloadTask already reports through updateDownloadProgress.
    }

    override fun downloadStopped() {
        val item = lookup ?: return
        lookup = null
        updateDownloadProgress(item, DownloadState.DEFAULT, 0)
        finish()
    }

    override fun publishProgress(progress: Int) {
        current?.let { updateDownloadProgress(it, DownloadState.DOWNLOADING, progress) }
    }

    override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {
    }

    override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse) {
    }
}
