/*
 * Builds one inflated row per calculator input and output inside the given ViewGroup, and routes
 * keyboard events to the currently selected input row. Each edit of an input's text is copied into
 * its CalculatorField, after which the calculator recomputes and every output row is refreshed
 * from calculator.outputFields. Clicking an input row moves the selection. The save key runs
 * calculator.store() on the IO scheduler and announces completion through storeObservable on the
 * main thread. Both the input and output maps are keyed by the string resource id used for the row
 * title.
 */
package com.cyladex.tip.n.split.calculator.calculator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.cyladex.tip.n.split.calculator.R
import com.cyladex.tip.n.split.calculator.keyboard.DigitKeyEvent
import com.cyladex.tip.n.split.calculator.keyboard.EditorKeyEvent
import com.cyladex.tip.n.split.calculator.keyboard.KeyEvent

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class CalculatorFieldsView(private val calculator: Calculator<Int>,
                           private val keyboardObservable: Observable<KeyEvent>,
                           private val viewGroup: ViewGroup) {

    private val inputFields = HashMap<Int, View>()

    private val outputFields = HashMap<Int, View>()

    private val storeSubject = PublishSubject.create<Unit>()

    /**
     * Assigned to the first input row once all input rows exist; the click handlers only read it
     * later.
     */
    private lateinit var selectedField: View

    val storeObservable: Observable<Unit>
        get() = storeSubject.hide()

    init {
        val context = viewGroup.context
        // Instantiate input fields
        calculator.inputFields.iterator().forEach { entry ->
            val (stringId, calcField) = entry
            // Inflated without a parent, so the layout params are set explicitly: zero height with
            // weight 1 splits the container's height equally among all rows.
            val fieldView = LayoutInflater.from(context).inflate(R.layout.input_field, null, false)

            val lp = LinearLayout.LayoutParams(MATCH_PARENT, 0, 1F)
            fieldView.layoutParams = lp

            viewGroup.addView(fieldView)
            fieldView.isFocusable = true
            fieldView.findViewById<TextView>(R.id.title).text = context.getString(stringId)

            fieldView.findViewById<CalculatorTextView>(R.id.value).apply {
                maxValue = calcField.maxValue
                integer = calcField.integer
                numDecimal = calcField.numDecimal
                suffix = calcField.suffix
                setNewValue(calcField.value)
            }

            // Moves the selection highlight from the previous row to the clicked one, so digit
            // keys then edit this row.
            fieldView.clicks()
                    .subscribe {
                        fieldView.requestFocus()
                        selectedField.isSelected = false
                        fieldView.isSelected = true
                        selectedField = fieldView
                    }


            // textChanges emits the current text on subscription, so calculate runs once per input
            // during init; outputFields is still empty then, and updateFields does nothing.
            fieldView.findViewById<CalculatorTextView>(R.id.value).textChanges()
                    .subscribe {
                        // The field's setter may change the value, for example
                        // SplitCalculatorField turns ZERO into ONE, and this view is not updated
                        // to match.
                        calcField.value = fieldView.findViewById<CalculatorTextView>(R.id.value).value
                        calculator.calculate()
                        updateFields()
                    }
            inputFields[stringId] = fieldView
        }

        // Select the first field
        selectedField = inputFields[calculator.inputFields.keys.first()]!!
        selectedField.isSelected = true

        // Instantiate output fields
        calculator.outputFields.keys.iterator().forEach { stringId ->
            val fieldView = LayoutInflater.from(context).inflate(R.layout.output_field, null, false)

            val lp = LinearLayout.LayoutParams(MATCH_PARENT, 0, 1F)
            fieldView.layoutParams = lp

            viewGroup.addView(fieldView)
            fieldView.findViewById<TextView>(R.id.title).text = context.getString(stringId)

            outputFields[stringId] = fieldView
        }

        // Initial State of fields
        updateFields()

        // Only digit and editor keys pass the filter; editor ids other than save, clear and
        // backspace are ignored.
        keyboardObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter { it is DigitKeyEvent || it is EditorKeyEvent }
                .subscribe {
                    val selectedValueView = selectedField.findViewById<CalculatorTextView>(R.id.value)
                    when (it) {
                        is DigitKeyEvent -> {
                            selectedValueView.append(it.digit)
                        }
                        is EditorKeyEvent -> {
                            when (it.id) {
                                R.id.button_save -> {
                                    save()
                                }
                                R.id.button_clear -> {
                                    selectedValueView.clear()
                                }
                                R.id.button_backspace -> {
                                    selectedValueView.backspace()
                                }
                            }
                        }
                    }
                }
    }

    private fun save() {
        // store runs off the main thread; its Unit result is re-emitted to subscribers on the main
        // thread.
        Single.fromCallable { calculator.store() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { storeSubject.onNext(it) }
    }


    private fun updateFields() {
        // Output rows whose id is no longer in calculator.outputFields are left unchanged.
        outputFields.iterator().forEach { entry ->
            val (stringId, outputField) = entry
            calculator.outputFields[stringId]?.let {
                outputField.findViewById<CalculatorTextView>(R.id.value).apply {
                    setNewValue(it.value)
                }
            }
        }
    }
}
