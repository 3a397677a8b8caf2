/*
 * Holds a task id and runs the supplied cancel action on cancel().
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.API

class LightTask(val taskId: String, private val cancelAction: () -> Unit)
{
    fun cancel() = cancelAction.invoke()
}
