// Stand-in for the game's player: inventory, offhand and the messages shown to him.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final String name;
    public final Inventory inventory = new Inventory();
    public ItemStack offhand = ItemStack.EMPTY;
    public final List<String> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21206_() {
        return offhand;
    }

    /**
     * Ignores actionBar and records every message, whereas the game shows it above the hotbar or
     * in chat.
     */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println("[" + name + "] " + message.getString().replaceAll("§.", ""));
    }
}
