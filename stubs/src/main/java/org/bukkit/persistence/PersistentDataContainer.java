// Stand-in for the Paper server: typed values kept on an item by key.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        Object value = values.get(key);
        // Another type gives null here; Paper throws IllegalArgumentException.
        return type.type().isInstance(value) ? type.type().cast(value) : null;
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        // A null value is stored here; Paper rejects it.
        values.put(key, value);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public PersistentDataContainer clone() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PersistentDataContainer container && values.equals(container.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
