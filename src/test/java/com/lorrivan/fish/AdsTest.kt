/*
 * Checks that each of the three screens shows the banner of the ad network that adsRegion picks
 * from the default locale, and hides the other network's banner. Each test sets the locale before
 * screens() launches the app, because adsRegion reads it anew on each access. Locale.setDefault is
 * JVM-wide, so the locale is restored after each test. In Russia the lessons screen also shows the
 * big banner, and the back key on the step screen raises the ads counter.
 */
package com.lorrivan.fish

import android.view.View
import android.widget.TextView
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Read when the instance is built, before the test changes it; JUnit 4 builds a new instance
     * for each test method.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun assertShown(screen: View, id: Int, shown: Boolean) =
        assertEquals(if (shown) View.VISIBLE else View.GONE, screen.findViewById<View>(id).visibility)

    @Test
    fun googleBannersOutsideRussia() {
        // Country DE is not RU, so adsRegion gives 1.
        Locale.setDefault(Locale.GERMANY)
        val screens = screens()
        for (screen in screens) {
            val root = screen.window.decorView
            assertShown(root, R.id.adView, true)
            // The Google AdView's loadAd sets the text "Ad", so this shows the banner was loaded
            // and not only laid out.
            assertEquals("Ad", screen.findViewById<TextView>(R.id.adView).text.toString())
            assertShown(root, R.id.banner_view, false)
        }
        assertShown(screens[0].window.decorView, R.id.banner_big, false)
    }

    @Test
    fun yandexBannersAndInterstitialInRussia() {
        // Country RU makes adsRegion give 2.
        Locale.setDefault(Locale("ru", "RU"))
        val screens = screens()
        // The Yandex AdView's loadAd writes "Ad", its block id and its size, such as "Ad
        // <ya_banner> 320x50".
        val banner = "Ad " + screens[0].getString(R.string.ya_banner) + " 320x50"
        for (screen in screens) {
            val root = screen.window.decorView
            assertShown(root, R.id.adView, false)
            assertShown(root, R.id.banner_view, true)
            assertEquals(banner, screen.findViewById<TextView>(R.id.banner_view).text.toString())
        }
        assertShown(screens[0].window.decorView, R.id.banner_big, true)
        assertEquals("Ad " + screens[0].getString(R.string.ya_banner_big) + " 300x250",
            screens[0].findViewById<TextView>(R.id.banner_big).text.toString())

        // launch() reset the counter to 0, so a value of 1 shows that one back key on the step
        // screen counted one interstitial.
        screens[2].onBackPressed()
        assertEquals(1, getAdsCounter())
    }
}
