/*
 * Shows one image file full screen. newInstance puts the file path into the argument bundle.
 * onCreateView reads the path back, decodes the file into a bitmap for the ImageView and makes the
 * toolbar's navigation button trigger the activity's back action. The class also implements the
 * cloud content and UI update callback interfaces.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse

/**
 * Fragment that shows an image file full screen
 */
class ImageFragment : Fragment(), CloudContentCallback, UiUpdateCallback {

    /**
     * Helpers
     */
    companion object {
        private var fragment : ImageFragment? = null
        private const val TAG = "ImageFragment"
        val PATH = "path"

        /**
         * Used to pass the image path
         */
        fun newInstance(imagePath: String): ImageFragment {
            // Each call overwrites the shared companion field, so it points at the most recently
            // created fragment, and returns that same instance.
            fragment = ImageFragment()
            val args = Bundle()
            args.putString(PATH, imagePath)
            fragment!!.arguments = args
            return fragment as ImageFragment
        }

    }


    /**
     * Reads the image file path from the arguments and shows the decoded image
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        val rootView = inflater
            .inflate(R.layout.image_view_fragment, container, false)
        // Reads the String stored under PATH by newInstance; a fragment built without those
        // arguments throws here.
        val path = arguments!!.getSerializable(PATH) as String
        val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // The toolbar's navigation icon behaves like the activity's back button.
            activity!!.onBackPressed()
        }

        val imageView: ImageView = rootView.findViewById(R.id.imageview)
        // decodeFile decodes the whole file at full size on the main thread and returns null when
        // the file is missing or cannot be decoded, which leaves the ImageView empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path))

        return rootView
    }

    override fun updateAccessUi(hasAccess: Boolean) {
        TODO("Not yet implemented")
    }

    override fun returnStringValue(value: String) {

    }

    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {

    }

    override fun foundAttachmentDownloadUrl(
        name: String,
        url: String,
        requestResponse: ContentRequestResponse
    ) {
        TODO("Not yet implemented")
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


    override fun downloadStopped() {

    }

    override fun publishProgress(progress: Int) {
    }




}
