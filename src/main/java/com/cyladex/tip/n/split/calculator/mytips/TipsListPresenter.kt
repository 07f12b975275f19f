/*
 * Builds the tips list adapter, choosing the ad-inserting one when AdManager allows ads, and keeps
 * it filled from the database. Tips load on the io scheduler and reach the adapter on the main
 * thread. A delete tap runs the delete on io and then loads again. Every subscription goes into
 * one composite, so dispose stops all of them.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.content.Context
import android.widget.ListAdapter
import com.cyladex.tip.n.split.calculator.R
import com.cyladex.tip.n.split.calculator.TipsApplication
import com.cyladex.tip.n.split.calculator.ads.AdManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TipsListPresenter() {

  private val compositeDisposable = CompositeDisposable()

  /**
   * String ids for the four amount columns, ordered like Tip's amount fields.
   */
  fun getTitles() = listOf(
      R.string.field_each_to_pay,
      R.string.field_total_to_pay,
      R.string.field_total_tip,
      R.string.field_tip_per_person
  )

  fun getAdapter(context: Context): ListAdapter {
    val adapter = if (AdManager.adsShown(context)) TipsAdapterAds(context) else TipsAdapter(context)
    loadTips(adapter)
    // observeOn(io) keeps the Room delete off the main thread, where Room rejects queries by
    // default.
    compositeDisposable.add(adapter.getDeleteClickObservable()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .subscribe(object : Consumer<Tip> {
          override fun accept(tip: Tip) {
            val dao = TipsApplication.getDatabase().tipsDao()
            dao.delete(tip)
            // Each delete adds another getAllTips subscription to the composite, and all of them
            // refresh the same adapter until dispose.
            loadTips(adapter)
          }
        }))
    return adapter
  }

  /**
   * Ends the list's subscriptions; called when its screen is destroyed.
   */
  fun dispose() = compositeDisposable.dispose()

  private fun loadTips(adapter: TipsAdapter) {
    compositeDisposable.add(
        TipsApplication.getDatabase().tipsDao().getAllTips()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<Tip>> {
              override fun accept(tips: List<Tip>) {
                // Each emission replaces the whole adapter contents with the full list.
                adapter.clear()
                adapter.addAll(tips)
                adapter.notifyDataSetChanged()
              }
            })
    )
  }
}
