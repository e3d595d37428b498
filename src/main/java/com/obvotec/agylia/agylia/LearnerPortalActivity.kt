/*
 * Opens a learner portal in a WebView through a signed single sign-on link. onCreate builds a
 * payload of the user name and an expiry five minutes ahead, Base64-encodes it, signs it with
 * HMAC-SHA256 and loads loc followed by a callback route that carries the hash and the payload.
 * After each page finishes loading, the WebViewClient injects script that writes two localStorage
 * entries from state and host, then appends the bundled style.css as a style element. File uploads
 * asked for by the page go through the system picker: uploadCallback is stored in
 * onShowFileChooser and answered, then cleared, in onActivityResult.
 */
package com.obvotec.agylia.agylia

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.Base64
import android.util.Log
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.google.android.gms.common.util.Hex
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private const val TAG = "LearnerPortalActivity"

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class LearnerPortalActivity : BaseActivity() {
    internal var key: String? = null
    internal var user: String? = null
    internal var host: String? = null
    /**
     * Base address of the portal, from the "loc" extra; the sign-on route is appended to it.
     */
    internal var loc = ""
    /**
     * Route handed to the portal through localStorage on every page load.
     */
    internal var state = ""
    internal var data: String? = ""
    /**
     * Request code that matches showFilePicker's result to the check in onActivityResult.
     */
    var FILE_CHOOSER_RESULT_CODE = 1001
    internal lateinit var webView: WebView
    /**
     * Holds the WebView's file callback between onShowFileChooser and onActivityResult.
     */
    internal var uploadCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.learner_portal_activity_layout)
        // Expiry timestamp: called at 12:00:00 UTC this returns "…T12:05:00Z".
        val date = getDate()
        val app = application as AgyliaApplication
        val key = app.getApplicationScope()?.getApiKey()
        val host = app.getApplicationScope()?.getHost()
        val user = "user=" + app.userProfileService.getUserFromRealm().userName +
                "&exp=" + date
        // Both extras are required: a missing or non-string value makes the cast throw and
        // onCreate stop here.
        loc = intent.extras?.get("loc") as String
        state = intent.extras?.get("state") as String
        val data = encoder(user)
        // The SSO payload is signed with an HMAC keyed by the API key
        var hash = ""
        if (key != null) {
            hash = encode(data, key)
        }
        // The route sits after "#", so it is read by the page's own script; the result has the
        // form loc/#/access/sso/callback/hash/<64 hex chars>?sso=<Base64 payload>.
        val link = loc + "/#/access/sso/callback" + "/hash/" + hash + "?sso=" + data
        Log.i(TAG, "Loading URL: ${loc}")
        webView = findViewById(R.id.webview)
        val webSettings: WebSettings = webView.getSettings()
        // Clearing every cookie before the load means no earlier session reaches the portal, so
        // the login comes from the signed link.
        CookieManager.getInstance().removeAllCookies(null)
        webSettings!!.javaScriptEnabled = true
        webSettings!!.domStorageEnabled = true
        webSettings!!.setDatabaseEnabled(true)
        webSettings!!.saveFormData = false
        webSettings!!.useWideViewPort = true
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.builtInZoomControls = true
        webSettings!!.displayZoomControls = false
        webSettings!!.allowFileAccess = true
        webSettings!!.allowUniversalAccessFromFileURLs = false
        // With multiple windows on, window.open and target="_blank" links call onCreateWindow
        // instead of replacing the current page.
        webSettings!!.setSupportMultipleWindows(true)

        val appCacheDir: File? = this.applicationContext?.cacheDir
        webSettings.setAppCachePath(appCacheDir?.absolutePath)
        webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?): Boolean {
                // Returning true tells the WebView the callback will be answered later, which
                // happens in onActivityResult.
                uploadCallback = filePathCallback
                // Handle the file selection here
                showFilePicker()
                return true
            }

            override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message
            ): Boolean {

                // The hit-test extra holds the address of the link last touched, which is opened
                // in another app through ACTION_VIEW; returning false tells the WebView no new
                // window was made.
                val hitTestResult = view.hitTestResult
                val data = hitTestResult.extra
                // A window opened by script, not by a tapped link, names no address to open.
                if (data != null) {
                    view.context.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(data)
                            )
                    )
                }
                return false
            }
        })


        webView!!.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Base64 lets the stylesheet sit inside a single-quoted script string without
                // escaping; window.atob decodes it in the page.
                val css = Base64.encodeToString(readAssetsFile(this@LearnerPortalActivity, "style.css"), Base64.NO_WRAP);
                var jsn =
                    "console.log(window.location.href);" +  "window.close = function() { location.href = 'ios://window.close'; };\n" + "window.localStorage['ngStorage-returnTo'] = '[\"" + state + "\",{}]'\nwindow.localStorage['ngStorage-scope'] = '\"" + host + "\"'"
                    findViewById<WebView>(R.id.webview).evaluateJavascript(jsn, null)

                Log.i(TAG, "Running script: " + jsn)

                 // This runs on every onPageFinished, so each load appends another style element.
                 jsn =
                    "var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('"+css+"');parent.appendChild(style)"
                findViewById<WebView>(R.id.webview).evaluateJavascript(jsn, null)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {

                super.doUpdateVisitedHistory(view, url, isReload)
            }
        })
        try {
            webView!!.loadUrl(link)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read; null is returned only for
     * IllegalStateException.
     */
    private fun readAssetsFile(activity: LearnerPortalActivity, fileName: String): ByteArray? {
        try {
            val inputStream = activity.assets.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            return buffer

        }
            // Handle error
   catch (e: IllegalStateException) {
       Log.w(TAG, "Unable to read assets", e)
       return null
   }
    }

    /**
     * Builds an ISO-8601 UTC time five minutes ahead; the Date setter rolls over, so 23:58 becomes
     * 00:03 of the next day.
     */
    fun getDate(): String {
        val tz = TimeZone.getTimeZone("UTC")
        val fmt = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        @SuppressLint("SimpleDateFormat") val df = SimpleDateFormat(fmt)
        df.timeZone = tz
        val now = Date()
        now.minutes = (now.minutes + 5)
        return df.format(now)
    }

    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of key and returns 64 lowercase hex characters; any
     * exception yields "", which leaves the hash segment of the link empty.
     */
    private fun encode(data: String, key: String): String {
        return try {
            val sha256_HMAC = Mac.getInstance("HmacSHA256")
            val secret_key = SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
            sha256_HMAC.init(secret_key)
            Hex.bytesToStringUppercase(sha256_HMAC.doFinal(data.toByteArray(Charset.forName("UTF-8")))).lowercase()
        } catch (e: Exception) {
            println("Error")
            ""
        }
    }

    /**
     * NO_WRAP keeps line breaks out of the payload, which goes straight into the URL.
     */
    private fun encoder(data: String): String {
        return Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)
    }


    private fun showFilePicker() {
        // Create an intent to open the file picker
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Any MIME type is offered, and CATEGORY_OPENABLE limits the choice to items that can be
        // opened as streams.
        intent.type = "*/*"

        // Start activity for result
        startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var results: Array<Uri> = emptyArray()

        // A cancelled pick or any other request answers the callback with null, so the page's
        // chooser is released.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val dataString = data.dataString

            // Several picked files arrive as clipData, and each URI is appended in order.
            if (data.clipData != null) {
                val count = data.clipData!!.itemCount
                for (index in 0 until count) {
                    val item = data.clipData!!.getItemAt(index)
                    val uri = item.uri
                    results = results.plus(uri)
                }
            }

            // A single data URI replaces any list built from clipData, so three clip items plus a
            // data string give one result.
            if (dataString != null) {
                val uri = Uri.parse(dataString)
                results = arrayOf(uri)
            }

            uploadCallback?.onReceiveValue(results)
        } else {
            uploadCallback?.onReceiveValue(null)
        }

        // Cleared so each chooser request is answered only once.
        uploadCallback = null
    }

}
