/*
 * Loads one config for the whole class and checks how each of its cases shows up when an entity
 * travels. The config mixes comment lines, broken entries, repeated dimensions, and custom and
 * empty messages. start writes it and constructs Main once before any test, while each test gets a
 * fresh temporary world folder.
 */
package me.odin.portal.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntryRulesTest {
    private static final String NETHER = "minecraft:the_nether";
    private static final String END = "minecraft:the_end";

    @TempDir
    Path world;

    @BeforeAll
    static void start() throws IOException {
        Host.start("""
                # a comment line
                {
                  "globalFallbackMessage": "Need {item} for {dimension}",
                    # an indented comment line
                  "unlockBehavior": { "require_item_until_visited": true },
                  "entries": [
                    { "item": "minecraft:diamond" },
                    { "dimension": "minecraft:the_end", "item": "Not An Id" },
                    { "dimension": "minecraft:the_end", "item": "minecraft:diamond" },
                    { "dimension": "minecraft:the_end", "item": "minecraft:ender_eye", "accessDeniedMessage": "" },
                    { "dimension": "minecraft:the_nether", "item": "minecraft:blaze_rod", "accessDeniedMessage": "Bring {item} to the {dimension}" },
                    { "dimension": "example:free", "item": "example:missing" }
                  ]
                }
                """);
    }

    @Test
    void commentLinesAndBadEntriesAreSkipped() {
        ServerPlayer steve = Host.player(world, "steve");
        assertFalse(Host.travel(steve, NETHER));
        // Only the blaze rod entry names the Nether, so its own accessDeniedMessage is sent, with
        // {item} becoming Blaze Rod and {dimension} becoming Nether.
        assertEquals(List.of("Bring Blaze Rod to the Nether"), steve.messages);
    }

    @Test
    void laterEntryWinsAndEmptyMessageFallsBack() {
        ServerPlayer steve = Host.player(world, "steve");
        steve.inventory.f_35974_.add(Host.stack("minecraft:diamond"));
        // Several entries name the End, and the last usable one, ender_eye, wins, so holding a
        // diamond is not enough. Its accessDeniedMessage is empty, so globalFallbackMessage is
        // used: "Need {item} for {dimension}" becomes "Need Eye of Ender for End".
        assertFalse(Host.travel(steve, END));
        assertEquals(List.of("Need Eye of Ender for End"), steve.messages);
        steve.inventory.f_35974_.add(Host.stack("minecraft:ender_eye"));
        assertTrue(Host.travel(steve, END));
    }

    @Test
    void itemMissingFromRegistryLetsTravelThrough() {
        // example:missing is a well-formed id but is absent from the item registry, so the
        // example:free entry does not block travel.
        assertTrue(Host.travel(Host.player(world, "steve"), "example:free"));
    }

    @Test
    void offhandItemCounts() {
        ServerPlayer steve = Host.player(world, "steve");
        // Only the offhand holds the blaze rod; the inventory list stays empty.
        steve.offhand = Host.stack("minecraft:blaze_rod");
        assertTrue(Host.travel(steve, NETHER));
    }

    @Test
    void entityThatIsNotAPlayerIsNotGated() {
        ServerPlayer steve = Host.player(world, "steve");
        // The item entity holds no blaze rod, yet its travel to the Nether is not cancelled,
        // because it is not a player.
        assertTrue(Host.travel(new ItemEntity(steve.level, Host.stack("minecraft:obsidian")), NETHER));
    }

    @Test
    void missingPerPlayerKeySharesUnlockWithEveryPlayer() {
        // Both players share this one server and world. require_item_until_visited is on but
        // per_player_unlock is absent, so steve's entry with a blaze rod unlocks the Nether for
        // alex too, although alex holds nothing.
        MinecraftServer server = new MinecraftServer(world.toFile());
        ServerPlayer steve = new ServerPlayer(server, "steve");
        steve.inventory.f_35974_.add(Host.stack("minecraft:blaze_rod"));
        assertTrue(Host.travel(steve, NETHER));
        assertTrue(Host.travel(new ServerPlayer(server, "alex"), NETHER));
    }
}
