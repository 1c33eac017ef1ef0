/*
 * Checks the lessons grid as the launcher intent opens it: three lesson tiles with their images, a
 * hidden fourth tile, and the intent that a tile sends to the preview. It also checks that the
 * go-top button scrolls the list back to the top.
 */
package com.lorrivan.fish

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonsActivityTest {

    @Test
    fun launcherShowsTheLessonsAndOpensThePreview() {
        val lessons = launch()
        val res = lessons.resources
        for (k in 1..3) {
            // The tiles lsn1 to lsn3 are looked up by name, so tile k is checked against the image
            // z_grid_less k.
            val lesson = lessons.findViewById<ImageView>(res.getIdentifier("lsn$k", "id", lessons.packageName))
            assertEquals(View.VISIBLE, lesson.visibility)
            assertEquals(res.getIdentifier("z_grid_less$k", "drawable", lessons.packageName),
                shadowOf(lesson.drawable).createdFromResId)
        }
        assertEquals(View.GONE, lessons.findViewById<View>(R.id.lsn4).visibility)

        val preview = tap(lessons, R.id.lsn2)!!
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        // The second tile sends lesNum 1, so lesson numbers in the intent count from 0.
        assertEquals(1, preview.getIntExtra("lesNum", -1))
    }

    @Test
    fun goTopScrollsToTheTop() {
        val lessons = launch()
        val scroll = lessons.findViewById<ScrollView>(R.id.ScrollView1)
        // A ScrollView clamps scrollTo to its content, so without a child taller than the view the
        // scroll would stay at 0 and the test would prove nothing.
        scroll.getChildAt(0).minimumHeight = 2000 // more lessons than the screen holds
        scroll.requestLayout()
        // Runs the layout that requestLayout queued, so the new height is measured before
        // scrolling.
        shadowOf(Looper.getMainLooper()).idle()
        scroll.scrollTo(0, 200)
        assertEquals(200, scroll.scrollY)
        tap(lessons, R.id.btBtmGoTop)
        assertEquals(0, scroll.scrollY)
    }
}
