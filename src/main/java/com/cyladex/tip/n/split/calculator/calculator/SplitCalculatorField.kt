/*
 * Integer-only field with zero decimals and no cap; assigning a value equal to BigDecimal.ZERO,
 * scale included, stores ONE instead.
 */
package com.cyladex.tip.n.split.calculator.calculator

import java.math.BigDecimal

class SplitCalculatorField(value: BigDecimal): CalculatorField(value, true,0, null, ""){

    override var value: BigDecimal = value
        set(value) {
            field = if (value == BigDecimal.ZERO) BigDecimal.ONE else value
        }
}
