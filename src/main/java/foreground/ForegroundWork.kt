package foreground

import kotlin.coroutines.CoroutineContext

/**
 * One piece of work that runs when the app comes to the foreground, in the context of the
 * worker that runs it.
 */
interface ForegroundWork {
    suspend fun execute(context: CoroutineContext)
}
