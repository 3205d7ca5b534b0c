package kotlinx.coroutines.test

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.ThreadSafeHeap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * Coroutine context on virtual time. Blocks dispatched to it, and resumptions after a delay,
 * wait in a [ThreadSafeHeap] ordered by due time and then by arrival; [triggerActions],
 * [advanceTimeBy] and [advanceTimeTo] run the ones that are due. Exceptions its coroutines do not
 * handle are recorded in [exceptions].
 */
class TestContext : CoroutineContext {
    private val uncaughtExceptions = ArrayList<Throwable>()
    private val dispatcher = Dispatcher()
    private val handler = CoroutineExceptionHandler { _, exception ->
        synchronized(uncaughtExceptions) { uncaughtExceptions += exception }
    }
    private val queue = ThreadSafeHeap<TimedRunnable>()
    private var counter = 0L

    /** Virtual time in nanoseconds. */
    private var time = 0L

    val exceptions: List<Throwable>
        get() = synchronized(uncaughtExceptions) { uncaughtExceptions.toList() }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(operation(initial, dispatcher), handler)

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = when (key) {
        ContinuationInterceptor -> dispatcher as E
        CoroutineExceptionHandler -> handler as E
        else -> null
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = when (key) {
        ContinuationInterceptor -> handler
        CoroutineExceptionHandler -> dispatcher
        else -> this
    }

    fun now(unit: TimeUnit = TimeUnit.MILLISECONDS): Long = unit.convert(time, TimeUnit.NANOSECONDS)

    /**
     * Moves time forward by [delayTime], running what falls due; returns how far it moved.
     */
    fun advanceTimeBy(delayTime: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): Long {
        val oldTime = time
        advanceTimeTo(oldTime + unit.toNanos(delayTime), TimeUnit.NANOSECONDS)
        return unit.convert(time - oldTime, TimeUnit.NANOSECONDS)
    }

    fun advanceTimeTo(targetTime: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) {
        val nanoTime = unit.toNanos(targetTime)
        triggerActions(nanoTime)
        if (nanoTime > time) time = nanoTime
    }

    /**
     * Runs everything that is due now, including what those runs queue for now.
     */
    fun triggerActions() = triggerActions(time)

    private fun triggerActions(targetTime: Long) {
        while (true) {
            val event = queue.removeFirstIf { it.time <= targetTime } ?: break
            if (event.time > time) time = event.time
            event.run()
        }
    }

    private fun enqueue(block: Runnable, delayNanos: Long): TimedRunnable =
        TimedRunnable(block, counter++, time + delayNanos).also { queue.addLast(it) }

    private inner class Dispatcher : CoroutineDispatcher(), Delay {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            enqueue(block, 0)
        }

        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            enqueue(Runnable { continuation.resume(Unit) }, TimeUnit.MILLISECONDS.toNanos(timeMillis))
        }

        override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
            val node = enqueue(block, TimeUnit.MILLISECONDS.toNanos(timeMillis))
            return DisposableHandle { queue.remove(node) }
        }
    }
}
