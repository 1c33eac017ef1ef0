package com.lorrivan.fish

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/** The maker's other apps: the promo page of the lessons screen, full screen. */
class AppsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps)

        val myWebView: WebView = findViewById(R.id.webView)
        myWebView.webViewClient = object : WebViewClient() {}
        val theUrl =
            "https://promo.example/apps2/promo_apps.php?app=$packageName&language=${Locale.getDefault().language}"
        LessonsActivity.GetWeatherTask(myWebView, theUrl).execute()
    }
}
