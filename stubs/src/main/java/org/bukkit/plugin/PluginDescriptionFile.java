// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: name, version, main class and authors of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        this.name = (String) yaml.get("name");
        this.version = String.valueOf(yaml.get("version"));
        this.main = (String) yaml.get("main");
        // Reads only authors, not author, and checks no required key; Bukkit throws
        // InvalidDescriptionException when name, version or main is missing.
        this.authors = (List<String>) yaml.getOrDefault("authors", List.of());
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.authors = List.of();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return authors;
    }
}
