/*
 * Lists task evidence attachments in a RecyclerView and adds one trailing "Remove all" row.
 * Tapping an attachment row asks CloudContentService for a fetch URL, with this adaptor as the
 * callback. foundTaskEvidenceURL then builds the web URL and passes it to the HomeActivity
 * controller. Tapping the extra row sends one PAPIEndpoint deleteTaskEvidence request for each
 * attachment. The click paths cast context to BaseActivity or HomeActivity, so the adaptor needs
 * an activity host.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.NotificationFragment.AttachmentAdaptor
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.DeleteEvidenceBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvidenceAdaptor(itemId:String, attachments: List<Attachment>,
                      context: Context) : AttachmentAdaptor(itemId,attachments,context),CloudContentCallback  {

    override fun getItemCount(): Int {
        // The list has one row more than there are attachments, so three attachments give a count
        // of 4, and position 3 is the "Remove all" row.
        return attachments.size+1
    }
    override fun onBindViewHolder(holder: AttachmentAdaptor.ViewHolder, position: Int) {
        // Positions below attachments.size map to an attachment, and the only other position,
        // equal to the size, is the removal row.
        if(position<attachments.size) {
            holder.textView.text = attachments[position].filename
            holder.parent.setOnClickListener {
                // A new service is created on each tap, and it reports back through
                // foundTaskEvidenceURL on this adaptor.
                val contentService = CloudContentService((context as BaseActivity).agyliaApplication)
                contentService.fetchTaskEvidenceURL(attachments[position],
                itemId,this)
            }
        } else {
            holder.textView.text = "Remove all"
            holder.textView.setTextColor(Color.RED)
            holder.parent.setOnClickListener {
                val app = ((context as HomeActivity).application as AgyliaApplication)
                val endpoint = PAPIEndpoint((app))
                // The !! throws if HomeActivity has no user profile loaded from Realm when the row
                // is tapped.
                val profile = (context as HomeActivity).userProfileFromRealm!!
                // One request goes out for each attachment, keyed by the item id, the profile ref
                // and the attachment's launchPath, and each result is only logged.
                for(a in  attachments) {

                    endpoint.deleteTaskEvidence( DeleteEvidenceBody(itemId,
                        profile.ref,a.launchPath),object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            if(response.isSuccessful) {
                                Log.e("Task API","Submitting successful")
                            }
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            Log.e("Task API","Error submitting")
                        }
                    })
                }
            }
        }
    }



    /**
     * Holds the row view and its attachment_name_txt text view, looked up once when the holder is
     * built.
     */
    class ViewHolder(view:View) : RecyclerView.ViewHolder(view) {
        val textView : TextView
        var view : View
        var parent :View
        init {
            textView = view.findViewById(R.id.attachment_name_txt)
            parent = view
            this.view = view

        }
    }

    override fun foundTaskEvidenceURL(
        attachment: Attachment,
        name: String,
        url: String,
        host: String,
        requestResponse: ContentRequestResponse
    ) {
        val potentialHosts = requestResponse.hosts
        val token = requestResponse.token
        // Only the first host in the response is used, so an empty hosts list would throw here.
        val server = potentialHosts[0]
        var ref = requestResponse.ref

        val webUrl =
            "https://$server/" + host + "/" + ref+ ((context as HomeActivity).application as AgyliaApplication).userProfileService.userUID+"/" +
                    attachment.launchPath +"?access_token=" + token + "&bypass_rewrite=true"

        var controller = (context as HomeActivity).controller
        // The attachment filename is passed along with the built URL.
        controller.openWebfile(webUrl, attachment.filename)

    }

    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    /**
     * Attachment download URLs are ignored by this adaptor.
     */
    override fun foundAttachmentDownloadUrl(
        name: String,
        url: String,
        requestResponse: ContentRequestResponse
    ) {
    }

    override fun publishProgress(progress: Int) {
        TODO("Not yet implemented")
    }

    override fun downloadStopped() {
        TODO("Not yet implemented")
    }
}
