/*
 * Shows the preview screen for one lesson, chosen by the "lesNum" extra. It shows that lesson's
 * picture and step count, and loads a banner ad from one of two ad libraries depending on
 * adsRegion. The Play button passes the lesson index and its step count on to LesActivity. Other
 * buttons open AppsActivity, open the store page, share a store link, or go back.
 */
package com.lorrivan.fish

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdSize

class PreviewActivity : AppCompatActivity()  {
    lateinit var mAdView: AdView
    lateinit var yAdView: com.yandex.mobile.ads.AdView
    lateinit var  yAdRequest : AdRequest
    @SuppressLint("QueryPermissionsNeeded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)

        // Only adsRegion values 1 and 2 make a banner visible and load it; with any other value,
        // neither banner is touched here.
        if (adsRegion == 1) {
            val adView = findViewById< AdView>(R.id.adView)
            adView.visibility = View.VISIBLE

            mAdView = findViewById(R.id.adView)

            val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
        if (adsRegion == 2) {
            val adView = findViewById< com.yandex.mobile.ads.AdView>(R.id.banner_view)
            adView.visibility = View.VISIBLE

            yAdView = findViewById(R.id.banner_view)
            // The block id and ad size are set before loadAd is called.
            yAdView.setBlockId(getString(R.string.ya_banner))
            yAdView.setAdSize(AdSize.BANNER_320x50);

            yAdRequest = AdRequest.Builder().build()

            yAdView.loadAd(yAdRequest);
        }


        // A missing extra gives lesson 0. Drawable names count from one, so lesNum 0 loads
        // z_prev1.
        val lesNum = intent.getIntExtra("lesNum",0)
        val imgPrev: ImageView = findViewById(R.id.imgPrev)
        imgPrev.setImageResource(resources.getIdentifier("z_prev${lesNum+1}", "drawable", packageName))




        // les_cnt needs an entry at index lesNum, or the lookup throws.
        val array: Array<String> = resources.getStringArray(R.array.les_cnt)
        val txtSteps:TextView  = findViewById(R.id.txtSteps)
        txtSteps.text = getString(R.string.txt_steps) + " " + array[lesNum]


        findViewById<Button>(R.id.buttonPlay).setOnClickListener { view ->
            val intent = Intent(this, LesActivity::class.java)
            // The entry must parse as an integer: "12" gives 12, and text that is not a number
            // throws when the button is tapped.
            intent.putExtra("lesCnt", array[lesNum].toInt())
            intent.putExtra("lesNum", lesNum)
            startActivity(intent)
        }


        findViewById< ImageButton>(R.id.btApps).setOnClickListener { view ->
            startActivity( Intent(this, AppsActivity::class.java))
        }

        // Opens the store listing for this app's own package.
        findViewById<ImageButton>(R.id.btStar).setOnClickListener{ view ->
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" +    packageName))
            startActivity(intent)
        }
        findViewById< ImageButton>(R.id.btBack).setOnClickListener{
            super.onBackPressed()
        }

        // Sends the share text with the store link as plain text, without a chooser.
        findViewById< ImageButton>(R.id.btShare).setOnClickListener{
            val message = getString(R.string.share_text) + "\nhttps://play.google.com/store/apps/details?id="+  packageName
            val intent = Intent();
            intent.action = Intent.ACTION_SEND;
            intent.putExtra(Intent.EXTRA_TEXT,message);
            intent.type = "text/plain";
            startActivity(intent);
        }


    }

}
