/*
 * Tests the task loop's ring queue and its two reference counts, plus HandlerFactory and
 * LogFailureListener.compareAndSetLoop, under Robolectric for the main Looper. Loop counts
 * shutdown calls instead of shutting down. Box gives the compare-and-set test a field whose offset
 * Unsafe can take.
 */
package app.tasks

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.screen.callbacks.LogFailureListener
import app.threading.HandlerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sun.misc.Unsafe

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    private class Loop : TaskEventLoop() {
        var shutdowns = 0
        override fun shutdown() {
            shutdowns++
        }
    }

    private class Box {
        @JvmField var value: Any? = "a"
    }

    private fun enqueueNumbered(loop: Loop, count: Int, ran: MutableList<Int>, from: Int = 0) {
        for (i in from until from + count) loop.enqueue(Task<Unit> { ran += i })
    }

    @Test
    fun queuedTasksRunOldestFirstAcrossGrowth() {
        val loop = Loop()
        val ran = mutableListOf<Int>()
        // An empty queue reports false, which is also what ends the drain loops below.
        assertFalse(loop.processNextTask())
        // Twenty tasks exceed the 8 slots ArrayQueue starts with, so the queue must grow while all
        // of them wait.
        enqueueNumbered(loop, 20, ran)
        while (loop.processNextTask()) Unit
        assertEquals((0 until 20).toList(), ran)
    }

    @Test
    fun growthWhenTheTailMeetsAHeadPastZeroKeepsTheOrder() {
        val loop = Loop()
        val ran = mutableListOf<Int>()
        enqueueNumbered(loop, 5, ran)
        repeat(3) { loop.processNextTask() }
        // Five in and three out leave head at 3. Of the next seven, tasks 5 to 7 carry the tail to
        // slot 7 and it wraps to 0. Task 10 then fills slot 2, so the tail meets head at 3 with
        // all 8 slots full. Growth must copy slots 3..7 before 0..2 to keep 0..11 in order.
        enqueueNumbered(loop, 7, ran, from = 5)
        while (loop.processNextTask()) Unit
        assertEquals((0 until 12).toList(), ran)
    }

    @Test
    fun shutdownWaitsForBothCountsToReturnToZero() {
        val loop = Loop()
        loop.incrementRefCount(false)
        assertFalse(loop.hasActiveRefs())
        loop.incrementRefCount(true)
        assertTrue(loop.hasActiveRefs())
        loop.decrementRefCount(false)
        assertEquals(0, loop.shutdowns)
        loop.decrementRefCount(true)
        assertEquals(1, loop.shutdowns)

        val userOnly = Loop()
        userOnly.incrementRefCount(true)
        userOnly.decrementRefCount(true)
        assertEquals(0, userOnly.shutdowns)
    }

    @Test
    fun handlerFactoryMakesAnAsynchronousHandlerOnlyWhenAsked() {
        // Sends a real message so the handler's async setting is applied to it; isAsynchronous is
        // read afterwards.
        fun sendsAsync(handler: Handler) = Message.obtain(handler).also { handler.sendMessage(it) }.isAsynchronous
        assertTrue(sendsAsync(HandlerFactory.createHandler(Looper.getMainLooper(), true)))
        assertFalse(sendsAsync(HandlerFactory.createHandler(Looper.getMainLooper(), false)))
    }

    @Test
    fun compareAndSetLoopSwapsOnlyTheExpectedValue() {
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val box = Box()
        val offset = unsafe.objectFieldOffset(Box::class.java.getDeclaredField("value"))
        assertTrue(LogFailureListener.compareAndSetLoop(unsafe, box, offset, "a", "b"))
        assertEquals("b", box.value)
        assertFalse(LogFailureListener.compareAndSetLoop(unsafe, box, offset, "a", "c"))
        assertEquals("b", box.value)
    }
}
