/*
 * Shows a lesson as a sequence of drawable images in an ImageSwitcher that the user steps through
 * with arrow buttons, a reload button or horizontal swipes. onCreate reads the step count and
 * lesson number from the launching intent and resolves each step's drawable by name. It also sets
 * up a banner ad, plus an interstitial when the ads counter is 0, for whichever region adsRegion
 * selects. currentItem is the shared position: nextImage, prevImage and startImage change it, swap
 * the image and call showSteps, which rewrites the step counter and toggles the finish and forward
 * buttons. The interstitial is offered on leaving, through either the back button or the system
 * back.
 */
package com.lorrivan.fish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdSize

class LesActivity : AppCompatActivity(),
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {

    lateinit var imageSwitcher: ImageSwitcher
    lateinit var mGestureDetector: GestureDetector
    /**
     * Step count from the intent; showSteps uses it as the denominator of the counter text.
     */
    internal var arrSize : Int =0
    lateinit var mAdView: com.google.android.gms.ads.AdView
    private lateinit var mInterstitialAd: com.google.android.gms.ads.InterstitialAd
    lateinit var yAdView: com.yandex.mobile.ads.AdView
    private lateinit var yInterstitialAd: com.yandex.mobile.ads.InterstitialAd
    lateinit var yAdRequest :AdRequest

    internal var currentItem = 0
    /**
     * Sized from arrSize at construction, when it is still 0; onCreate replaces it once the real
     * count is known.
     */
    internal var imageIds = IntArray(arrSize)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_les)

        if (adsRegion==1) {
            findViewById<AdView>(R.id.adView).visibility=View.VISIBLE
            mAdView = findViewById<com.google.android.gms.ads.AdView>(R.id.adView)
            val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
            mAdView.loadAd(adRequest)

            // The interstitial is created only when the counter is 0. showInterstitial checks the
            // same condition before it touches this lateinit field.
            if (getAdsCounter()==0) {
                MobileAds.initialize(this, getString(R.string.ads_id))
                mInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
                mInterstitialAd.adUnitId = getString(R.string.ads_interstitial)
                mInterstitialAd.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
            }

        }
        if (adsRegion==2) {
            findViewById<com.yandex.mobile.ads.AdView>(R.id.banner_view).visibility=View.VISIBLE
            yAdView = findViewById(R.id.banner_view)
            yAdView.blockId = getString(R.string.ya_banner)
            yAdView.setAdSize(AdSize.BANNER_320x50)
            yAdRequest = AdRequest.Builder().build()
            yAdView.loadAd(yAdRequest)

            if (getAdsCounter() == 0) {
                yInterstitialAd = com.yandex.mobile.ads.InterstitialAd(this)
                yInterstitialAd.blockId = getString(R.string.ya_interstitial)
                yInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
        mGestureDetector = GestureDetector(this,this)

        val mIntent : Intent = getIntent()
        // A missing extra gives 0 steps.
        arrSize = mIntent.getIntExtra("lesCnt",0)
        imageIds = IntArray(arrSize)
        // lesNum is zero-based but the drawable names are one-based, so lesNum 2 gives numStr "3".
        val numStr : String = (mIntent.getIntExtra("lesNum",0)+1).toString()

        // This works before imageIds is filled because showSteps only reads arrSize, which is
        // already set.
        showSteps(0)
        // j runs one ahead of i, so with numStr "3" and lesCnt 4 the names are z_les3_1 to
        // z_les3_4; getIdentifier returns 0 for a name with no matching drawable.
        var j: Int =1
        for (i in 0 until arrSize ){
            imageIds[i] = getResources().getIdentifier("z_les"+numStr+"_"+j, "drawable", packageName)
            j++
        }

        try {

            imageSwitcher = findViewById(R.id.imageSwitcher)
            // The switcher calls this factory for each of its two child views, and each starts out
            // showing the image at currentItem.
            imageSwitcher.setFactory(ViewSwitcher.ViewFactory {
                val imageView = ImageView(applicationContext)
                imageView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                imageView.setImageResource(imageIds[currentItem])
                imageView
            })

        }catch (e:Exception){}

        findViewById<ImageButton>(R.id.btLesRight).setOnClickListener {
            nextImage()
        }
        findViewById<ImageButton>(R.id.btLesLeft).setOnClickListener {
            prevImage()
        }
        findViewById<ImageButton>(R.id.btLesReload).setOnClickListener {
            startImage()
        }

        // Visible only on the last step, in place of the forward button; opens this app's Play
        // Store page.
        findViewById<ImageButton>(R.id.btFinisStar).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            startActivity(intent)
        }

        // Calls super.onBackPressed directly rather than the override, so the interstitial check
        // runs once per press.
        findViewById<ImageButton>(R.id.btBack).setOnClickListener {
            showInterstitial()
            super.onBackPressed()
        }

        // Shares a text message followed by the Play Store link for this package.
        findViewById<ImageButton>(R.id.btShare).setOnClickListener() {

            val str = getString(R.string.share_text)+"\nhttps://play.google.com/store/apps/details?id=$packageName"

            val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, str)
            intent.setType("text/plain")
            startActivity(intent)
        }

    }

    /**
     * Only acts when the counter is 0, the same condition under which onCreate created the
     * interstitial, so the lateinit field for the active region is set. After a successful show
     * the counter becomes 1 and later calls do nothing. If the ad has not loaded yet, nothing is
     * shown and the counter stays 0, so a later exit can try again.
     */
    fun showInterstitial() {
        if (getAdsCounter()==0) {
            if (adsRegion==1) {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    setAdsCounter(1)
                }
            }
            if (adsRegion==2){
                if (yInterstitialAd.isLoaded){
                    yInterstitialAd.show()
                    setAdsCounter(1)
                }
            }
        }
    }

    override fun onBackPressed() {
        showInterstitial()
        super.onBackPressed()
    }

    fun nextImage(){
        // makeOutAnimation with false slides the old image out to the left, and makeInAnimation
        // with false brings the new one in from the right.
        imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, false))
        imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, false))
        currentItem++
        if(currentItem == imageIds.size) {
            currentItem =0
        }
        imageSwitcher.setImageResource(imageIds[currentItem])

        showSteps(currentItem)
    }

    fun prevImage(){
        // Mirror of nextImage: the old image leaves to the right and the new one enters from the
        // left.
        imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, true))
        imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, true))
        currentItem--
        if(currentItem <0) {
            currentItem =imageIds.size-1
        }
        imageSwitcher.setImageResource(imageIds[currentItem])

        showSteps(currentItem)
    }

    fun startImage() {
            currentItem = 0
            imageSwitcher.setImageResource(imageIds[currentItem])
        showSteps(currentItem)
    }
    /**
     * stp is a zero-based index shown one-based over arrSize. With 5 steps, stp 4 reads "…: 5/5"
     * and swaps the forward button for the finish button.
     */
    fun showSteps(stp:Int) {
        var steps = stp+1
        val txSteps = findViewById<TextView>(R.id.textCount)
        txSteps.text = getString(R.string.hdr_steps)+": "+steps.toString()+"/"+arrSize.toString()

        if (steps == arrSize) {
            findViewById<ImageButton>(R.id.btFinisStar).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.btLesRight).visibility = View.GONE
        }else {
            findViewById<ImageButton>(R.id.btFinisStar).visibility = View.GONE
            findViewById<ImageButton>(R.id.btLesRight).visibility = View.VISIBLE
        }
    }

    /**
     * Feeds every touch to the gesture detector and ignores its result; the return value comes
     * from the superclass.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        this.mGestureDetector.onTouchEvent(motionEvent)
        return super.onTouchEvent(motionEvent)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {

        // A null event makes the !! throw, the catch absorbs it, and the method still returns
        // true.
        try {
            // Drops flings with more than 250 px of vertical travel, so mostly vertical gestures
            // leave the image alone.
            if (Math.abs(e1!!.y - e2!!.y) > 250) {
                return false
            }
// right to left swipe
            if (e1.x - e2.x > 120 && Math.abs(velocityX) > 100) {
                // Both directions need over 120 px of horizontal travel and a horizontal speed
                // above 100 px/s. For example, moving from x 500 to x 300 is 200 px leftward, so
                // it advances.
                nextImage()
            } else if (e2.x - e1.x > 120 && Math.abs(velocityX) > 100) {
                prevImage()
            }
        } catch (e: Exception) {
        }

        return true    }

    /**
     * The remaining listener callbacks only return true or do nothing; onFling is the only gesture
     * callback that changes the view.
     */
    override fun onDown(p0: MotionEvent?): Boolean {
        return true    }

    override fun onShowPress(p0: MotionEvent?) {
    }

    override fun onSingleTapUp(p0: MotionEvent?): Boolean {
        return true    }

    override fun onScroll(p0: MotionEvent?, p1: MotionEvent?, p2: Float, p3: Float): Boolean {
        return true    }

    override fun onLongPress(p0: MotionEvent?) {
    }

    override fun onSingleTapConfirmed(p0: MotionEvent?): Boolean {
        return true    }

    override fun onDoubleTap(p0: MotionEvent?): Boolean {
        return true    }

    override fun onDoubleTapEvent(p0: MotionEvent?): Boolean {
        return true    }
}
