/*
 * Wires the calculator screen together. A tip calculator and the field rows are driven by the
 * keyboard's event stream. Each value from the fields' store stream shows a short "saved" toast.
 * The same keyboard stream is filtered to action keys, so the my-tips key opens the saved-tips
 * list and the more-apps key opens a URL from resources in a viewer.
 */
package com.cyladex.tip.n.split.calculator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.cyladex.tip.n.split.calculator.calculator.CalculatorFieldsView
import com.cyladex.tip.n.split.calculator.calculator.TipCalculator
import com.cyladex.tip.n.split.calculator.keyboard.ActionKeyEvent
import com.cyladex.tip.n.split.calculator.keyboard.Keyboard
import com.cyladex.tip.n.split.calculator.mytips.MyTipsActivity

/**
 * The calculator screen: joins the calculator, its field rows and the keyboard.
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val keyboard = findViewById<Keyboard>(R.id.keyboard)
        CalculatorFieldsView(TipCalculator(this), keyboard.keyboardObservable, findViewById(R.id.fields))
                .storeObservable
                .subscribe { Toast.makeText(this, R.string.tip_saved, Toast.LENGTH_SHORT).show() }
        keyboard.keyboardObservable
                .filter { it is ActionKeyEvent }
                .subscribe {
                    // Any other action id is ignored by this handler.
                    when ((it as ActionKeyEvent).id) {
                        R.id.button_my_tips -> startActivity(Intent(this, MyTipsActivity::class.java))
                        R.id.button_more_apps -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))))
                    }
                }
    }
}
