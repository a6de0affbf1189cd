// Stand-in for the game's server: its levels, each saving under the world folder.
package net.minecraft.server;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    private final File world;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(File world) {
        this.world = world;
        addLevel(Level.f_46428_);
        addLevel(Level.f_46429_);
        addLevel(Level.f_46430_);
    }

    public ServerLevel addLevel(ResourceKey<Level> key) {
        return levels.computeIfAbsent(key, k -> new ServerLevel(k,
                new DimensionDataStorage(new File(world, k.m_135782_().toString().replace(':', '/') + "/data"))));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /**
     * Writes only saved data; the game also saves chunks and players.
     */
    public void save() {
        levels.values().forEach(level -> level.m_8895_().save());
    }
}
