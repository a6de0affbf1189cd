// Stand-in for the game's dedicated server: constructs the mod, then drives it from console commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;

public class Main {
    private static final String COMMANDS = "Commands: pickup <player> <item> | craft <player> <item> | offhand <player> <item>"
            + " | clear <player> | travel <player> <dimension> | stop";

    /**
     * Unlike the game's server entry point, which parses launch options and runs a full server,
     * this takes a mod class name and then reads console commands.
     */
    public static void main(String[] args) throws Exception {
        Class<?> mod = Class.forName(args[0]);
        if (!mod.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(args[0] + " is not marked @Mod");
        mod.getConstructor().newInstance();
        MinecraftServer server = new MinecraftServer(new File("world"));
        Map<String, ServerPlayer> players = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            int length = switch (words[0]) {
                case "pickup", "craft", "offhand", "travel" -> 3;
                case "clear" -> 2;
                default -> 0;
            };
            if (words.length != length) {
                System.out.println(COMMANDS);
                continue;
            }
            ServerPlayer player = players.computeIfAbsent(words[1], name -> {
                ServerPlayer p = new ServerPlayer(server, name);
                p.x = 10.2;
                p.y = 64;
                p.z = -2.6;
                return p;
            });
            ResourceLocation id = words.length == 3 ? ResourceLocation.m_135820_(words[2]) : null;
            if (words[0].equals("travel")) {
                if (id == null) {
                    System.out.println("Not a dimension id: " + words[2]);
                    continue;
                }
                ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, id);
                if (!MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(player, dimension))) {
                    // Keeps the old coordinates, whereas the game's portal travel moves the player
                    // to a matching portal or spawn point.
                    player.m_8999_(server.addLevel(dimension), player.x, player.y, player.z, player.yaw, player.pitch);
                }
                System.out.println(player.name + " is in " + player.level.m_46472_().m_135782_() + " at " + player.x + " " + player.y + " " + player.z);
                continue;
            }
            if (words[0].equals("clear")) {
                player.inventory.f_35974_.clear();
                player.offhand = ItemStack.EMPTY;
                continue;
            }
            Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
            if (item == null) {
                System.out.println("No such item: " + words[2]);
                continue;
            }
            ItemStack stack = new ItemStack(item);
            switch (words[0]) {
                case "pickup" -> {
                    if (!MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, new ItemEntity(player.level, stack)))) {
                        player.inventory.f_35974_.add(stack);
                    }
                }
                case "craft" -> {
                    player.inventory.f_35974_.add(stack);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack));
                }
                default -> player.offhand = stack;
            }
        }
        // Saves only when input ends, whereas the game also autosaves while running.
        server.save();
    }
}
