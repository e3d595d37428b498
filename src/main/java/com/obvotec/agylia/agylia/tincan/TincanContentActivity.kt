package com.obvotec.agylia.agylia.tincan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.tincan.Manifest.ScormManifest
import com.obvotec.agylia.agylia.tincan.Manifest.TincanManifest
import com.obvotec.agylia.agylia.util.UnzipUtil

import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class TincanContentActivity : BaseActivity() {
    internal lateinit var webView : WebView
    internal lateinit var nonVideoLayout:RelativeLayout
    internal lateinit var videoLayout:RelativeLayout
    /**
     * Loaded once in onCreate. Every later use force-unwraps it, so an unknown id fails at launch.
     */
    internal var item: CatalogueItem? = null
    var FILE = ""
    /**
     * Filled only when the launch mode is "online". It is read only in the branch for items that
     * are not downloaded.
     */
    private var startUrl = ""
    /**
     * Assigned in startUpServer and read in onDestroy, so onCreate must reach startUpServer.
     */
    internal lateinit var server: AppWebServer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tincan_activity)
        webView = findViewById(R.id.browser_webview)
        nonVideoLayout = findViewById(R.id.non_video_layout)
        videoLayout = findViewById(R.id.video_layout)
        val actionBar = supportActionBar!!
        actionBar.setTitle(R.string.consul_name)
        supportActionBar!!.hide()

        val data = intent

        val id = data.getStringExtra("ITEMID")
        val launchMode = data.getStringExtra("LAUNCH_MODE")

        // A missing ITEMID extra throws here, before any WebView setup.
        item = realmDB!!.getBaseCatalogueItemViaKey(id!!)

        // Any other mode, or a missing mode, leaves startUrl empty. "online" requires STARTURL, or
        // the force-unwrap throws.
        if( launchMode == "online") {
            startUrl = data.getStringExtra("STARTURL")!!
        }

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setSaveFormData(false)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.allowFileAccess = true
        webSettings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        // Content is reached over http from the local server rather than through file URLs, so
        // file-origin pages get no cross-origin rights.
        webSettings.allowUniversalAccessFromFileURLs = false

        // Allow LocalStorage
        webView.settings.domStorageEnabled = true

        // Allow mixed content (secure + nonsecure)
        webView.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)

        // Exposed to pages as window.Android. The stub injected by script() calls
        // Android.endContent on it.
        webView.addJavascriptInterface(WebAppInterface(agyliaApplication, this, item!!), "Android")

        webView.setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Both scripts are injected again after every page load, because each navigation
                // discards them. The isDestroyed check stops them being evaluated on a WebView
                // that is being torn down.
                if( !isDestroyed) {
                    webView.evaluateJavascript("window.close = () => { window.location = 'app://close'; }", null)
                    webView.evaluateJavascript(script(), null)
                }
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("mailto:")) {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                else if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                else if( url.startsWith("app://close") ) {
                    // No return here, so the method falls through to the default result from
                    // super.
                    onBackPressed()
                }
                else if (!url.contains(".cmbackbone.net") && !url.startsWith("http://$hostname:$port/")) {
                    view.context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request becomes the text "null", so no prefix matches and the decision
                // passes to super. This overload checks only mailto, tel and close.
                if( request?.url.toString().startsWith("mailto:") ){
                    val intent = Intent(Intent.ACTION_SENDTO, request?.url)
                    startActivity(intent)
                    return true
                }
                else if( request?.url.toString().startsWith("tel:") ){
                    val intent = Intent(Intent.ACTION_DIAL, request?.url)
                    startActivity(intent)
                    return true
                }
                else if( request?.url.toString().startsWith("app://close")) {
                    onBackPressed()
                }

                return super.shouldOverrideUrlLoading(view, request)
            }
        })

        actionBar!!.setTitle(item!!.name)
        webView.webChromeClient = object: WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)

                // Resets the title on each page title, so the item name always replaces the
                // document title.
                if( !isDestroyed ) {
                    actionBar!!.setTitle(item!!.name)
                }
            }

            // Moves a full-screen view, such as fullscreen video, into videoLayout and hides the
            // normal layout. onHideCustomView reverses this and drops the view.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                nonVideoLayout.visibility = View.INVISIBLE
                videoLayout.addView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                )
                videoLayout.visibility = View.VISIBLE
            }

            override fun onHideCustomView() {
                videoLayout.visibility = View.INVISIBLE
                videoLayout.removeAllViews()
                nonVideoLayout.visibility = View.VISIBLE
            }
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        startUpServer()
    }

    private fun startUpServer(){
        // A player closed moments ago may still hold the port until its clear-down: it stops now.
        runningServer?.stop()
        // Unpacked bridge folder. The server is given it for downloaded items, and the SCORM
        // launch path goes through it.
        val bridgePath = filesDir.absolutePath + "/bridge/"
        val bridgeLocation = File(bridgePath)

        val lrsConfig = agyliaApplication.getSignInResponse().lrsConfig

        val url: String

        // We need to start up a webserver to provide references under the same domain
        // Otherwise CORS policy blocks it).
        if( item!!.isDownloaded(baseContext) ) {
            var launchPath: String? = null
            server = AppWebServer(
                this,
                hostname,
                port,
                File(item!!.getDownloadFolder(this)),
                bridgeLocation
            )
            try {
                Log.d("SERVER", server.listeningPort.toString())
                // A start failure is only logged, so the WebView still loads a URL that may have
                // nothing listening behind it.
                if( !server.isAlive ){
                    server.start()
                }
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }

            // Update the launch url
            if(item!!.type == CatalogueItem.TYPE_TINCAN || (item!!.type == CatalogueItem.TYPE_FILE && item!!.friendlyType == "Video")){
                val manifest = TincanManifest(item!!.getDownloadFolder(this))
                if( item!!.isDownloaded(baseContext) ) {
                    launchPath = "content/"+item!!.launchPath
                }
            }
            else if( item!!.type == CatalogueItem.TYPE_SCORM ){
                val manifest = ScormManifest(item!!.getDownloadFolder(this))

                val bridgeZip = File(filesDir.absolutePath + "/bridge.zip")
                // Extracts again when the folder is missing, is not a directory, or is older than
                // bridge.zip. For example, a zip stamped 100 and a folder stamped 50 cause
                // extraction; the folder is then stamped with the current time, so later launches
                // skip it until the zip changes.
                if (!bridgeLocation.exists() || !bridgeLocation.isDirectory || bridgeLocation.lastModified() < bridgeZip.lastModified()) {
                    if (bridgeLocation.exists()) bridgeLocation.delete()
                    try {
                        UnzipUtil.unzip(bridgeZip.canonicalPath, bridgeLocation.canonicalPath)
                        bridgeLocation.setLastModified(Date().time)
                    }
                    catch (ioException: IOException) {
                        Log.e(TAG, "onStart: Unable to extract bridge", ioException)
                    }
                }

                // With a manifestFolder of "pkg/" and a launchFile of "index.html", this gives
                // bridge/.orbit/bridge/index.html?launch_path=../content/pkg/index.html.
                launchPath = "bridge/.orbit/bridge/index.html?launch_path=../content/${manifest.manifestFolder}${manifest.launchFile}"
            }

            // The SCORM path already carries a query, so the parameters below are appended after
            // launch_path.
            val uriBuilder = Uri.parse("http://${hostname}:${port}/$launchPath").buildUpon()
            uriBuilder.appendQueryParameter("endpoint", "http://$hostname:$port/tincan/")
            uriBuilder.appendQueryParameter("actor", lrsConfig.agent)
            uriBuilder.appendQueryParameter("activity_id", item!!.activityId)
            uriBuilder.appendQueryParameter("grouping", item!!.activityId)
            // Auth is a fixed literal, and the endpoint is always the local server's tincan path.
            uriBuilder.appendQueryParameter("auth", "IGNORED")

            url = uriBuilder.toString()
        }
        else {
            server = AppWebServer(this, hostname, port, null, null)
            try {
                Log.d("SERVER", server.listeningPort.toString())
                if( !server.isAlive ){
                    server.start()
                }
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }

            // Online content keeps its remote start URL but receives the same parameters, so its
            // statements still go to the local endpoint.
            val uriBuilder = Uri.parse(startUrl).buildUpon()
            uriBuilder.appendQueryParameter("endpoint", "http://$hostname:$port/tincan/")
            uriBuilder.appendQueryParameter("actor", lrsConfig.agent)
            uriBuilder.appendQueryParameter("activity_id", item!!.activityId)
            uriBuilder.appendQueryParameter("grouping", item!!.activityId)
            uriBuilder.appendQueryParameter("auth", "IGNORED")

            url = uriBuilder.toString()
        }

        Log.i(TAG, "onStart: Launching: $url")
        // Recorded so that the next launch can stop this server before it binds the same port.
        runningServer = server
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Replacing the page stops the content's scripts and media before the server goes away.
        webView.loadUrl("about:blank")

        // Captured in a local so the task stops this activity's server. The stop is delayed 500 ms
        // on a non-daemon timer thread, and a launch within that window stops the server sooner
        // through runningServer.
        val server = this.server
        Timer("ClearDown", false).schedule(object : TimerTask(){
            override fun run() {
                server.stop()
            }
        }, 500)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Keeps the WebView's history with the activity state, so onRestoreInstanceState can bring
        // the page stack back.
        webView.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        webView.restoreState(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Return to the proper place on up
        onBackPressed()
        return true
    }

    /**
     * Gives content an opener whose parent.postMessage ends the content. Any message, whatever its
     * arguments, calls endContent with an empty string.
     */
    fun script(): String {
        return """

window.opener = { parent: {} };
window.opener.parent.postMessage = function() { Android.endContent(''); }
"""
    }

    /**
     * Bridge methods are called off the main thread. The work is posted to the main looper before
     * itemComplete runs.
     */
    class WebAppInterface(private val application: AgyliaApplication, private val mContext: Context, private var item: CatalogueItem) {
        @JavascriptInterface
        fun endContent(toast: String) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                Log.d("UI thread", "I am the UI thread")
                item.itemComplete(application)
            }
        }
    }

    /**
     * The host and port are fixed, so only one server can listen at a time. runningServer is
     * static, so it outlives each activity instance and carries the last server across launches.
     */
    companion object {
        const val hostname = "127.0.0.1"
        const val port = 4444
        private const val TAG = "TincanContentActivity"
        private var runningServer: AppWebServer? = null
    }
}
