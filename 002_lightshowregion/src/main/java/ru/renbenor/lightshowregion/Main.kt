package ru.renbenor.lightshowregion

import net.kyori.adventure.audience.Audience
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

// Adventure
val Player.audience: Audience
    get() = Main.INSTANCE.bukkitAudiences.player(this)

val CommandSender.audience: Audience
    get() = Main.INSTANCE.bukkitAudiences.sender(this)
