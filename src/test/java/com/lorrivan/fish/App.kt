package com.lorrivan.fish

import android.app.Activity
import android.content.Intent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

/** Promo page fetches started since launch(): held, not run, so that only PromoPageTest fetches, from loopback. */
val promoFetches = mutableListOf<Runnable>()

/** Starts the app as Android does, in a new process: the package's launch intent, from the manifest. */
fun launch(): Activity {
    // Module-level state lives on across tests in one JVM, so it is reset here as a new process
    // would be.
    setAdsCounter(0)
    promoFetches.clear()
    // Each task is queued, not run, so screens build without network access.
    ShadowPausedAsyncTask.overrideExecutor { promoFetches.add(it) }
    val app = RuntimeEnvironment.getApplication()
    // The !! fails the test when the manifest names no launcher activity.
    return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}

/** Starts the activity that the intent names, as the system would. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Taps the view and returns the intent that the tap started, if any. */
fun tap(activity: Activity, id: Int): Intent? {
    activity.findViewById<View>(id).performClick()
    return shadowOf(activity).nextStartedActivity
}

/** The three screens as the app opens them: the lessons, the first lesson's preview, its steps. */
fun screens(): List<Activity> {
    val lessons = launch()
    val preview = open(tap(lessons, R.id.lsn1)!!)
    return listOf(lessons, preview, open(tap(preview, R.id.buttonPlay)!!))
}
