/*
 * Supplies small string helpers: an empty-string factory and case-insensitive equals, prefix and
 * suffix checks, reachable from Java as LightCommonKt statics.
 */
@file:JvmName("LightCommonKt")

package ru.renbenor.lightshowregion.shaded.lightlibrary

fun emptyString(): String {
    return ""
}

fun String.equalsIgnoreCase(value: String): Boolean = this.equals(value, true)
fun String.startsWithIgnoreCase(value: String): Boolean = this.startsWith(value, true)
fun String.endsWithIgnoreCase(value: String): Boolean = this.endsWith(value, true)
