// Stand-in for Minecraft's CompoundTag: named values, with the game's defaults for missing keys.
package net.minecraft.nbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new ConcurrentHashMap<>();

	public void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public void putLong(String key, long value) {
		values.put(key, value);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void put(String key, Tag value) {
		values.put(key, value);
	}

	public boolean getBoolean(String key) {
		return values.get(key) instanceof Boolean b && b;
	}

	public long getLong(String key) {
		return values.get(key) instanceof Long l ? l : 0L;
	}

	public String getString(String key) {
		return values.get(key) instanceof String s ? s : "";
	}

	public int getInt(String key) {
		// Only an int put here reads back; Minecraft reads any stored number as int.
		return values.get(key) instanceof Integer i ? i : 0;
	}

	/** The compound under the key; a new empty one where there is none. */
	public CompoundTag getCompound(String key) {
		return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void remove(String key) {
		values.remove(key);
	}
}
