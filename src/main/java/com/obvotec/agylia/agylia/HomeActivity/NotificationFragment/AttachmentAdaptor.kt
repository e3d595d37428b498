/*
 * Lists an item's attachments by filename and opens one when its row is tapped. The tap builds a
 * CloudContentService and asks it for a URL for that attachment's filename and launch path under
 * itemId, passing the adapter itself as the CloudContentCallback. The answer arrives in
 * foundAttachmentDownloadUrl, which hands the URL and name to the HomeActivity controller to open.
 * The context must be a HomeActivity, since both the tap and the callback cast it.
 */
package com.obvotec.agylia.agylia.HomeActivity.NotificationFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse

open class AttachmentAdaptor(val itemId: String, val attachments: List<Attachment>, val context: Context): RecyclerView.Adapter<AttachmentAdaptor.ViewHolder>(), CloudContentCallback {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = attachments[position].filename

        holder.parent.setOnClickListener {
            val agyliaApplication = (context as BaseActivity).agyliaApplication
            // A new service is made for each tap and bound to the application object taken from
            // BaseActivity.
            val contentService = CloudContentService(agyliaApplication)
            contentService.fetchAttachmentURL(attachments[position].filename, attachments[position].launchPath, itemId,this)
        }

    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.attachment_name_txt)
        /**
         * parent is the same View as view, the whole row that the click listener is attached to.
         */
        var parent = view

    }

    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    /**
     * Receives the result of fetchAttachmentURL and opens the URL as a web file labelled with
     * name.
     */
    override fun foundAttachmentDownloadUrl(
        name: String,
        url: String,
        requestResponse: ContentRequestResponse
    ) {
        (context as HomeActivity).controller.openWebfile(url, name)
    }
    override fun foundTaskEvidenceURL(
        attachment: Attachment,
        name: String,
        url: String,
        host: String,
        requestResponse: ContentRequestResponse
    ) {
        TODO("Not yet implemented")
    }

    override fun publishProgress(progress: Int) {
        TODO("Not yet implemented")
    }

    override fun downloadStopped() {
        TODO("Not yet implemented")
    }


}
