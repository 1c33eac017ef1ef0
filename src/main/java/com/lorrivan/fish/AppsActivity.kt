package com.lorrivan.fish

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** The maker's other apps: the promo page of the lessons screen, full screen. */
class AppsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps)

        val myWebView: WebView = findViewById(R.id.webView)
        // An empty client keeps pages that links open inside this WebView rather than handing them
        // to a browser.
        myWebView.webViewClient = object : WebViewClient() {}
        LessonsActivity.GetPromoPageTask(myWebView, LessonsActivity.promoUrl(packageName)).execute()
    }
}
