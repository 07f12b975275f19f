/*
 * Shows the saved tips. The presenter supplies string ids for the column titles, each added as an
 * equal-width text view, and an adapter for the list. The presenter is disposed in onDestroy, so a
 * closed screen stops following the stored tips.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.cyladex.tip.n.split.calculator.R

/**
 * Lists the saved tips under a row of column titles.
 */
class MyTipsActivity : Activity() {

    private val presenter = TipsListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_tips)
        val titles = findViewById<LinearLayout>(R.id.titles)
        presenter.getTitles().forEach { stringId ->
            titles.addView(TextView(this).apply { setText(stringId) }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1F))
        }
        findViewById<ListView>(R.id.tips).adapter = presenter.getAdapter(this)
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }
}
