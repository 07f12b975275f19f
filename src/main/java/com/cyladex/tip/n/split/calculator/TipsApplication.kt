/*
 * Builds the Room tips database once in onCreate and keeps it in a companion field that any code
 * reaches through getDatabase.
 */
package com.cyladex.tip.n.split.calculator

import android.app.Application
import android.arch.persistence.room.Room
import com.cyladex.tip.n.split.calculator.mytips.TipsDatabase

/**
 * Builds the tips database once for the whole process.
 */
class TipsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        database = Room.databaseBuilder(this, TipsDatabase::class.java, "tips.db").build()
    }

    companion object {
        private lateinit var database: TipsDatabase

        /**
         * Throws if called before the application's onCreate has run, because the lateinit field
         * is still unset.
         */
        fun getDatabase(): TipsDatabase = database
    }
}
