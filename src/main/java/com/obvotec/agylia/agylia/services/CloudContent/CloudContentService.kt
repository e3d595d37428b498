package com.obvotec.agylia.agylia.services.CloudContent

import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Finds signed addresses of item content, attachments and task evidence through the "papi"
 * service, and reports them to a CloudContentCallback. A failed item lookup reports
 * downloadStopped; other failures are only logged.
 */
class CloudContentService(private val app: AgyliaApplication) {

    /**
     * With download true the item's whole file (package.zip for courses) is asked for, otherwise
     * the file it starts from.
     */
    fun fetchItemDownloadUrls(item: CatalogueItem, callback: CloudContentCallback, download: Boolean) {
        val filename = if (download) item.originalFilename else item.launchPath
        request(CloudContentRequest(filename, "content", item.id), { callback.downloadStopped() }) { response ->
            callback.foundItemDownloadUrl(item, response)
        }
    }

    fun fetchAttachmentURL(filename: String, launchPath: String, itemId: String, callback: CloudContentCallback) {
        request(CloudContentRequest(launchPath, "attachments", itemId), {}) { response ->
            callback.foundAttachmentDownloadUrl(filename, response.getLaunchUrl(), response)
        }
    }

    /**
     * The host argument of the answer is the bucket, the first path segment of the evidence
     * address.
     */
    fun fetchTaskEvidenceURL(attachment: Attachment, itemId: String, callback: CloudContentCallback) {
        val bucket = "task-evidence"
        request(CloudContentRequest(attachment.launchPath, bucket, itemId), {}) { response ->
            callback.foundTaskEvidenceURL(attachment, attachment.filename, response.getLaunchUrl(), bucket, response)
        }
    }

    private fun request(contentRequest: CloudContentRequest, failed: () -> Unit, found: (ContentRequestResponse) -> Unit) {
        val service = app.getService("papi")
        val scope = app.getApplicationScope()
        if (service == null || scope == null) {
            failed()
            return
        }
        CloudContentAPIManager(service.serviceAddress, service.servicePort, scope).getDownloadUrl(contentRequest, object : Callback<ContentRequestResponse?> {
            override fun onResponse(call: Call<ContentRequestResponse?>, response: Response<ContentRequestResponse?>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    found(body)
                } else {
                    Log.w(TAG, "request: " + contentRequest.filename + " answered " + response.code())
                    failed()
                }
            }

            override fun onFailure(call: Call<ContentRequestResponse?>, t: Throwable) {
                Log.w(TAG, "request: " + contentRequest.filename + " failed", t)
                failed()
            }
        })
    }

    companion object {
        private const val TAG = "CloudContentService"
    }
}
