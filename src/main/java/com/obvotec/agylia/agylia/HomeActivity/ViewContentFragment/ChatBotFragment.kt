/*
 * Shows a chat bot web page in a WebView, with the request signed by HMAC-SHA256. newInstance
 * packs an action URI, a display name and a user id into the fragment arguments. onCreate parses
 * that URI, taking the signing key from its "key" query parameter and the page address from "loc".
 * onViewCreated appends first_name and userid to that address, signs the resulting string with
 * encode, appends the signature and loads the page. The fragment lifecycle runs onCreate before
 * onViewCreated, which this order relies on.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.R
import com.google.android.gms.common.util.Hex

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

open class ChatBotFragment : Fragment() {
    internal lateinit var webView: WebView
    internal var  uriString : String? = null
    internal var name: String? = "jordan"
    internal var username: String? = "jordanreyes"
    internal var key : String? = null


    internal var chatBotUri : String? = null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults, and key and chatBotUri stay null.
        arguments?.let {
            uriString = it.getString(KEY_ARG)
            name = it.getString(NAME_ARG)
            username = it.getString(USERNAME_ARG)

            val uri = Uri.parse(uriString)

            // Key and page address both come from the one action URI, so a URI lacking either
            // parameter leaves that field null.
            key = uri.getQueryParameter("key")

            chatBotUri = uri.getQueryParameter("loc")
        }

    }

    companion object {
        val KEY_ARG = "uri"

        val NAME_ARG = "name"

        val USERNAME_ARG = "userid"



        /**
         * This factory fills exactly the three argument keys that onCreate reads back.
         */
        fun newInstance( actionUri: String, name: String?, userId: String?): ChatBotFragment {
            val fragment = ChatBotFragment()
            val args = Bundle()
            args.putString(KEY_ARG, actionUri)
            args.putString(NAME_ARG, name)
            args.putString(USERNAME_ARG, userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.forum_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById(R.id.webview)

        val settings = webView.settings
        // JavaScript and DOM storage are enabled for the page, and HTTP sub-resources on an HTTPS
        // page are blocked.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW


        try {
            // Only the name is URL-encoded, while username is appended as given. The signature
            // covers the whole string built so far and is appended last, so it is not part of its
            // own input.
            val encodedName = URLEncoder.encode(name, "utf-8")
            var urlString = chatBotUri
            urlString += "?first_name=$encodedName"
            urlString += "&userid=$username"
            val encoded = encode(urlString)
            urlString += "&signature=$encoded"

            webView.loadUrl(urlString);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }


    /**
     * Encode a key and message using HMAC-SHA256 library.
     *
     * @param message The message to hash.
     * @return The hashed message.
     */
    private fun encode(message: String): String {
        // Computes HMAC-SHA256 over the message's UTF-8 bytes, keyed with the UTF-8 bytes of key,
        // and returns it as lowercase hex: a 32-byte digest gives 64 characters. Any exception,
        // including one from a null key, prints "Error" and returns an empty string.
        return try {
            val sha256_HMAC = Mac.getInstance("HmacSHA256")
            val secret_key = SecretKeySpec(key!!.toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
            sha256_HMAC.init(secret_key)
            Hex.bytesToStringUppercase(sha256_HMAC.doFinal(message.toByteArray(Charset.forName("UTF-8")))).lowercase()
        } catch (e: Exception) {
            println("Error")
            ""
        }
    }
}
