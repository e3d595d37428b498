/*
 * Reads the focused tile's action URI on the HomeActivity, resolves the catalogue item and plays
 * it in the WebView. If the item is not stored yet, it waits on a Realm query. open starts
 * AppWebServer: over the download folder it loads a local URL, and with no folders it asks
 * CloudContentService for the online URL, which comes back in foundItemDownloadUrl. Either way,
 * launch points the course's xAPI endpoint at the local server. onDestroyView blanks the page and
 * stops the server. webView must be set up in onViewCreated before open or launch run.
 */
package com.obvotec.agylia.agylia.tincan

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.tincan.Manifest.ScormManifest
import com.obvotec.agylia.agylia.util.UnzipUtil

import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.io.File
import java.io.IOException

/**
 * The focused tile's course ("ce://<itemId>") as the home screen, played as TincanContentActivity
 * plays it: from the device through the local server when downloaded, otherwise online.
 */
class FocusedTinCanFragment : Fragment(), CloudContentCallback {

    /**
     * Set in onViewCreated; launch and onDestroyView rely on it.
     */
    lateinit var webView: WebView
    /**
     * Stays null until open starts a server; onDestroyView stops it.
     */
    private var server: AppWebServer? = null
    /**
     * Held in a field so the results the change listener hangs on stay reachable while the
     * fragment waits.
     */
    private var stored: RealmResults<CatalogueItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tincan_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.browser_webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // An online course served over https still has to reach the local http /tincan/ endpoint.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // A plain WebViewClient keeps link navigation inside the WebView instead of opening a
        // browser.
        webView.webViewClient = WebViewClient()

        val activity = requireActivity() as HomeActivity
        // With no focused tile or action, the view stays blank.
        val action = activity.controller.getFocusedTile()?.action ?: return
        val id = Uri.parse(action).host ?: return
        val item = activity.agyliaApplication.catalogueService.getItemById(id)
        if (item == null) {
            // Right after sign-in the catalogue is not stored yet: the course opens once it is.
            stored = activity.realmDB!!.realm.where(CatalogueItem::class.java).equalTo("id", id).findAll()
            stored!!.addChangeListener(RealmChangeListener { found ->
                if (found.isNotEmpty() && view != null) {
                    found.removeAllChangeListeners()
                    open(found.first()!!)
                }
            })
            return
        }
        open(item)
    }

    private fun open(item: CatalogueItem) {
        val activity = requireActivity() as HomeActivity
        // The page sees this object as "Android" from the next page load on, so it is added before
        // launch loads the course.
        webView.addJavascriptInterface(TincanContentActivity.WebAppInterface(activity.agyliaApplication, activity, item), "Android")
        // The item is marked as started whether it plays locally or online.
        item.itemStart(activity.agyliaApplication)

        if (item.isDownloaded(activity)) {
            val bridge = File(activity.filesDir, "bridge/")
            // The server serves the download folder at /content/ and the bridge at /bridge/.
            startServer(File(item.getDownloadFolder(activity)), bridge)
            var launchPath = "content/" + item.launchPath
            if (item.type == CatalogueItem.TYPE_SCORM) {
                val bridgeZip = File(activity.filesDir, "bridge.zip")
                // The bridge is unzipped from bridge.zip only when its folder is missing. A
                // failure is logged and the launch goes on.
                if (!bridge.isDirectory) {
                    try {
                        UnzipUtil.unzip(bridgeZip.canonicalPath, bridge.canonicalPath)
                    } catch (e: IOException) {
                        Log.e(TAG, "Unable to extract bridge", e)
                    }
                }
                val manifest = ScormManifest(item.getDownloadFolder(activity))
                // For example, manifest folder "pkg/" and launch file "index.html" give
                // bridge/.orbit/bridge/index.html?launch_path=../content/pkg/index.html.
                launchPath = "bridge/.orbit/bridge/index.html?launch_path=../content/${manifest.manifestFolder}${manifest.launchFile}"
            }
            // A Tin Can package starts straight from content/<launchPath>.
            launch(item, "http://${TincanContentActivity.hostname}:${TincanContentActivity.port}/$launchPath")
        } else {
            // With no folders, only /tincan/ answers, so the online course can still report its
            // statements locally.
            startServer(null, null)
            CloudContentService(activity.agyliaApplication).fetchItemDownloadUrls(item, this, false)
        }
    }

    private fun startServer(content: File?, bridge: File?) {
        server = AppWebServer(requireContext(), TincanContentActivity.hostname, TincanContentActivity.port, content, bridge)
        try {
            if (!server!!.isAlive) {
                server!!.start()
            }
        } catch (e: IOException) {
            // If start fails, for example because the port is taken, the page still loads, but its
            // local addresses do not answer.
            Log.e(TAG, "Unable to start the content server", e)
        }
    }

    /**
     * The course reports to the local xAPI endpoint, as in TincanContentActivity.
     */
    private fun launch(item: CatalogueItem, url: String) {
        val lrsConfig = (requireActivity() as HomeActivity).agyliaApplication.getSignInResponse().lrsConfig
        val uriBuilder = Uri.parse(url).buildUpon()
        // Even for an online course, the endpoint is the local /tincan/, so statements land in the
        // app's caches.
        uriBuilder.appendQueryParameter("endpoint", "http://${TincanContentActivity.hostname}:${TincanContentActivity.port}/tincan/")
        uriBuilder.appendQueryParameter("actor", lrsConfig.agent)
        uriBuilder.appendQueryParameter("activity_id", item.activityId)
        uriBuilder.appendQueryParameter("grouping", item.activityId)
        // The server never reads the Authorization header, so any auth value works.
        uriBuilder.appendQueryParameter("auth", "IGNORED")
        webView.loadUrl(uriBuilder.toString())
    }

    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
        // The URL can arrive after the view is destroyed; loading it then would restart the course
        // in a blanked WebView.
        if (view != null) {
            launch(item, requestResponse.courseUrl)
        }
    }

    /**
     * Only the item URL is ever requested, so this callback and the ones below have nothing to do.
     */
    override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {}

    override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse) {}

    override fun publishProgress(progress: Int) {}

    override fun downloadStopped() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // The course page is unloaded before the server it talks to stops.
        webView.loadUrl("about:blank")
        // Stopping the server frees the port for the next open.
        server?.stop()
    }

    companion object {
        private const val TAG = "FocusedTinCanFragment"
    }
}
