// Stand-in for the game's level: one dimension.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_("the_end"));

    private final ResourceKey<Level> key;

    public Level(ResourceKey<Level> key) {
        this.key = key;
    }

    public ResourceKey<Level> m_46472_() {
        return key;
    }
}
