/*
 * Checks that a config whose root is a bare JSON array, with no unlockBehavior block, still gates
 * Nether travel and unlocks on pickup. The pickup sends the entry's gotItemMessage, with {item}
 * and {dimension} replaced by the display names Diamond and Nether.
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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrayRootTest {
    @Test
    void bareArrayKeepsDefaultUnlockBehaviour(@TempDir Path world) throws IOException {
        Host.start("""
                [ { "dimension": "minecraft:the_nether", "item": "minecraft:diamond", "gotItemMessage": "Got {item} for {dimension}" } ]
                """);
        MinecraftServer server = new MinecraftServer(world.toFile());
        ServerPlayer steve = new ServerPlayer(server, "steve");
        ServerPlayer alex = new ServerPlayer(server, "alex");
        Host.pickup(steve, "minecraft:diamond");
        assertEquals(List.of("Got Diamond for Nether"), steve.messages);
        assertTrue(Host.travel(steve, "minecraft:the_nether"));
        // alex shares steve's server and world yet is refused, so under the default behaviour
        // steve's unlock counts for him alone.
        assertFalse(Host.travel(alex, "minecraft:the_nether"));
        assertEquals(List.of("§cYou need Diamond to enter the Nether!"), alex.messages);
    }
}
