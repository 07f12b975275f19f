/*
 * TextView that keeps a BigDecimal value in step with its text and appends a fixed suffix to
 * whatever is shown. Keyboard-style editing (append, backspace, clear) works on the text without
 * the suffix and honours the integer, numDecimal and maxValue limits.
 */
package com.cyladex.tip.n.split.calculator.calculator

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import java.math.BigDecimal
import java.math.RoundingMode

class CalculatorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    var value: BigDecimal = BigDecimal.ZERO
        private set

    var maxValue: BigDecimal? = null

    var numDecimal = 2

    var integer = false

    private val decimalDot = "."

    var suffix = ""
        set(value) {
            field = value
            setText(text.toString())
        }

    init {
        setNewValue(value)
    }

    fun setNewValue(value: BigDecimal) {
        this.value = value
        val valueStr = value.toString()
        setText(valueStr)
    }

    fun setText(text: String) {
        super.setText("$text$suffix")
    }

    /**
     * The suffix is stripped by taking the text before its first occurrence.
     */
    fun getTextNoSuffix(): String {
        if ("" != suffix) {
            return text.toString().substringBefore(suffix)
        }
        return text.toString()
    }

    /**
     * Entering 12, then ".", then "0" shows "12.0" while value stays 12. Entering "5" next gives
     * "12.05". With numDecimal 2, a further "9" parses "12.059" and truncates it to 12.05.
     */
    fun append(digit: String) {
        val isDecimal = (value.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) != 0)
        val valueStr: String = getTextNoSuffix()
        val lastDotIdx = valueStr.indexOf(decimalDot)

        val numDec = valueStr.length - 1 - lastDotIdx

        if (decimalDot == digit && !integer) {
            if (!isDecimal && !valueStr.contains(decimalDot)) {
                setText(valueStr + decimalDot)
            }
        } else if (valueStr.contains(decimalDot) && "0" == digit && numDec < numDecimal) {
            setText(valueStr.plus(digit))
        } else {
            val newValueStr = valueStr + digit

            var numDec = 0
            if (newValueStr.contains(decimalDot)) {
                numDec = newValueStr.length - 1 - newValueStr.indexOf(decimalDot)
                if (numDec >= this.numDecimal) {
                    numDec = this.numDecimal
                }
            }

            val newValue = BigDecimal(newValueStr).setScale(numDec, RoundingMode.DOWN)
            // A digit that would exceed maxValue is dropped, and the text is left as it was.
            if (null == maxValue || newValue <= maxValue!!) {
                setNewValue(newValue)
            }
        }
    }

    fun backspace() {
        // Drops the last character; removing the only character yields "0". The value is assigned
        // directly, without the maxValue check.
        var textValue = getTextNoSuffix().substring(IntRange(0, getTextNoSuffix().length - 2))
        if ("" == textValue) {
            textValue = "0"
        }
        value = BigDecimal(textValue)
        setText(textValue)
    }

    fun clear() {
        setNewValue(BigDecimal.ZERO)
    }
}
