/*
 * A key event that carries the text a digit key enters.
 */
package com.cyladex.tip.n.split.calculator.keyboard

data class DigitKeyEvent(val digit: String): KeyEvent
