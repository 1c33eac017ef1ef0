/*
 * Drives the step viewer through its arrow buttons, reload, flings and back key. assertStep reads
 * the visible state after each move: the counter text, the step image, the finish star and the
 * right arrow. Right and left wrap at both ends, and reload returns to step 1. A fling turns the
 * step only while its vertical drift stays within 250 pixels. The last test shows that the
 * interstitial counter rises once per launch, not once per back.
 */
package com.lorrivan.fish

import android.view.MotionEvent
import android.view.View
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LesActivityTest {

    /** The step viewer of lesson 2 (three steps), opened from the lessons grid and its preview. */
    private fun lessonTwo(): LesActivity {
        val preview = open(tap(launch(), R.id.lsn2)!!)
        return open(tap(preview, R.id.buttonPlay)!!) as LesActivity
    }

    private fun assertStep(steps: LesActivity, step: Int) {
        // The counter reads hdr_steps, ": ", the step counted from 1 and the total; after one
        // right tap it reads "…: 2/3".
        assertEquals(steps.getString(R.string.hdr_steps) + ": $step/3", steps.findViewById<TextView>(R.id.textCount).text.toString())
        // Robolectric's ViewAnimator shadow counts the shown child apart from the field that
        // getNextView reads, so ImageSwitcher.setImageResource always sets its image on getNextView.
        val image = steps.findViewById<ImageSwitcher>(R.id.imageSwitcher).nextView as ImageView
        // Looking up z_les2_1 to z_les2_3 by name ties each step number to its image;
        // createdFromResId is the resource id the drawable was loaded from.
        assertEquals(steps.resources.getIdentifier("z_les2_$step", "drawable", steps.packageName),
            shadowOf(image.drawable).createdFromResId)
        // Only the last step shows the finish star and hides the right arrow; steps 1 and 2 show
        // the reverse.
        val last = step == 3
        assertEquals(if (last) View.VISIBLE else View.GONE, steps.findViewById<View>(R.id.btFinisStar).visibility)
        assertEquals(if (last) View.GONE else View.VISIBLE, steps.findViewById<View>(R.id.btLesRight).visibility)
    }

    private fun fling(steps: LesActivity, dx: Float, dy: Float) {
        // Both events start at (400, 300); the up event comes 100 ms later, moved by dx and dy.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400f, 300f, 0)
        val up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400f + dx, 300f + dy, 0)
        // The velocity matches that 100 ms gap, since dx pixels in 0.1 s is dx * 10 pixels per
        // second; onFling is called directly, with no gesture detector.
        steps.onFling(down, up, dx * 10, dy * 10)
    }

    @Test
    fun rightTurnsForwardAndWrapsFromTheLastStep() {
        val steps = lessonTwo()
        assertStep(steps, 1)
        tap(steps, R.id.btLesRight)
        assertStep(steps, 2)
        tap(steps, R.id.btLesRight)
        assertStep(steps, 3)
        // Right from step 3 wraps to step 1 instead of stopping.
        tap(steps, R.id.btLesRight)
        assertStep(steps, 1)
    }

    @Test
    fun leftWrapsFromTheFirstStepAndReloadReturnsToIt() {
        val steps = lessonTwo()
        // Left from step 1 wraps to the last step, 3.
        tap(steps, R.id.btLesLeft)
        assertStep(steps, 3)
        tap(steps, R.id.btLesLeft)
        assertStep(steps, 2)
        // Reload goes back to step 1, here from step 2.
        tap(steps, R.id.btLesReload)
        assertStep(steps, 1)
    }

    @Test
    fun flingsTurnBothWaysUnlessTheyDriftUpOrDown() {
        val steps = lessonTwo()
        // A leftward fling (negative dx) turns forward, and a rightward one turns back.
        fling(steps, -200f, 0f)
        assertStep(steps, 2)
        fling(steps, 200f, 0f)
        assertStep(steps, 1)
        // A drift of 251 up or down blocks the turn, while the 250 in the last fling still turns
        // it.
        fling(steps, -200f, 251f)
        assertStep(steps, 1)
        fling(steps, -200f, -251f)
        assertStep(steps, 1)
        fling(steps, -200f, 250f)
        assertStep(steps, 2)
    }

    @Test
    fun backShowsTheInterstitialOnlyOnce() {
        val preview = open(tap(launch(), R.id.lsn1)!!)
        val first = open(tap(preview, R.id.buttonPlay)!!)
        // The tapped back button finishes the screen and counts the interstitial, taking the
        // counter from 0 to 1.
        tap(first, R.id.btBack)
        assertTrue(first.isFinishing)
        assertEquals(1, getAdsCounter())

        // No new launch() runs, so the counter is not reset; staying at 1 shows that a second back
        // counts no more interstitials.
        val second = open(tap(preview, R.id.buttonPlay)!!)
        second.onBackPressed()
        assertTrue(second.isFinishing)
        assertEquals(1, getAdsCounter())
    }
}
