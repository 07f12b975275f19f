/*
 * Binds Tip rows to tip_list_item views and turns taps on each row's delete button into a stream
 * of the tapped Tip. getView inflates a new row or reuses one, then fills it through setData,
 * which also rewires the delete click into clickSubject. Outside code sees that stream only
 * through getDeleteClickObservable.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.cyladex.tip.n.split.calculator.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat

open class TipsAdapter(context: Context): ArrayAdapter<Tip>(context, 0) {

  private val dateFormat = SimpleDateFormat("dd.MM.yy | h.mm a")

  /**
   * Emits only to subscribers present at the moment of a tap; earlier taps are not replayed.
   */
  private val clickSubject = PublishSubject.create<Tip>()

  fun getDeleteClickObservable(): Observable<Tip> {
    // hide() keeps callers from casting back to the subject and pushing tips into it.
    return clickSubject.hide()
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    // A recycled view that is not a ViewGroup is dropped, and a fresh row is inflated.
    return if ((convertView == null) || (convertView !is ViewGroup)) {
      val view: ViewGroup = LayoutInflater.from(context).inflate(R.layout.tip_list_item, parent, false) as ViewGroup
      view.setData(parent, getItem(position))
      view
    } else {
      convertView.setData(parent, getItem(position))
      convertView
    }
  }

  fun ViewGroup.setData(parent: View?, tip: Tip) {
    findViewById<TextView>(R.id.date).text = dateFormat.format(tip.date)
    findViewById<TextView>(R.id.each_to_pay).text = tip.eachToPay.toString()
    findViewById<TextView>(R.id.total_to_pay).text = tip.totalToPay.toString()
    findViewById<TextView>(R.id.total_tip).text = tip.totalTip.toString()
    findViewById<TextView>(R.id.tip_per_person).text = tip.tipPerPerson.toString()

    // A recycled row's previous click subscription is disposed before the new one is added; the
    // new one ends when the row is rebound or the list itself detaches.
    (getTag(R.id.delete) as? Disposable)?.dispose()
    RxView.clicks(findViewById<View>(R.id.delete))
        .takeUntil(parent?.let { RxView.detaches(it) })
        .map {
          // A tap emits the tip captured when this row was bound.
          tip
        }.doOnSubscribe { setTag(R.id.delete, it) }.subscribe(clickSubject)
  }
}
