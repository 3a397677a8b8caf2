package ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

val IODispatcher: CoroutineDispatcher by lazy { Dispatchers.IO }

val DefaultDispatcher: CoroutineDispatcher by lazy { Dispatchers.Default }

/**
 * SupervisorJob keeps one failed child from cancelling the others, and the empty handler drops any
 * uncaught exception instead of passing it on.
 */
val IOScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + IODispatcher + CoroutineExceptionHandler { _, _ -> }) }

/**
 * Same setup as IOScope, but runs on the Default dispatcher instead of IO.
 */
val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + DefaultDispatcher + CoroutineExceptionHandler { _, _ -> }) }

// Extension function to catch exceptions in Deferred (catch) with onError callback and launch the code in IOScope
fun <T> Deferred<T>.IOScopeLaunch(code: suspend (T) -> Unit, onError: suspend (Throwable) -> Unit = {}) =
    IOScope.launch {
        try {
            val result = this@IOScopeLaunch.await() // Waiting for the result of the deferred operation
            code(result) // Run the code with the result
        } catch (e: Throwable) {
            onError(e)
        }
    }

inline fun IOScopeLaunch(crossinline code: suspend CoroutineScope.() -> Unit, crossinline error: (Throwable) -> Unit = {}): Job = IOScope.launch {
    try {
        code()
    } catch (e: Throwable) {
        error.invoke(e)
    }
}

// The started coroutine is not handed back; the caller always gets null
inline fun <T> IOScopeAsync(crossinline code: suspend CoroutineScope.() -> Deferred<T>, crossinline error: (Throwable) -> Unit = {}): Deferred<T>? {
    // The Deferred that code returns is neither awaited nor kept.
    IOScope.async { // Starts a coroutine in IOScope
        try {
            code() // Execute the code with the action
        } catch (e: Throwable) {
            error(e) // Handle the error.
        }
    }
    return null
}




fun <T> Deferred<T>.scopeLaunch(code: suspend (T) -> Unit, onError: suspend (Throwable) -> Unit = {}) =
    scope.launch {
        try {
            val result = this@scopeLaunch.await()
            code.invoke(result) // Running code with the result
        } catch (e: Throwable) {
            onError(e) // Handle the error.
        }
    }

inline fun scopeLaunch(crossinline code: suspend CoroutineScope.() -> Unit, crossinline error: (Throwable) -> Unit = {}): Job = scope.launch {
    try {
        code() // Running the code
    } catch (e: Throwable) {
        error.invoke(e) // Handle the error.
    }
}

// The started coroutine is not handed back; the caller always gets null
inline fun <T> scopeAsync(crossinline code: suspend CoroutineScope.() -> Deferred<T>, crossinline error: (Throwable) -> Unit = {}): Deferred<T>? {
    scope.async {
        try {
            code() // Running the code
        } catch (e: Throwable) {
            error.invoke(e) // Handle the error.
        }
    }
    return null
}
