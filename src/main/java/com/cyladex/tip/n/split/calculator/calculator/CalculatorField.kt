/*
 * Mutable numeric field holding a BigDecimal value plus display rules: integer-only, decimal
 * places, optional cap, suffix and an editable flag.
 */
package com.cyladex.tip.n.split.calculator.calculator

import java.math.BigDecimal

open class CalculatorField(
        open var value: BigDecimal,
        var integer: Boolean = false,
        var numDecimal: Int = 2,
        var maxValue: BigDecimal? = null,
        var suffix: String = "",
        var isEditable: Boolean = false
)
