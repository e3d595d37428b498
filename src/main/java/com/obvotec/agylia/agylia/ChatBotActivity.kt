/*
 * Opens a chatbot page in a WebView, using a signed query string built from the launching intent.
 * onCreate reads the action URI, display name and user id from the extras and pulls the bot
 * location and HMAC key out of that URI's query. It then appends a signature that encode computes
 * over the whole URL before loading it. The companion's newInstance instead packs the argument
 * keys into a Bundle for a ChatBotFragment.
 */
package com.obvotec.agylia.agylia

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.ChatBotFragment
import com.google.android.gms.common.util.Hex

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ChatBotActivity : AppCompatActivity() {
    internal lateinit var webView: WebView
    internal var uriString: String? = null
    internal var name: String? = "jamie"
    internal var username: String? = "jamiesample"
    internal var key: String? = null
    internal var chatBotUri: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.forum_layout)
        uriString = intent.getStringExtra(KEY_ARG)
        name = intent.getStringExtra(NAME_ARG)
        username = intent.getStringExtra("uid")

        // The key and loc values both come from this one URI; getQueryParameter yields null for
        // any parameter that is absent.
        val uri = Uri.parse(uriString)
        key = uri.getQueryParameter("key")
        chatBotUri = uri.getQueryParameter("loc")

        webView = findViewById(R.id.webview)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // JavaScript and DOM storage let the bot page run, and mixed content is refused, so http
        // resources inside an https page do not load.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        try {
            val encodedName = URLEncoder.encode(name, "utf-8")
            // The signature covers exactly this string, so the parameters must stay in this order
            // and the name is encoded before signing; userid is appended as given.
            var botURI = chatBotUri + "?first_name=" + encodedName + "&userid=" + username
            val sig = encode(botURI)
            botURI += "&signature=" + sig
            webView.loadUrl(botURI)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false)
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }


    }

    companion object {
        val KEY_ARG = "uri"
        val NAME_ARG = "name"
        val USERNAME_ARG = "userid"

        fun newInstance(actionUri: String, name: String?, userId: String?): ChatBotFragment {
            val fragment = ChatBotFragment()
            val args = Bundle()
            args.putString(KEY_ARG, actionUri)
            args.putString(NAME_ARG, name)
            args.putString(USERNAME_ARG, userId)
            fragment.arguments = args
            return fragment
        }
    }


    private fun encode(data: String): String {
        try {
            val sha256_HMAC: Mac
            sha256_HMAC = Mac.getInstance("HmacSHA256")
            val secret_key = SecretKeySpec(key!!.toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
            sha256_HMAC.init(secret_key)
            // The 32-byte MAC becomes uppercase hex and is then lowercased, giving 64 lowercase
            // hex characters.
            return Hex.bytesToStringUppercase(sha256_HMAC.doFinal(data.toByteArray(Charset.forName("UTF-8")))).lowercase(Locale.getDefault())
        } catch (e: Exception) {
            println("Error")
        }

        return ""
    }
}
