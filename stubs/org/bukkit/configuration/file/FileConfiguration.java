// Stand-in for the Minecraft server's Bukkit API (stubs/): a YAML file, with bundled defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private final File file;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values;

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		try {
			this.defaults = read(defaults);
			values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return new Yaml().load(stream);
		}
	}

	public FileConfigurationOptions options() {
		return options;
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		Object value = get(path);
		return value instanceof List ? new ArrayList<>((List<String>) value) : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		// The returned section ignores deep and lists only direct keys; Bukkit's getKeys(true)
		// also lists nested paths.
		return value instanceof Map ? deep -> new LinkedHashSet<>(((Map<String, Object>) value).keySet()) : null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> node = values;
		// A path with no dot makes substring throw here, while Bukkit sets a top-level key.
		for (String key : path.substring(0, path.lastIndexOf('.')).split("\\.")) {
			node = (Map<String, Object>) node.computeIfAbsent(key, created -> new LinkedHashMap<>());
		}
		String key = path.substring(path.lastIndexOf('.') + 1);
		if (value == null) {
			node.remove(key);
		} else {
			node.put(key, value);
		}
	}

	public void save() {
		if (options.copyDefaults) {
			defaults.forEach(values::putIfAbsent);
		}
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(style).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
