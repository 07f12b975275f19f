/*
 * A key event that names an editing button by its view id.
 */
package com.cyladex.tip.n.split.calculator.keyboard

data class EditorKeyEvent(val id: Int): KeyEvent
