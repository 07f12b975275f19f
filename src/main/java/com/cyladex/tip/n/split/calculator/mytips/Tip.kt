package com.cyladex.tip.n.split.calculator.mytips

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import java.math.BigDecimal
import java.util.Date

/**
 * The unique date index makes TipsDao.insert drop any tip whose date matches a row already stored.
 */
@Entity(
    tableName = "tips",
    indices = [(Index(value = ["date"], unique = true))]
)
data class Tip(@PrimaryKey(autoGenerate = true) var id: Long = 0L,
               @ColumnInfo(name = "date") var date: Date = Date(),
               @ColumnInfo(name = "eachToPay") var eachToPay: BigDecimal = BigDecimal.ZERO,
               @ColumnInfo(name = "totalToPay") var totalToPay: BigDecimal = BigDecimal.ZERO,
               @ColumnInfo(name = "totalTip") var totalTip: BigDecimal = BigDecimal.ZERO,
               @ColumnInfo(name = "tipPerPerson") var tipPerPerson: BigDecimal = BigDecimal.ZERO)
