package kotlinx.coroutines.test

import kotlin.jvm.JvmField
import kotlinx.coroutines.internal.ThreadSafeHeap
import kotlinx.coroutines.internal.ThreadSafeHeapNode

/**
 * An object containing a runnable scheduled at a given [time], and a sequence number
 * that orders runnables scheduled for the same time.
 *
 * Note that [sequence] is opaque and is only used to provide a total ordering for [TimedRunnable]s.
 */
internal class TimedRunnable(
    private val block: Runnable,
    private val sequence: Long = 0,
    @JvmField val time: Long = 0
) : Comparable<TimedRunnable>, Runnable, ThreadSafeHeapNode {

    override var heap: ThreadSafeHeap<*>? = null // ThreadSafeHeapNode implementation
    override var index: Int = 0

    /**
     * Run the block of [Runnable].
     */
    override fun run() = block.run()

    /**
     * A string of the form: `TimedRunnable(time=$time, run=$block)`.
     */
    override fun toString(): String {
        return "TimedRunnable(time=$time, run=$block)"
    }

    /**
     * @suppress
     */
    override fun compareTo(other: TimedRunnable): Int {
        var thisValue = time
        var otherValue = other.time
        // Equal times fall back to sequence, so runnables due at the same time run in sequence
        // order. Equal time and sequence compare as 0.
        if (thisValue == otherValue) {
            thisValue = sequence
            otherValue = other.sequence
        }
        // This compares the values rather than subtracting them, so a Long difference cannot
        // overflow and flip the sign.
        return if (thisValue < otherValue) -1 else if (thisValue == otherValue) 0 else 1
    }
}
