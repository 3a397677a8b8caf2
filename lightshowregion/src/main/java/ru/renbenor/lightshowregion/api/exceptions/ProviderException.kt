/*
 * Declares an exception that carries only a message string, never a cause.
 */
package ru.renbenor.lightshowregion.api.exceptions

class ProviderException(message: String) : Exception(message)
