/*
 * Checks the tips database through the application's Room instance. A stored tip reads back equal
 * apart from its generated id. The converters keep amounts as whole hundredths in a long.
 */
package com.cyladex.tip.n.split.calculator.mytips

import com.cyladex.tip.n.split.calculator.TipsApplication
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TipsDatabaseTest {

    @Test
    fun storedTipReadsBackWithItsAmountsAndDate() {
        val dao = TipsApplication.getDatabase().tipsDao()
        val date = Date(1_700_000_000_123L)
        val tip = Tip(0, date, BigDecimal("23.05"), BigDecimal("92.20"), BigDecimal("12.20"), BigDecimal("3.05"))
        // Room refuses writes on the main thread; a second tip with the same date is dropped.
        Completable.fromAction { dao.insert(tip); dao.insert(tip.copy(eachToPay = BigDecimal.ONE)) }
                .subscribeOn(Schedulers.io()).blockingAwait()
        val stored = dao.getAllTips().blockingFirst().single()
        // Copying in the stored id makes the equality cover the date and all four amounts.
        assertEquals(tip.copy(id = stored.id), stored)
    }

    @Test
    fun convertersKeepHundredths() {
        val converters = Converters()
        assertEquals(BigDecimal("12.34"), converters.fromLong(1234))
        // 12.34 is kept as the long 1234 and read back with two decimals.
        assertEquals(1234L, converters.toLong(BigDecimal("12.34")))
        // A null amount maps to null.
        assertNull(converters.toLong(null))
        try {
            // A value with a third decimal throws ArithmeticException rather than being rounded.
            converters.toLong(BigDecimal("12.345"))
            throw AssertionError("a third decimal must not be stored")
        } catch (expected: ArithmeticException) {
        }
    }
}
