/*
 * Builds a lesson picker screen: it reveals one grid image per entry of the les_cnt array, and
 * each of thirty image views opens PreviewActivity with a zero-based lesson index. Depending on
 * adsRegion it loads either one AdMob banner or two Yandex banners. Menu buttons open
 * AppsActivity, the store page, a share sheet, back navigation and scroll-to-top. Last, a nested
 * AsyncTask fetches the page from promoUrl off the main thread; on success it renders the HTML
 * into the embedded WebView, and on failure it leaves the WebView untouched.
 */
package com.lorrivan.fish

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdSize
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class LessonsActivity : AppCompatActivity() {

    /**
     * These ad fields are lateinit and are assigned only inside the matching adsRegion branch of
     * onCreate, so reading mAdView when adsRegion is not 1, or the Yandex fields when it is not 2,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAdView: AdView
    lateinit var yAdView: com.yandex.mobile.ads.AdView
    lateinit var yAdView2: com.yandex.mobile.ads.AdView
    lateinit var yAdRequest: com.yandex.mobile.ads.AdRequest
    lateinit var yAdRequest2: com.yandex.mobile.ads.AdRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lessons)

        // Only the size of this array is used. With N entries, views lsn1..lsnN get drawables
        // z_grid_less1..z_grid_lessN and become visible, so N must not exceed the lsn views and
        // drawables that exist, because getIdentifier returns 0 for a missing name. With N = 0 the
        // range 1..0 is empty and the loop does nothing.
        val lessonsQuantity = resources.getStringArray(R.array.les_cnt)
        for (i in 1..lessonsQuantity.size) {
            val lessonX = findViewById<ImageView>(resources.getIdentifier("lsn$i",
                    "id", packageName))
            lessonX.setImageResource(resources.getIdentifier("z_grid_less$i",
                    "drawable", packageName))
            lessonX.visibility = View.VISIBLE
        }

        // One ad provider is set up per screen: 1 selects the AdMob banner, 2 the two Yandex
        // banners, and any other value loads no ad and leaves both ad views at their layout
        // visibility.
        if (adsRegion == 1) {
            val adView: View = findViewById(R.id.adView)
            adView.visibility = View.VISIBLE
            mAdView = findViewById(R.id.adView)
            val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
        if (adsRegion == 2) {
            val banner_view: View = findViewById(R.id.banner_view)
            banner_view.visibility = View.VISIBLE
            yAdView = findViewById(R.id.banner_view)
            // Block id and size are set before loadAd is called; the larger banner below repeats
            // the same order with its own block id and the 300x250 size.
            yAdView.blockId = getString(R.string.ya_banner)
            yAdView.setAdSize(AdSize.BANNER_320x50)
            // Создание объекта таргетирования рекламы.
            yAdRequest = AdRequest.Builder().build()
            yAdView.loadAd(yAdRequest)

            val banner_big: View = findViewById(R.id.banner_big)
            banner_big.visibility = View.VISIBLE
            yAdView2 = findViewById(R.id.banner_big)
            yAdView2.blockId = getString(R.string.ya_banner_big)
            yAdView2.setAdSize(AdSize.BANNER_300x250)
            yAdRequest2 = AdRequest.Builder().build()
            yAdView2.loadAd(yAdRequest2)
        }

        // Listeners are attached to all thirty views, whatever N the loop above used, so a view
        // the loop did not reveal still opens a lesson if the layout shows it.
        val lsn1: ImageView = findViewById(R.id.lsn1)
        lsn1.setOnClickListener {
            goNextActivity(1)
        }

        val lsn2: ImageView = findViewById(R.id.lsn2)
        lsn2.setOnClickListener {
            goNextActivity(2)
        }
        val lsn3: ImageView = findViewById(R.id.lsn3)
        lsn3.setOnClickListener {
            goNextActivity(3)
        }
        val lsn4: ImageView = findViewById(R.id.lsn4)
        lsn4.setOnClickListener {
            goNextActivity(4)
        }
        val lsn5: ImageView = findViewById(R.id.lsn5)
        lsn5.setOnClickListener {
            goNextActivity(5)
        }
        val lsn6: ImageView = findViewById(R.id.lsn6)
        lsn6.setOnClickListener {
            goNextActivity(6)
        }
        val lsn7: ImageView = findViewById(R.id.lsn7)
        lsn7.setOnClickListener {
            goNextActivity(7)
        }
        val lsn8: ImageView = findViewById(R.id.lsn8)
        lsn8.setOnClickListener {
            goNextActivity(8)
        }
        val lsn9: ImageView = findViewById(R.id.lsn9)
        lsn9.setOnClickListener {
            goNextActivity(9)
        }
        val lsn10: ImageView = findViewById(R.id.lsn10)
        lsn10.setOnClickListener {
            goNextActivity(10)
        }
        val lsn11: ImageView = findViewById(R.id.lsn11)
        lsn11.setOnClickListener {
            goNextActivity(11)
        }
        val lsn12: ImageView = findViewById(R.id.lsn12)
        lsn12.setOnClickListener {
            goNextActivity(12)
        }
        val lsn13: ImageView = findViewById(R.id.lsn13)
        lsn13.setOnClickListener {
            goNextActivity(13)
        }
        val lsn14: ImageView = findViewById(R.id.lsn14)
        lsn14.setOnClickListener {
            goNextActivity(14)
        }
        val lsn15: ImageView = findViewById(R.id.lsn15)
        lsn15.setOnClickListener {
            goNextActivity(15)
        }
        val lsn16: ImageView = findViewById(R.id.lsn16)
        lsn16.setOnClickListener {
            goNextActivity(16)
        }
        val lsn17: ImageView = findViewById(R.id.lsn17)
        lsn17.setOnClickListener {
            goNextActivity(17)
        }
        val lsn18: ImageView = findViewById(R.id.lsn18)
        lsn18.setOnClickListener {
            goNextActivity(18)
        }
        val lsn19: ImageView = findViewById(R.id.lsn19)
        lsn19.setOnClickListener {
            goNextActivity(19)
        }
        val lsn20: ImageView = findViewById(R.id.lsn20)
        lsn20.setOnClickListener {
            goNextActivity(20)
        }
        val lsn21: ImageView = findViewById(R.id.lsn21)
        lsn21.setOnClickListener {
            goNextActivity(21)
        }
        val lsn22: ImageView = findViewById(R.id.lsn22)
        lsn22.setOnClickListener {
            goNextActivity(22)
        }
        val lsn23: ImageView = findViewById(R.id.lsn23)
        lsn23.setOnClickListener {
            goNextActivity(23)
        }
        val lsn24: ImageView = findViewById(R.id.lsn24)
        lsn24.setOnClickListener {
            goNextActivity(24)
        }
        val lsn25: ImageView = findViewById(R.id.lsn25)
        lsn25.setOnClickListener {
            goNextActivity(25)
        }
        val lsn26: ImageView = findViewById(R.id.lsn26)
        lsn26.setOnClickListener {
            goNextActivity(26)
        }
        val lsn27: ImageView = findViewById(R.id.lsn27)
        lsn27.setOnClickListener {
            goNextActivity(27)
        }
        val lsn28: ImageView = findViewById(R.id.lsn28)
        lsn28.setOnClickListener {
            goNextActivity(28)
        }
        val lsn29: ImageView = findViewById(R.id.lsn29)
        lsn29.setOnClickListener {
            goNextActivity(29)
        }
        val lsn30: ImageView = findViewById(R.id.lsn30)
        lsn30.setOnClickListener {
            goNextActivity(30)
        }

        //Верхнее меню
        val btApps: ImageButton = findViewById(R.id.btApps)
        btApps.setOnClickListener {
            val intent = Intent(this, AppsActivity::class.java)
            startActivity(intent)
        }
        val btStar: ImageButton = findViewById(R.id.btStar)
        btStar.setOnClickListener {
            // Both star buttons open the same store page, built from this app's packageName at
            // click time.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            startActivity(intent)
        }
       // Нижнее меню
        val btBtmStar: ImageButton = findViewById(R.id.btBtmStar)
        btBtmStar.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            startActivity(intent)
        }
        val btBack:ImageButton = findViewById(R.id.btBack)
        btBack.setOnClickListener {
            // Calls the superclass back handling directly, so this button finishes or pops the
            // activity the same way the system back key would.
            super.onBackPressed()
        }
        val btShare: ImageButton = findViewById(R.id.btShare)
        btShare.setOnClickListener {
            // The shared text is the share_text string, a newline, then the store link. The intent
            // is started directly, without a chooser, so the system decides how ACTION_SEND is
            // resolved.
            val appLink = "https://play.google.com/store/apps/details?id=$packageName"
            val message = "${getString(R.string.share_text)}\n$appLink"
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
        val btBtmGoTop: ImageButton = findViewById(R.id.btBtmGoTop)
        btBtmGoTop.setOnClickListener {
            // The ScrollView is looked up on each tap; FOCUS_UP scrolls it to its top.
            val sv: ScrollView = findViewById(R.id.ScrollView1)
            sv.fullScroll(ScrollView.FOCUS_UP)
        }

        // веб сеть
        val myWebView: WebView = findViewById(R.id.webView)
        myWebView.isVerticalScrollBarEnabled = false
        myWebView.isHorizontalScrollBarEnabled = false
        myWebView.settings.setSupportZoom(false)
        myWebView.setBackgroundColor(Color.TRANSPARENT)
        myWebView.webViewClient =
            object : WebViewClient() {}//Это обязательно! Иначе при нажатии на ссылку откроется браузер.
        // The task starts only after the WebViewClient is set. It holds the WebView until
        // onPostExecute runs on the main thread.
        GetPromoPageTask(myWebView, promoUrl(packageName)).execute()
    }

    /**
     * ls is 1-based as the listeners pass it, while lesNum is zero-based: lsn1 sends 0 and lsn30
     * sends 29.
     */
    fun goNextActivity(ls: Int) {
        val con = Intent(this, PreviewActivity::class.java).apply {
            putExtra("lesNum", ls-1)
        }
        startActivity(con)
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread. The string "0"
     * between them means no page, and any other result is treated as HTML.
     */
    class GetPromoPageTask(
        val myWebView: WebView, val pageUrl: String
    ) :
        AsyncTask<Unit, Unit, String>() {

        override fun doInBackground(vararg params: Unit): String {
            // The outer catch turns an IOException from building the URL, opening the connection
            // or reading the status code, such as having no network, into "0" instead of letting
            // it escape the task.
            return try {
                val urlConnection = URL(pageUrl).openConnection() as HttpURLConnection
                // Only an HTTP 200 body is read; any other status yields the "0" sentinel without
                // touching the stream. Both paths disconnect.
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        val inputStream = BufferedInputStream(urlConnection.inputStream)
                        readStream(inputStream)
                    } catch (e: Exception) {
                        // Any exception while reading the body, not only IOException, is printed
                        // and becomes "0"; the finally block still disconnects.
                        e.printStackTrace()
                        "0"
                    } finally {
                        urlConnection.disconnect()
                    }
                } else {
                    urlConnection.disconnect()
                    "0"
                }
            } catch (e: IOException) {
                "0"
            }
        }

        @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
        fun readStream(inputStream: BufferedInputStream): String {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            // forEachLine drops line terminators, so each line is given a "\n" back; inline scripts
            // keep their line breaks. The reader is closed by forEachLine when it finishes.
            bufferedReader.forEachLine { stringBuilder.append(it).append('\n') }
            // Every non-empty body comes back ending in a newline, so a body of just 0 returns
            // "0\n" and is never mistaken for the failure value. An empty body returns the empty
            // string.
            return stringBuilder.toString()
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            val response = result.toString()
            // The empty string passes this check and loads a blank page.
            if (response != "0") {
                // With a null base URL, relative links in the HTML have no site to resolve
                // against, and the string is read as UTF-8 HTML.
                myWebView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null)
            }
        }
    }

    companion object {
        /** The maker's promo page for the app, in the device's language; AppsActivity shows it too. */
        fun promoUrl(packageName: String): String {
            // language gives only the language code, for example en or ru, with no country. It is
            // read on each call, so the URL follows the default locale at the time onCreate runs.
            val currentLanguage: String = Locale.getDefault().language
            return "https://promo.example/apps2/promo_apps.php?app=$packageName&language=$currentLanguage"
        }
    }
}
