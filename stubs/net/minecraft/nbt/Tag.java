// Stand-in for the game's NBT tag, kept on disk as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;

public interface Tag {
    JsonElement toJson();

    static Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(e -> tag.m_128365_(e.getKey(), fromJson(e.getValue())));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(fromJson(e)));
            return list;
        }
        // Every non-object, non-array value becomes a string tag here, whereas the game's NBT
        // keeps numbers as typed numeric tags.
        return StringTag.m_129297_(json.getAsString());
    }
}
