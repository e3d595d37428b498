package com.obvotec.agylia.agylia.services.CloudContent

import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem

/**
 * Answers of CloudContentService, delivered on the main thread. downloadStopped reports a lookup
 * that failed; publishProgress serves downloaders.
 */
interface CloudContentCallback {
    fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse)
    fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse)
    fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse)
    fun publishProgress(progress: Int)
    fun downloadStopped()
}
