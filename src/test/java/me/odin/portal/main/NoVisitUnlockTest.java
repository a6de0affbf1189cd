/*
 * Checks that when per_player_unlock is set and require_item_until_visited is left out, no unlock
 * is ever stored. Every pickup repeats gotItemMessage, and each travel passes only while the item
 * is actually held.
 */
package me.odin.portal.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoVisitUnlockTest {
    @Test
    void missingRequireKeyAsksForItemAtEveryTravelAndStoresNothing(@TempDir Path world) throws IOException {
        Host.start("""
                { "unlockBehavior": { "per_player_unlock": true },
                  "entries": [ { "dimension": "minecraft:the_nether", "item": "minecraft:diamond", "gotItemMessage": "Got {item}" } ] }
                """);
        ServerPlayer steve = Host.player(world, "steve");
        Host.pickup(steve, "minecraft:diamond");
        Host.pickup(steve, "minecraft:diamond");
        // The message repeats because no stored unlock exists to suppress it.
        assertEquals(List.of("Got Diamond", "Got Diamond"), steve.messages);
        assertFalse(Host.travel(steve, "minecraft:the_nether"));

        steve.inventory.f_35974_.add(Host.stack("minecraft:diamond"));
        assertTrue(Host.travel(steve, "minecraft:the_nether"));
        steve.inventory.f_35974_.clear();
        // Clearing the inventory makes the next travel fail again, so the earlier successful entry
        // unlocked nothing.
        assertFalse(Host.travel(steve, "minecraft:the_nether"));
        assertFalse(Host.unlocked(steve, "minecraft:the_nether"));
    }
}
