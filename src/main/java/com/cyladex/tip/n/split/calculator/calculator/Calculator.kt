/*
 * Contract for a calculator keyed by T: editable inputs, derived outputs, recomputation and
 * persistence.
 */
package com.cyladex.tip.n.split.calculator.calculator

import java.util.LinkedHashMap

interface Calculator<T> {

    val inputFields: LinkedHashMap<T, CalculatorField>

    val outputFields: LinkedHashMap<T, CalculatorField>

    fun calculate()

    fun store()
}
