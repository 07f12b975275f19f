/*
 * Helpers for ads. A resource flag says whether ads are shown, and each load gets a fresh empty
 * request. A loaded native ad's headline and body are written into a banner's text views before
 * the ad is attached to the view.
 */
package com.cyladex.tip.n.split.calculator.ads

import android.content.Context
import android.widget.TextView
import com.cyladex.tip.n.split.calculator.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

object AdManager {

    fun adsShown(context: Context): Boolean = context.resources.getBoolean(R.bool.ads_shown)

    /**
     * Binds the ad's texts into the banner's views, then hands the ad to the view.
     */
    fun populateBannerNativeAdView(ad: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline).apply { text = ad.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.ad_body).apply { text = ad.body }
        adView.setNativeAd(ad)
    }

    fun getAdRequest(): AdRequest = AdRequest.Builder().build()
}
