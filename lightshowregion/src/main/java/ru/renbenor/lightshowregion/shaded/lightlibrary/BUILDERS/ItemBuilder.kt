/*
 * Collects item settings through chained calls and turns them into a Bukkit ItemStack when build()
 * is called. Each setter changes only builder fields and returns the same builder, so nothing
 * reaches an item until build() copies the fields onto its meta. A builder can start from a
 * material, a material name or an existing stack, whose name, lore, enchantments and flags are
 * copied in.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.BUILDERS

import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.Color
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.LeatherArmorMeta
import org.bukkit.inventory.meta.SkullMeta
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.Parser

class ItemBuilder(private var material: Material, amount: Int = 1) {

    /**
     * Caps the amount at the material's stack size, and at 64 even if that is larger: a material
     * that stacks to 16 asked for 40 gets 16.
     */
    private var amount: Int = amount.coerceAtMost(material.maxStackSize.coerceAtMost(64))
    private var displayName: Component = Component.empty()
    private var glow = false
    private var color: Color? = null
    private var damage = 1
    private var flags: MutableList<ItemFlag> = mutableListOf()
    private var lore: MutableList<Component> = mutableListOf()
    private var enchantments: MutableMap<Enchantment, Int> = mutableMapOf()
    private var skullOwner: OfflinePlayer? = null

    /**
     * An unknown name does not throw; it turns into BARRIER, as parseMaterial shows.
     */
    constructor(material: String, amount: Int = 1) : this(parseMaterial(material), amount)

    /**
     * Color, skull owner and glow are not read from the stack, so they are reset unless set again.
     */
    constructor(itemStack: ItemStack) : this(material = itemStack.type, amount = itemStack.amount) {
        itemStack.itemMeta?.let { meta ->
            if (meta.hasDisplayName()) displayName = meta.displayName()!!
            if (meta.hasLore()) lore = meta.lore()?.toMutableList() ?: mutableListOf()
            if (meta.hasEnchants()) enchantments.putAll(meta.enchants)
            meta.itemFlags.takeIf { it.isNotEmpty() }?.let { flags.addAll(it) }
        }
    }

    fun amount(amount: Int): ItemBuilder {
        this.amount = amount.coerceAtMost(material.maxStackSize.coerceAtMost(64))
        return this
    }

    fun glow(value: Boolean = true): ItemBuilder {
        this.glow = value
        return this
    }

    fun color(color: Color): ItemBuilder {
        // Throws IllegalArgumentException for any material whose name lacks the LEATHER prefix, so
        // call it only on leather items.
        require(material.name.startsWith("LEATHER", ignoreCase = true)) { "Material must be leather" }
        this.color = color
        return this
    }

    fun displayName(displayName: Any?): ItemBuilder {
        this.displayName = when (displayName) {
            is String -> Parser.mini(displayName)
            is Component -> displayName
            else -> Component.empty()
        }
        return this
    }

    fun flags(vararg flags: ItemFlag): ItemBuilder {
        // Replaces the whole flag list rather than adding to it, so a later call, defaultFlags
        // included, drops earlier flags.
        this.flags = flags.toMutableList()
        return this
    }

    fun defaultFlags(): ItemBuilder {
        flags(
            ItemFlag.HIDE_ATTRIBUTES,
            ItemFlag.HIDE_ENCHANTS,
            ItemFlag.HIDE_DESTROYS,
            ItemFlag.HIDE_UNBREAKABLE
        )
        return this
    }

    fun lore(vararg lines: Any): ItemBuilder {
        // Replaces earlier lore; entries that are neither Component nor String are dropped without
        // notice.
        this.lore = lines.mapNotNull { line ->
            when (line) {
                is Component -> line
                is String -> Parser.mini(line)
                else -> null
            }
        }.toMutableList()
        return this
    }

    fun appendLine(line: Component): ItemBuilder {
        lore.add(line)
        return this
    }

    fun clearEnchants(): ItemBuilder {
        enchantments.clear()
        return this
    }

    fun damage(damage: Int): ItemBuilder {
        require(damage > 0) { "Damage must be at least 1" }
        this.damage = damage
        return this
    }

    fun enchant(enchantment: Enchantment, level: Int = 1): ItemBuilder {
        // Setting the same enchantment again overwrites its level.
        enchantments[enchantment] = level
        return this
    }

    fun removeEnchant(vararg enchantments: Enchantment): ItemBuilder {
        enchantments.forEach { this.enchantments.remove(it) }
        return this
    }

    fun skullOwner(owner: OfflinePlayer?): ItemBuilder {
        // For any other material the owner is silently ignored.
        if (material == Material.PLAYER_HEAD) this.skullOwner = owner
        return this
    }

    fun build(): ItemStack {
        val item = ItemStack(material, amount)
        // If no meta can be obtained, the apply block is skipped and a bare stack of the material
        // and amount is returned.
        val meta = item.itemMeta ?: Bukkit.getItemFactory().getItemMeta(material)

        meta?.apply {
            displayName(this@ItemBuilder.displayName)
            // Empty builder lore leaves the meta's lore as it is rather than clearing it.
            if (this@ItemBuilder.lore.isNotEmpty()) lore(this@ItemBuilder.lore)

            flags.forEach { addItemFlags(it) }

            // The true argument lets levels above the enchantment's normal maximum through.
            enchantments.forEach { (ench, lvl) -> this.addEnchant(ench, lvl, true) }

            if (glow) {
                // Glow comes from a hidden Unbreaking I, so it is added on top of any enchantments
                // already applied.
                addEnchant(Enchantment.UNBREAKING, 1, true)
                addItemFlags(ItemFlag.HIDE_ENCHANTS)
            } else {
                enchantments.remove(Enchantment.UNBREAKING)
                // Keeps HIDE_ENCHANTS when the caller asked for it explicitly.
                if (ItemFlag.HIDE_ENCHANTS !in flags) removeItemFlags(ItemFlag.HIDE_ENCHANTS)
            }

            if (this@ItemBuilder.color != null && material.name.startsWith("LEATHER", ignoreCase = true)) {
                if (this is LeatherArmorMeta) setColor(this@ItemBuilder.color!!)
            }

            if (material == Material.PLAYER_HEAD && skullOwner != null && this is SkullMeta)
                setOwningPlayer(skullOwner!!)

            item.itemMeta = this
        }

        return item
    }

    companion object {
        private fun parseMaterial(material: String): Material =
            try {
                // Uppercasing lets "stone" match STONE; an unmatched name logs a warning and falls
                // back to BARRIER.
                Material.valueOf(material.uppercase())
            } catch (e: IllegalArgumentException) {
                Bukkit.getLogger().warning("Invalid material '$material'. Falling back to BARRIER")
                Material.BARRIER
            }
    }
}
