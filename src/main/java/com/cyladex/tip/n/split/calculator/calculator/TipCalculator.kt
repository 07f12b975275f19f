/*
 * Computes the bill's tip, the total and the per-person shares from three inputs: bill amount, tip
 * percent and head count. Inputs and outputs are exposed as ordered maps keyed by string resource
 * ids. calculate saves the tip and split as preference defaults, stamps the time, derives the four
 * outputs in order, then logs an analytics event if the bill changed. store writes the latest
 * outputs to the tips database, and does nothing until calculate has run once. Both methods lock
 * the same instance, so a stored row never mixes two calculations.
 */
package com.cyladex.tip.n.split.calculator.calculator

import android.content.Context
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyladex.tip.n.split.calculator.PreferenceHelper
import com.cyladex.tip.n.split.calculator.PreferenceHelper.get
import com.cyladex.tip.n.split.calculator.PreferenceHelper.set
import com.cyladex.tip.n.split.calculator.R
import com.cyladex.tip.n.split.calculator.TipsApplication
import com.cyladex.tip.n.split.calculator.mytips.Tip
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

class TipCalculator(val context: Context) : Calculator<Int> {

    private val totalBill = CalculatorField(value = BigDecimal.ZERO)
    /**
     * The starting value comes from the last saved preference, falling back to 15.
     */
    private val tip = CalculatorField(value = loadDefault("tip", 15), isEditable = true, suffix = " %")
    private val split = SplitCalculatorField(value = loadDefault("split", 4))
    private val hundred = BigDecimal(100)

    private val totalToPay = CalculatorField(value = BigDecimal.ZERO)
    private val totalTip = CalculatorField(value = BigDecimal.ZERO)
    private val tipPerPerson = CalculatorField(value = BigDecimal.ZERO)
    private val eachToPay = CalculatorField(value = BigDecimal.ZERO)

    /**
     * Starts equal to the initial bill of zero, so the first analytics event fires only once a
     * different amount is calculated.
     */
    private var prevAmountValue: BigDecimal = totalBill.value

    /**
     * Stays uninitialized until the first calculate, which is what store checks before writing.
     */
    private lateinit var calculationTime: Date

    override val inputFields: LinkedHashMap<Int, CalculatorField> = linkedMapOf(
        R.string.field_total_bill to totalBill,
        R.string.field_tip to  tip,
        R.string.field_split to split
    )

    override val outputFields: LinkedHashMap<Int, CalculatorField> = linkedMapOf(
        R.string.field_total_to_pay to totalToPay,
        R.string.field_total_tip to totalTip,
        R.string.field_tip_per_person to tipPerPerson,
        R.string.field_each_to_pay to eachToPay
    )

    // Synchronized with store, which runs on the io thread, so a stored tip is one calculation.
    @Synchronized
    override fun calculate() {
        saveDefaults()
        calculationTime = Date()
        // The percent is scaled to two decimals before multiplying: with a bill of 80 and a tip of
        // 15, 15/100 gives 0.15, and 80 × 0.15 gives 12.00.
        totalTip.value = (totalBill.value * (tip.value.divide(hundred, 2, RoundingMode.HALF_EVEN))).setScale(2, RoundingMode.HALF_EVEN)
        totalToPay.value = (totalBill.value + totalTip.value).setScale(2, RoundingMode.HALF_EVEN)
        // Continuing the example, a total of 92.00 split 4 ways gives 23.00 each, and the tip of
        // 12.00 gives 3.00 per person.
        eachToPay.value = totalToPay.value.divide(split.value, 2, RoundingMode.HALF_EVEN)
        tipPerPerson.value = totalTip.value.divide(split.value, 2, RoundingMode.HALF_EVEN)
        sendCalculateEvent()
    }

    @Synchronized
    override fun store() {
        if (!::calculationTime.isInitialized) return
        TipsApplication.getDatabase().tipsDao().insert(
            Tip(
                0,
                calculationTime,
                eachToPay.value,
                totalToPay.value,
                totalTip.value,
                tipPerPerson.value
            )
        )
        sendStoreEvent()
    }

    private fun saveDefaults() {
        // toInt drops any fraction, so only whole tip percents and head counts are remembered as
        // defaults.
        PreferenceHelper.defaultPrefs(context)["tip"] = tip.value.toInt()
        PreferenceHelper.defaultPrefs(context)["split"] = split.value.toInt()
    }

    private fun loadDefault(key: String, defValue: Int): BigDecimal =
        PreferenceHelper.defaultPrefs(context)[key, defValue]!!.toBigDecimal()

    private fun sendCalculateEvent() {
        // Recalculating after only the tip or split changes logs nothing, because the event is
        // tied to a changed bill amount.
        if (prevAmountValue != totalBill.value) {
            FirebaseAnalytics.getInstance(context).logEvent("amount_entered", null)
            Log.d("sendCalculateEvent", "prev amount $prevAmountValue new amount ${totalBill.value}")
            prevAmountValue = totalBill.value
        }
    }

    private fun sendStoreEvent() {
        with(FirebaseAnalytics.getInstance(context)) {
            logEvent("tip_saved", null)
        }
    }
}
