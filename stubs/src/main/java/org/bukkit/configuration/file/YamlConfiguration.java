// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** A missing file reads as an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration(new LinkedHashMap<String, Object>());
        }
        // A read or YAML error throws here; Bukkit logs it and returns the configuration.
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return loadConfiguration(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot load " + file, e);
        }
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        return new YamlConfiguration(stringKeys(new Yaml().load(stream)));
    }

    /** YAML reads a key such as 1 or true as a number or boolean; paths are strings. */
    private static Map<String, Object> stringKeys(Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = entry.getValue();
                map.put(String.valueOf(entry.getKey()), child instanceof Map ? stringKeys(child) : child);
            }
        }
        return map;
    }
}
