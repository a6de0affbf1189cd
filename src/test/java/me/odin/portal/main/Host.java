/*
 * Gives tests one-line ways to drive the mod through the shared event bus. travel and pickup build
 * real event objects and read cancellation back. player and stack build the game objects those
 * events need. start must run before any event is posted, since it is the only place Main is
 * constructed.
 */
package me.odin.portal.main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/** Joins the mod as the game does: writes its config, constructs it once and posts the game's events. */
final class Host {
    /**
     * This is a relative path, so it resolves against the working directory and is shared by every
     * test class in the run, not kept in a test's temporary world.
     */
    static final Path CONFIG = Path.of("config", "portalrestrict-dimensions.json");

    static void start(String config) throws IOException {
        // Deleting first means start(null) leaves no file behind, so Main finds none, which
        // JobsTest needs when it reads back the default.
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        new Main();
    }

    static ServerPlayer player(Path world, String name) {
        return new ServerPlayer(new MinecraftServer(world.toFile()), name);
    }

    static ItemStack stack(String item) {
        // m_135820_ gives null for an ill-formed id such as "Not An Id", and an unregistered id
        // gives a null item. Either way the stack holds no item and counts as empty.
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(item)));
    }

    static ResourceKey<Level> dimension(String id) {
        // Built against Registries.f_256858_ so that the key equals Level's constants:
        // dimension("minecraft:the_nether") equals Level.f_46429_, which JobsTest relies on.
        return ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(id));
    }

    static boolean travel(Entity entity, String dimension) {
        // post returns true when a listener cancelled the event, so the result is negated and true
        // means the entity may travel.
        return !MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(entity, dimension(dimension)));
    }

    static void pickup(ServerPlayer player, String item) {
        // This only posts the event; the item is never added to the player's inventory.
        MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, new ItemEntity(player.level, stack(item))));
    }

    static boolean unlocked(ServerPlayer player, String dimension) {
        // Looks in the UnlockData of the overworld on the player's own server and always passes
        // true, so it reports only unlocks stored with that flag, as JobsTest's restart test
        // shows.
        return Main.UnlockData.get(player.f_8924_.m_129880_(Level.f_46428_)).isUnlocked(dimension(dimension), player.m_20148_(), true);
    }
}
