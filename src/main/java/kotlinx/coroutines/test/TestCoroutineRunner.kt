package kotlinx.coroutines.test

import java.util.concurrent.CancellationException

/**
 * Runs [testBody] on [testContext], then fails with an [AssertionError] if the context
 * recorded any exception other than a [CancellationException].
 */
@Deprecated(
    "This API has been deprecated to integrate with Structured Concurrency.",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith("testContext.runBlockingTest(testBody)", "kotlin.coroutines.test")
)
public fun runTest(
    testContext: TestContext = TestContext(),
    testBody: TestContext.() -> Unit
) {
    testContext.testBody()
    // An empty exception list passes, because all() is true on an empty collection. Only
    // cancellations are treated as normal termination.
    if (!testContext.exceptions.all { it is CancellationException }) {
        throw AssertionError("Coroutine encountered unhandled exceptions:\n${testContext.exceptions}")
    }
}
