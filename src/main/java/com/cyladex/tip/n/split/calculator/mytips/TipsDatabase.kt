/*
 * Declares the Room database holding only the tips table, with Converters registered so that
 * BigDecimal and Date columns are stored as Long.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters

@Database(entities = arrayOf(Tip::class), version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class TipsDatabase: RoomDatabase() {

  abstract fun tipsDao(): TipsDao
}
