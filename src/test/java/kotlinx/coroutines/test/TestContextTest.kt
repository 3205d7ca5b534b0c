/*
 * Tests of a coroutine test runner with virtual time. Coroutines are launched in a CoroutineScope
 * built on the runner's context and moved along with triggerActions, advanceTimeBy and
 * advanceTimeTo. The checks are that cancelled pending work lets the run pass, that an uncaught
 * exception fails it with an AssertionError carrying the original message, and that queued blocks
 * run by due time and then by launch order.
 */
package kotlinx.coroutines.test

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@Suppress("DEPRECATION")
class TestContextTest {

    @Test
    fun bodyThatOnlyCancelsPasses() {
        runTest {
            val scope = CoroutineScope(this)
            scope.launch { delay(1_000) }
            scope.cancel()
            triggerActions()
        }
    }

    @Test
    fun uncaughtExceptionFailsTheRun() {
        val failure = runCatching {
            runTest {
                CoroutineScope(this).launch { throw IllegalStateException("boom") }
                // The exception is thrown inside the run, but the failure surfaces only when
                // runTest returns, so it is caught outside.
                triggerActions()
            }
        }.exceptionOrNull()
        assertTrue(failure is AssertionError)
        assertTrue(failure!!.message!!.contains("boom"))
    }

    @Test
    fun queuedBlocksRunInTimeThenSequenceOrder() {
        val order = mutableListOf<String>()
        runTest {
            val scope = CoroutineScope(this)
            scope.launch { delay(200); order += "late" }
            scope.launch { delay(100); order += "first-at-100" }
            scope.launch { delay(100); order += "second-at-100" }
            scope.launch { order += "now" }
            triggerActions()
            assertEquals(listOf("now"), order)
            // Advancing 100 runs both blocks due at 100 in launch order, while the one due at 200
            // waits.
            assertEquals(100, advanceTimeBy(100))
            assertEquals(listOf("now", "first-at-100", "second-at-100"), order)
            advanceTimeTo(500)
            assertEquals(500, now())
        }
        // "late" is due at 200, so advanceTimeTo(500) has already run it by the time the run ends.
        assertEquals(listOf("now", "first-at-100", "second-at-100", "late"), order)
    }
}
