/*
 * Reads string lists from the player-access-regions.yml file obtained through customConfigs, keyed
 * by a category name passed in by the caller.
 */
package ru.renbenor.lightshowregion.CONFIGMANAGER;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class customConfigsManager {



    /**
     * Returns the list stored under the category key; Bukkit's getStringList yields an empty list
     * when the key is absent.
     */
    public static List<String> getPlayerAccessRegionsListConfig(String category) {
        FileConfiguration playerAccessRegionsConfig = customConfigs.getFile("player-access-regions.yml");
        return playerAccessRegionsConfig.getStringList(category);
    }

}
