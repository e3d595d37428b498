package com.obvotec.agylia.agylia

import android.os.Bundle
import android.security.NetworkSecurityPolicy
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File

class HTMLActivity : BaseActivity() {
    internal lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webactivitylayout)

        // указываем вебвью нам

        webView = findViewById(R.id.webView)
        // Setting a client, even an empty one, makes links open inside this WebView rather than in
        // an external browser.
        webView.webViewClient = object : WebViewClient() {}
        webView.webChromeClient = object : WebChromeClient() {}
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true


        webSettings.domStorageEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        android.webkit.WebView.setWebContentsDebuggingEnabled(true)

        // Проверка разрешения на отображение HTTP-контента в WebView
        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted

        // Получаем URL из Intent, если это необходимо
        val url = intent.getStringExtra("URL")

        // This is a substring test, so a local path such as "/sdcard/http/page.html" also takes
        // the web branch.
        if (url!!.contains("http")) {
            webView.loadUrl(url)
        } else {
            val file = File(url)
            // When the file is missing nothing is loaded and no message is shown, so the page
            // stays blank.
            if (file.exists()) {
                webView.loadUrl("file://$url")
            }
        }

        val ab = supportActionBar
        if (ab != null) {
            ab.setHomeButtonEnabled(true)
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow reuses onBackPressed, so it also walks the page history before closing
            // the activity.
            android.R.id.home -> {
                // Обработка нажатия на кнопку "Назад" в верхней части интерфейса
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
