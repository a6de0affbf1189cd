/*
 * Checks the default config that the mod writes when none exists, and then the travel gate, the
 * unlock it stores, the pickup and craft triggers, and the persistence of unlocks across a reload
 * from disk. start(null) deletes any existing config, so every test sees the mod's own default.
 * Each test builds its server on a fresh temporary world folder.
 */
package me.odin.portal.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsTest {
    private static final String NETHER = "minecraft:the_nether";

    @TempDir
    Path world;

    @BeforeAll
    static void start() throws IOException {
        Host.start(null);
    }

    @Test
    void startWritesDefaultConfig() throws IOException {
        String config = Files.readString(Host.CONFIG);
        // The quotes around each id make the check match a whole JSON string rather than part of a
        // longer one.
        for (String id : List.of(NETHER, "minecraft:diamond", "example:one", "example:item_one", "example:two", "example:item_two")) {
            assertTrue(config.contains('"' + id + '"'), id);
        }
        ServerPlayer steve = Host.player(world, "steve");
        assertFalse(Host.travel(steve, NETHER));
        // The default refusal names Diamond, the item the default Nether entry asks for.
        assertTrue(steve.messages.get(0).contains("Diamond"));
    }

    @Test
    void travelGateRefusesWithoutItemAndUnlocksWithIt() {
        ServerPlayer steve = Host.player(world, "steve");
        steve.x = 10.2;
        steve.y = 64;
        steve.z = -2.6;
        steve.yaw = 90;
        assertFalse(Host.travel(steve, NETHER));
        assertEquals(List.of("§cYou need Diamond to enter the Nether!"), steve.messages);
        // A refused player is put back at the centre of his block in the overworld: x 10.2 floors
        // to 10 and becomes 10.5, z -2.6 floors to -3 and becomes -2.5, and y and yaw stay the
        // same.
        assertEquals(List.of(10.5, 64.0, -2.5, 90f), List.of(steve.x, steve.y, steve.z, steve.yaw));
        assertEquals(Level.f_46428_, steve.level.m_46472_());
        // A refusal records no unlock.
        assertFalse(Host.unlocked(steve, NETHER));

        steve.inventory.f_35974_.add(Host.stack("minecraft:diamond"));
        assertTrue(Host.travel(steve, NETHER));
        // Passing with the item also records the unlock, read here with the per-player flag.
        assertTrue(Host.unlocked(steve, NETHER));
    }

    @Test
    void pickupShowsMessageOnceAndUnlocks() {
        ServerPlayer steve = Host.player(world, "steve");
        Host.pickup(steve, "minecraft:diamond");
        // The second pickup adds no message, because the first one already unlocked the Nether.
        Host.pickup(steve, "minecraft:diamond");
        assertEquals(List.of("§aYou have now the power"), steve.messages);
        // Host.pickup never puts the diamond in the inventory, so this travel passes only through
        // the unlock.
        assertTrue(Host.travel(steve, NETHER));
    }

    @Test
    void craftShowsMessageAndUnlocks() {
        ServerPlayer steve = Host.player(world, "steve");
        // Only the craft event is posted; the inventory stays empty.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(steve, Host.stack("minecraft:diamond")));
        assertEquals(List.of("§aYou have now the power"), steve.messages);
        assertTrue(Host.travel(steve, NETHER));
    }

    @Test
    void unlocksLastAcrossRestart() {
        UUID steve = UUID.randomUUID();
        UUID alex = UUID.randomUUID();
        MinecraftServer server = new MinecraftServer(world.toFile());
        Main.UnlockData data = Main.UnlockData.get(server.m_129880_(Level.f_46428_));
        // The last argument picks the mode: steve unlocks the Nether with true, and alex unlocks
        // the End with false.
        data.unlock(Level.f_46429_, steve, true);
        data.unlock(Level.f_46430_, alex, false);
        // save writes each level's cached data to files under the world folder. The next line
        // builds a second server on the same folder, which has an empty cache and must read that
        // data back from disk.
        server.save();

        Main.UnlockData loaded = Main.UnlockData.get(new MinecraftServer(world.toFile()).m_129880_(Level.f_46428_));
        assertTrue(loaded.isUnlocked(Level.f_46429_, steve, true));
        // An unlock stored with true belongs to steve alone, so alex does not get it.
        assertFalse(loaded.isUnlocked(Level.f_46429_, alex, true));
        assertTrue(loaded.isUnlocked(Level.f_46430_, alex, false));
        // The two modes are stored apart: steve's true unlock is not seen when asking with false.
        assertFalse(loaded.isUnlocked(Level.f_46429_, steve, false));
    }
}
