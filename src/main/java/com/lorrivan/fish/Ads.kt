package com.lorrivan.fish

import java.util.Locale

/** The ad network, from the device's default locale on each read: 2 Yandex in Russia, 1 Google elsewhere. */
val adsRegion: Int
    get() = if (Locale.getDefault().country == "RU") 2 else 1

/** Interstitials shown in this app process: 0 at start, 1 once one was shown. */
private var adsCounter = 0

fun getAdsCounter(): Int = adsCounter

/**
 * Tests call this with 0 before each launch, as a new process starts.
 */
fun setAdsCounter(n: Int) {
    adsCounter = n
}
