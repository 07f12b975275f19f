/*
 * A key event that names an action button by its view id.
 */
package com.cyladex.tip.n.split.calculator.keyboard

data class ActionKeyEvent(val id: Int): KeyEvent
