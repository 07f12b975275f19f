/*
 * Maps Tip's BigDecimal amounts to Long hundredths and Dates to epoch milliseconds for Room, and
 * back; a stored 1234 reads as 12.34.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.arch.persistence.room.TypeConverter
import java.math.BigDecimal
import java.util.Date

class Converters {

  @TypeConverter
  fun fromLong(value: Long?): BigDecimal? {
    return value?.let { BigDecimal(value).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_FLOOR) }
  }

  @TypeConverter
  fun toLong(bigDecimal: BigDecimal?): Long? {
    // longValueExact throws when a fraction remains after scaling, as with 1.005, which becomes
    // 100.5.
    return bigDecimal?.multiply(BigDecimal(100))?.longValueExact()
  }

  @TypeConverter
  fun fromTimestamp(value: Long?): Date? {
    return value?.let { Date(value) }
  }

  @TypeConverter
  fun toTimestamp(date: Date?): Long? {
    return date?.time
  }
}
