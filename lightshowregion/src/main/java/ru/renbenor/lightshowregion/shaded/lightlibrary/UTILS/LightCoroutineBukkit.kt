package ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs [block] on [BukkitDispatcher], printing any exception it throws, and returns the original receiver.
 * Works as an extension on any non-null type T.
 */
suspend fun <T : Any> T.bukkitThreadNotNull(block: suspend (T) -> Unit): T {
    withContext(BukkitDispatcher) {
        // Exceptions from the block are printed and swallowed, so the receiver is still returned.
        try {
            block(this@bukkitThreadNotNull)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return this
}

/**
 * Runs [block] on [BukkitDispatcher] (if the receiver is not null) and returns the original receiver.
 * Works as an extension on any nullable type T.
 */
suspend fun <T> T?.bukkitThread(block: suspend (T) -> Unit): T? {
    // A null receiver returns at once without switching threads or running the block.
    this ?: return null
    withContext(BukkitDispatcher) {
        // Unlike bukkitThreadNotNull, exceptions here propagate to the caller.
        block(this@bukkitThread)
    }
    return this
}

/**
 * Runs [block] on [receiver] in [BukkitDispatcher], printing any exception it throws, and returns [receiver].
 * Works as an extension on CoroutineScope.
 */
suspend fun <T : Any> CoroutineScope.bukkitThreadNotNull(receiver: T, block: suspend CoroutineScope.(T) -> Unit): T {
    withContext(BukkitDispatcher) {
        try {
            // The block receives the caller's scope, not the scope created by withContext, so
            // coroutines it launches there are not tied to the Bukkit context.
            block(this@bukkitThreadNotNull, receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return receiver
}

/**
 * Runs [block] on [receiver] in [BukkitDispatcher] (if receiver is non-null) and returns [receiver].
 * Works as an extension on CoroutineScope with nullable receiver.
 */
suspend fun <T> CoroutineScope.bukkitThread(receiver: T?, block: suspend CoroutineScope.(T) -> Unit): T? {
    receiver ?: return null
    withContext(BukkitDispatcher) {
        block(this@bukkitThread, receiver)
    }
    return receiver
}
