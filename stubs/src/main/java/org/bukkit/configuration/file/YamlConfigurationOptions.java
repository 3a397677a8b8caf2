// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfigurationOptions: the header and copyDefaults that bStats sets.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
