/*
 * Robolectric tests that drive the calculator screen through its views. Keys are clicked by id,
 * rows are selected by click, and the shown text is read back from the field rows. The tests cover
 * the seven rows and their start values, and how typing into the selected row updates the four
 * outputs. They also check that tip and split persist across starts, that saving stores a tip,
 * toasts and logs an event, and that more-apps fires a view intent. Two tests call the text view
 * and the calculator directly.
 */
package com.cyladex.tip.n.split.calculator

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.cyladex.tip.n.split.calculator.calculator.CalculatorTextView
import com.cyladex.tip.n.split.calculator.calculator.TipCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Starts the app the way the launcher does. */
    private fun start(): MainActivity {
        // The launch intent comes from the package manager, so the test depends on the manifest's
        // launcher entry; the !! fails the test if there is none.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup takes the activity through create, start and resume; idle then drains posted
        // main-thread work before the activity is returned.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Rows are direct children of the fields container in display order: 0 to 2 are inputs, 3 to 6
     * are outputs.
     */
    private fun MainActivity.row(index: Int): View = findViewById<ViewGroup>(R.id.fields).getChildAt(index)

    private fun MainActivity.value(index: Int) = row(index).text(R.id.value)

    /** Total to pay, total tip, tip per person, each to pay. */
    private fun MainActivity.outputs() = (3..6).map { value(it) }

    @Test
    fun startShowsInputAndOutputRowsWithTheFirstSelected() {
        val activity = start()
        assertEquals(7, activity.findViewById<ViewGroup>(R.id.fields).childCount)
        assertEquals(listOf("Total bill", "Tip", "Split", "Total to pay", "Total tip", "Tip per person", "Each to pay"),
                (0..6).map { activity.row(it).text(R.id.title) })
        // Start values: the bill is 0, the tip is 15 with its percent suffix, and the split is 4.
        assertEquals(listOf("0", "15 %", "4"), (0..2).map { activity.value(it) })
        assertEquals(listOf(true, false, false), (0..2).map { activity.row(it).isSelected })
    }

    @Test
    fun keysTypeIntoTheSelectedRowAndOutputsFollow() {
        val activity = start()
        activity.tap(R.id.button_8, R.id.button_0)
        assertEquals("80", activity.value(0))
        // Bill 80 at the default 15 % split 4: tip 12.00, total 92.00, tip 3.00 each, and 23.00
        // each.
        assertEquals(listOf("92.00", "12.00", "3.00", "23.00"), activity.outputs())

        // Clicking a row moves the selection; clear then resets the tip to 0 before 2 and 0 are
        // typed.
        activity.row(1).performClick()
        activity.tap(R.id.button_clear, R.id.button_2, R.id.button_0)
        assertEquals(listOf(false, true, false), (0..2).map { activity.row(it).isSelected })
        // Selection also changes the row's background colour, read here through the drawable's
        // current state.
        assertNotEquals((activity.row(0).background.current as ColorDrawable).color,
                (activity.row(1).background.current as ColorDrawable).color)
        assertEquals("20 %", activity.value(1))
        // 20 % of 80 is 16.00, so the total is 96.00; over 4 people that is 4.00 tip and 24.00
        // each.
        assertEquals(listOf("96.00", "16.00", "4.00", "24.00"), activity.outputs())
    }

    @Test
    fun backspaceAndClearEditTheSelectedRow() {
        val activity = start()
        // 805 followed by backspace drops the last digit, leaving 80.
        activity.tap(R.id.button_8, R.id.button_0, R.id.button_5, R.id.button_backspace)
        assertEquals("80", activity.value(0))
        activity.row(2).performClick()
        activity.tap(R.id.button_clear)
        assertEquals("0", activity.value(2))
        // A split of 0 counts as one person.
        assertEquals(listOf("92.00", "12.00", "12.00", "92.00"), activity.outputs())
    }

    @Test
    fun tipAndSplitComeBackOnTheNextStart() {
        val first = start()
        first.row(1).performClick()
        first.tap(R.id.button_clear, R.id.button_2, R.id.button_0)
        first.row(2).performClick()
        first.tap(R.id.button_clear, R.id.button_3)
        // A fresh activity shows the bill back at 0, but the tip of 20 and the split of 3 carried
        // over.
        val second = start()
        assertEquals(listOf("0", "20 %", "3"), (0..2).map { second.value(it) })
    }

    @Test
    fun saveKeyStoresTheResultAndTellsTheUser() {
        val activity = start()
        activity.tap(R.id.button_8, R.id.button_0, R.id.button_save)
        // Saving finishes off the main thread, so the test polls until the toast from the store
        // stream appears.
        waitFor { ShadowToast.getTextOfLatestToast() == "Tip saved" }
        // single fails unless exactly one tip was stored.
        val tip = TipsApplication.getDatabase().tipsDao().getAllTips().blockingFirst().single()
        assertEquals(listOf("23.00", "92.00", "12.00", "3.00"),
                listOf(tip.eachToPay, tip.totalToPay, tip.totalTip, tip.tipPerPerson).map { it.toString() })
        // The analytics event is checked through log lines written under the FirebaseAnalytics
        // tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("tip_saved") })
    }

    @Test
    fun moreAppsOpensTheStore() {
        val activity = start()
        activity.tap(R.id.button_more_apps)
        // Nothing is really launched; the shadow records the intent the activity tried to start.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(activity.getString(R.string.more_apps_url)), intent.data)
    }

    @Test
    fun typingRules() {
        fun typed(vararg keys: String, setup: CalculatorTextView.() -> Unit = {}) =
                CalculatorTextView(context).apply(setup).apply { keys.forEach { append(it) } }.text.toString()

        // A second point is ignored once one is present, so 1..05 gives 1.05.
        assertEquals("1.05", typed("1", ".", ".", "0", "5"))
        // Extra decimals are cut, not rounded.
        assertEquals("1.23", typed("1", ".", "2", "3", "9"))
        // With a maximum of 100, the key that would make 101 is refused, leaving 10.
        assertEquals("10", typed("1", "0", "1") { maxValue = BigDecimal(100) })
        // In integer mode the point is refused, so 1 then 5 gives 15.
        assertEquals("15", typed("1", ".", "5") { integer = true })
        assertEquals("7 %", typed("7") { suffix = " %" })
        // Backspacing a single digit falls back to 0 rather than empty text.
        assertEquals("0", CalculatorTextView(context).apply { append("7"); backspace() }.text.toString())
    }

    @Test
    fun tipCalculatorRoundsEachAmount() {
        val calculator = TipCalculator(context)
        // Destructuring relies on the input map iterating bill, tip and split in that order.
        val (bill, tip, split) = calculator.inputFields.values.toList()
        bill.value = BigDecimal("80")
        tip.value = BigDecimal("12.345")
        split.value = BigDecimal("3")
        calculator.calculate()
        // The expected tip of 9.60 is 12 % of 80, so 12.345 counts as 12 %. 9.60 over 3 people is
        // 3.20 each, and 89.60 / 3 = 29.8667 rounds to 29.87.
        assertEquals(listOf("89.60", "9.60", "3.20", "29.87"), calculator.outputFields.values.map { it.value.toString() })
    }
}
