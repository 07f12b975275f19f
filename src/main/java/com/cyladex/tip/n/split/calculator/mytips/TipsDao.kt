/*
 * Room access to the tips table: a newest-first list that re-emits whenever the table changes, an
 * insert that skips conflicting rows, and a delete by primary key.
 */
package com.cyladex.tip.n.split.calculator.mytips

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import io.reactivex.Flowable

@Dao
interface TipsDao {

  @Query("SELECT * FROM tips ORDER BY date DESC")
  fun getAllTips(): Flowable<List<Tip>>

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insert(tip: Tip)

  @Delete
  fun delete(tip: Tip)
}
