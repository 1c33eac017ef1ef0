/*
 * Checks the bar buttons shared by the lessons, preview and step screens. The star buttons open
 * the app's store page, and share sends a plain-text message that ends in the store link. Back
 * finishes the first two screens, and the apps button opens AppsActivity, which queues one promo
 * fetch. Each screens() call starts from a fresh launch().
 */
package com.lorrivan.fish

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarsTest {
    private val store = "https://play.google.com/store/apps/details?id=com.lorrivan.fish"

    @Test
    fun starsOpenTheStorePage() {
        val (lessons, preview, steps) = screens()
        // The finish star shows only on the last step, and left from step 1 wraps to the last
        // step, so one tap reaches it.
        tap(steps, R.id.btLesLeft) // to the last step, where the star stands
        for ((screen, star) in listOf(lessons to R.id.btStar, lessons to R.id.btBtmStar,
                preview to R.id.btStar, steps to R.id.btFinisStar)) {
            val rate = tap(screen, star)!!
            assertEquals(Intent.ACTION_VIEW, rate.action)
            assertEquals(store, rate.dataString)
        }
    }

    @Test
    fun shareSendsTheStoreLink() {
        for (screen in screens()) {
            val share = tap(screen, R.id.btShare)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals("text/plain", share.type)
            assertEquals(screen.getString(R.string.share_text) + "\n" + store, share.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun backClosesTheLessonsAndThePreview() {
        // The step screen is left out because its back key also counts an interstitial, which
        // LesActivityTest covers.
        for (screen in screens().take(2)) {
            tap(screen, R.id.btBack)
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun otherAppsOpenAndFetchThePromoPage() {
        for (screen in screens().take(2)) {
            val apps = tap(screen, R.id.btApps)!!
            assertEquals(AppsActivity::class.java.name, apps.component!!.className)
            // The executor that launch() installs queues fetches without running them, so clearing
            // first makes the size count only what opening AppsActivity queued.
            promoFetches.clear()
            open(apps)
            assertEquals(1, promoFetches.size)
        }
    }
}
