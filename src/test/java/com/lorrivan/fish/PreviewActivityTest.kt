/*
 * Opens the preview from the third tile and checks its image and step count. It also checks that
 * play passes the step count and the 0-based lesson number to LesActivity.
 */
package com.lorrivan.fish

import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest {

    @Test
    fun previewShowsTheLessonAndPlayOpensItsSteps() {
        val preview = open(tap(launch(), R.id.lsn3)!!)
        assertEquals(R.drawable.z_prev3, shadowOf(preview.findViewById<ImageView>(R.id.imgPrev).drawable).createdFromResId)
        // The text is txt_steps, a space and then the count, here 5.
        assertEquals(preview.getString(R.string.txt_steps) + " 5", preview.findViewById<TextView>(R.id.txtSteps).text.toString())

        val steps = tap(preview, R.id.buttonPlay)!!
        assertEquals(LesActivity::class.java.name, steps.component!!.className)
        assertEquals(5, steps.getIntExtra("lesCnt", 0))
        // The third tile gives lesNum 2, counting from 0 as the grid does.
        assertEquals(2, steps.getIntExtra("lesNum", -1))
    }
}
