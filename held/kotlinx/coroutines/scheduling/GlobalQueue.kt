package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue

/** Task queue shared between producers and consumers. */
internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {
    /** Removes and returns the head task only if it has the given [mode], otherwise returns null. */
    fun a(mode: TaskMode): Task? = removeFirstOrNullIf { it.mode == mode }
}
