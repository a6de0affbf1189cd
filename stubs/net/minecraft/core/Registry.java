// Stand-in for the game's registry: entries by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry<T> register(String id, T value) {
        entries.put(ResourceLocation.m_135820_(id), value);
        return this;
    }

    /**
     * Unknown ids give null here; the game's item registry returns air.
     */
    public T m_7745_(ResourceLocation id) {
        return entries.get(id);
    }

    public ResourceLocation m_7981_(T value) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return null;
    }
}
