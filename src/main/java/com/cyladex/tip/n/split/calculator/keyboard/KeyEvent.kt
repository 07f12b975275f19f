/*
 * A marker type shared by every key event the keyboard emits.
 */
package com.cyladex.tip.n.split.calculator.keyboard

interface KeyEvent
