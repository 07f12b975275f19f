package com.cyladex.tip.n.split.calculator

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs what is queued on the main thread, as its looper would. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits for work on background threads (Room, io) to land back on the main thread. */
fun waitFor(condition: () -> Boolean) {
    // Ten seconds at most; each round drains the main looper so posted results can land.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(10)
        idle()
    }
}

/** Taps the given keys, by view id, in order. */
fun Activity.tap(vararg ids: Int) {
    ids.forEach { findViewById<View>(it).performClick() }
    // Drains main-thread work so the views show every tap.
    idle()
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
