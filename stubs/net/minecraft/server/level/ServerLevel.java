// Stand-in for the game's server-side level, with its saved data.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage storage;

    public ServerLevel(ResourceKey<Level> key, DimensionDataStorage storage) {
        super(key);
        this.storage = storage;
    }

    public DimensionDataStorage m_8895_() {
        return storage;
    }
}
