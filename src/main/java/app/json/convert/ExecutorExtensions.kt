package app.json.convert

import logging.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

/** Runs the block on the executor; after shutdown the block is dropped and logged. */
fun ExecutorService.safeExecute(block: () -> Unit) {
    try {
        execute(block)
    } catch (e: RejectedExecutionException) {
        Logger.dev("task rejected: $e")
    }
}

/** Submits the block; returns null when the executor no longer takes tasks. */
fun <T> ExecutorService.safeSubmit(block: () -> T): Future<T>? =
    try {
        submit<T>(block)
    } catch (e: RejectedExecutionException) {
        Logger.dev("task rejected: $e")
        null
    }

/** A duration in milliseconds as text, e.g. "1500ms". */
fun Long.formatToString(): String = "${this}ms"
