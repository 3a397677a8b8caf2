/*
 * Switches one player's action-bar region text. show starts it through ActionbarManager, and hide
 * cancels the player's task and removes it from the manager's shared list; isActive records the
 * last call.
 */
package ru.renbenor.lightshowregion.api

import ru.renbenor.lightshowregion.Main
import ru.renbenor.lightshowregion.RUNNERS.ActionbarManager

class Actionbar(private val showedPlayer: ShowedPlayer) {

    var isActive = false

    fun show() {
        ActionbarManager(Main.getInstance()).updateRegionName(showedPlayer.player)
        isActive = true
    }

    fun hide() {
        ActionbarManager.getTaskList().remove(showedPlayer.player.uniqueId)?.cancel()
        isActive = false
    }
}
