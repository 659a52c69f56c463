// Stand-in for Anko's doAsync (not served here): runs the block on a background thread and prints
// what it throws, as Anko's default handler does.
package org.jetbrains.anko

import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor = Executors.newCachedThreadPool()

/**
 * Block receives T itself, not Anko's AnkoAsyncContext.
 */
fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = executor.submit<Unit> {
    try {
        task()
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
