/*
 * Shows the tips list with one native ad row inserted at index 2, or after the last tip when there
 * are fewer than three tips. getRealPosition translates positions before they reach TipsAdapter,
 * and the count and view types each grow by one. The ad row gets its own view type, so recycling
 * never hands it a tip row. The ad container is returned at once and filled when the ad loads.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.NativeContentAdView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.cyladex.tip.n.split.calculator.R
import com.cyladex.tip.n.split.calculator.ads.AdManager

class TipsAdapterAds(context: Context): TipsAdapter(context) {

  private val DEFAULT_AD_POSITION = 2

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    return if (getRealPosition(position) == -1) {
      // A reused ad view keeps the ad already loaded into it, and no new request is made.
      if (convertView != null && convertView is NativeContentAdView) {
        convertView
      } else {
        val contentAdView = NativeContentAdView(context)
        loadNativeAd(contentAdView)
        contentAdView
      }
    } else {
      super.getView(getRealPosition(position), convertView, parent)
    }
  }

  private fun getAdPosition() : Int {
    // With 1 tip the ad sits at position 1; with 0 tips it is the only row, at 0.
    return if (super.getCount() > DEFAULT_AD_POSITION) DEFAULT_AD_POSITION else super.getCount()
  }

  // Maps a list position to the tip position; -1 marks the ad slot.
  private fun getRealPosition(position: Int): Int {
    return if (position == getAdPosition()) {
      -1
    } else if (position > getAdPosition()) {
      position - 1
    } else {
      position
    }
  }

  override fun getCount(): Int {
    return super.getCount() + 1
  }

  override fun getViewTypeCount(): Int {
    return super.getViewTypeCount() + 1
  }

  override fun getItemViewType(position: Int): Int {
    return if (getRealPosition(position) != -1) {
      super.getItemViewType(getRealPosition(position))
    } else {
      // ArrayAdapter has one view type, 0, so the ad row uses type 1.
      super.getViewTypeCount()
    }
  }

  private fun loadNativeAd(contentAdView: NativeContentAdView) {
    val builder = AdLoader.Builder(context, context.getString(R.string.admob_native))

    builder.forUnifiedNativeAd { unifiedNativeAd ->
      val adView = LayoutInflater.from(context).inflate(R.layout.ad_unified_banner, null) as UnifiedNativeAdView
      AdManager.populateBannerNativeAdView(unifiedNativeAd, adView)
      contentAdView.removeAllViews()
      contentAdView.addView(adView)
    }
    val adLoader = builder.withAdListener(object : AdListener() {
      // A failed load is ignored, which leaves the ad row empty.
      override fun onAdFailedToLoad(errorCode: Int) {
      }
    }).build()
    adLoader.loadAd(AdManager.getAdRequest())
  }
}
