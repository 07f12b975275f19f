package com.cyladex.tip.n.split.calculator

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Reads and writes the calculator's defaults in the default shared preferences.
 */
object PreferenceHelper {

    fun defaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * apply writes in the background, so this returns before the save is on disk.
     */
    operator fun SharedPreferences.set(key: String, value: Int) = edit().putInt(key, value).apply()

    /**
     * Never null here: getInt gives the stored value or defValue.
     */
    operator fun SharedPreferences.get(key: String, defValue: Int): Int? = getInt(key, defValue)
}
