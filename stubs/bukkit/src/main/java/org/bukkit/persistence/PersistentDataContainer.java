// Stand-in for the Bukkit API, not the real one.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Typed values by key; reading a key with another type than it holds fails. */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer() {
        this.values = new LinkedHashMap<>();
    }

    public PersistentDataContainer(PersistentDataContainer source) {
        this.values = new LinkedHashMap<>(source.values);
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, type.getComplexType().cast(value));
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key);
        if (value != null && !type.getComplexType().isInstance(value)) {
            throw new IllegalArgumentException(key + " holds " + value.getClass().getSimpleName());
        }
        return type.getComplexType().cast(value);
    }
}
