/*
 * Inflates the keyboard layout into this view and turns button clicks into a single stream of
 * KeyEvent values. At construction, every descendant view with an id is collected. Each one's
 * clicks are mapped through keyEventsMap and fed into one PublishSubject. Digit keys carry their
 * text, while editor and action keys carry their button id. Each click stream stops when the
 * keyboard detaches from its window.
 */
package com.cyladex.tip.n.split.calculator.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jakewharton.rxbinding2.view.RxView
import com.cyladex.tip.n.split.calculator.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Produces keyEvent stream
 */
class Keyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val keyEventsMap: HashMap<Int, KeyEvent> = hashMapOf(
        R.id.button_0 to DigitKeyEvent("0"),
        R.id.button_1 to DigitKeyEvent("1"),
        R.id.button_2 to DigitKeyEvent("2"),
        R.id.button_3 to DigitKeyEvent("3"),
        R.id.button_4 to DigitKeyEvent("4"),
        R.id.button_5 to DigitKeyEvent("5"),
        R.id.button_6 to DigitKeyEvent("6"),
        R.id.button_7 to DigitKeyEvent("7"),
        R.id.button_8 to DigitKeyEvent("8"),
        R.id.button_9 to DigitKeyEvent("9"),
        R.id.button_dot to DigitKeyEvent("."),
        R.id.button_backspace to EditorKeyEvent(R.id.button_backspace),
        R.id.button_clear to EditorKeyEvent(R.id.button_clear),
        R.id.button_save to EditorKeyEvent(R.id.button_save),
        R.id.button_my_tips to ActionKeyEvent(R.id.button_my_tips),
        R.id.button_more_apps to ActionKeyEvent(R.id.button_more_apps)
    )

    /**
     * Every child's click stream subscribes directly to this subject, so the completion caused by
     * detaching also completes the subject for all observers.
     */
    private val clickSubject = PublishSubject.create<KeyEvent>()

    val keyboardObservable: Observable<KeyEvent>
        get() = clickSubject.hide()

    init {
        LayoutInflater.from(context).inflate(R.layout.keyboard, this, true)
        // Click streams are wired once, here, so buttons that are added to the layout later
        // produce no events.
        getAllChildrenWithIds(this)
            .forEach { child ->
                RxView.clicks(child)
                    .takeUntil(RxView.detaches(this@Keyboard))
                    .map {
                        keyEventsMap [child.id]
                    }
                    .subscribe(clickSubject)
            }
    }

    /**
     * Walks the tree depth-first in child order. A ViewGroup that has an id is added itself, and
     * its descendants are searched as well.
     */
    private fun getAllChildrenWithIds(viewGroup: ViewGroup): List<View> {
        val children = mutableListOf<View>()
        if (viewGroup.childCount -1 >= 0) {
            for (i in 0..viewGroup.childCount - 1) {
                val child = viewGroup.getChildAt(i)
                if (child.id != View.NO_ID) {
                    children.add(child)
                }
                if (child is ViewGroup) {
                    children.addAll(getAllChildrenWithIds(child))
                }
            }
        }
        return children
    }
}
