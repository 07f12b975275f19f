/*
 * Robolectric tests for the saved-tips screen, reached the way a user reaches it. Tips are saved
 * from the calculator screen, and my tips is opened with the intent that screen tried to start.
 * Rows come from a background database query, so lists are read only once the adapter count and
 * the laid-out child count both match. The tests cover ordering and titles, deletion, that a
 * destroyed screen stops following the table, the ad row's text, and where the ad adapter places
 * its ad.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.cyladex.tip.n.split.calculator.MainActivity
import com.cyladex.tip.n.split.calculator.R
import com.cyladex.tip.n.split.calculator.TipsApplication
import com.cyladex.tip.n.split.calculator.idle
import com.cyladex.tip.n.split.calculator.tap
import com.cyladex.tip.n.split.calculator.text
import com.cyladex.tip.n.split.calculator.waitFor
import com.google.android.gms.ads.formats.NativeContentAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MyTipsActivityTest {

    /** Saves a tip for a bill of 80, then one for 800, and opens my tips from the calculator screen. */
    private fun openWithTwoTips(): ListView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tap(R.id.button_8, R.id.button_0, R.id.button_save)
        waitFor { ShadowToast.shownToastCount() == 1 }
        // Typing 0 after 80 makes the bill 800, so the second save stores a tip for 800.
        main.tap(R.id.button_0, R.id.button_save)
        waitFor { ShadowToast.shownToastCount() == 2 }
        main.tap(R.id.button_my_tips)
        // Three rows: the two tips plus one ad row.
        return open(shadowOf(main).nextStartedActivity, 3)
    }

    private fun open(intent: Intent, rows: Int): ListView {
        val activity = Robolectric.buildActivity(MyTipsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.tips)
        // childCount is awaited as well as the adapter count, so getChildAt reads rows that are
        // already laid out.
        waitFor { list.adapter.count == rows && list.childCount == rows }
        return list
    }

    private fun ListView.amounts(position: Int) =
            listOf(R.id.each_to_pay, R.id.total_to_pay, R.id.total_tip, R.id.tip_per_person).map { getChildAt(position).text(it) }

    @Test
    fun myTipsListsSavedTipsNewestFirst() {
        val list = openWithTwoTips()
        val titles = (list.parent as ViewGroup).findViewById<ViewGroup>(R.id.titles)
        assertEquals(listOf("Each to pay", "Total to pay", "Total tip", "Tip per person"),
                (0 until titles.childCount).map { (titles.getChildAt(it) as TextView).text.toString() })
        // Newest first: 800 at 15 % split 4 gives 920.00 total, 120.00 tip, 30.00 tip each, and
        // 230.00 each.
        assertEquals(listOf("230.00", "920.00", "120.00", "30.00"), list.amounts(0))
        assertEquals(listOf("23.00", "92.00", "12.00", "3.00"), list.amounts(1))
        assertTrue(list.getChildAt(0).text(R.id.date).isNotEmpty())
    }

    @Test
    fun deleteRemovesTheTipAndRefreshesTheList() {
        val list = openWithTwoTips()
        // Row 0 is the 800 tip; deleting it leaves the 80 tip and the ad.
        list.getChildAt(0).findViewById<View>(R.id.delete).performClick()
        waitFor { list.adapter.count == 2 && list.childCount == 2 }
        assertEquals(listOf("23.00", "92.00", "12.00", "3.00"), list.amounts(0))
        assertEquals(1, TipsApplication.getDatabase().tipsDao().getAllTips().blockingFirst().size)
    }

    @Test
    fun aClosedListNoLongerFollowsTheTable() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tap(R.id.button_my_tips)
        val intent = shadowOf(main).nextStartedActivity
        val closed = Robolectric.buildActivity(MyTipsActivity::class.java, intent).setup()
        val closedList = closed.get().findViewById<ListView>(R.id.tips)
        // With no tips stored, the list holds only the ad row.
        waitFor { closedList.adapter.count == 1 }
        // Destroying the first screen disposes its presenter. A second screen is opened so the
        // test knows when a new tip has reached the readers.
        closed.pause().stop().destroy()
        val openList = open(intent, 1)
        main.tap(R.id.button_8, R.id.button_save)
        waitFor { openList.adapter.count == 2 }
        // The sleep and idle give any late update to the closed list time to land before the list
        // is checked for a single row.
        Thread.sleep(200)
        idle()
        assertEquals(1, closedList.adapter.count)
    }

    @Test
    fun adRowIsFilledFromTheLoadersAd() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tap(R.id.button_my_tips)
        val list = open(shadowOf(main).nextStartedActivity, 1)
        val adRow = list.getChildAt(0) as NativeContentAdView
        // The expected text is the headline of the ad the loader delivers.
        assertEquals("Ad", adRow.text(R.id.ad_headline))
    }

    @Test
    fun adTakesPositionTwoOrFollowsTheLastTip() {
        val adapter = TipsAdapterAds(RuntimeEnvironment.getApplication())
        val tips = (1..3).map { Tip(it.toLong(), Date(it.toLong()), BigDecimal(it)) }
        adapter.add(tips[0])
        // With one tip, the ad follows it at position 1, so the count is 2.
        assertEquals(2, adapter.count)
        assertEquals(1, adapter.getItemViewType(1))
        adapter.addAll(tips.drop(1))
        // With three tips, the ad sits at position 2 and the third tip shifts to position 3.
        assertEquals(listOf(0, 0, 1, 0), (0..3).map { adapter.getItemViewType(it) })
        val shifted = adapter.getView(3, null, ListView(RuntimeEnvironment.getApplication()))
        // Position 3 maps back to tips[2], whose each-to-pay of 3 shows as "3".
        assertEquals("3", shifted.text(R.id.each_to_pay))
    }
}
