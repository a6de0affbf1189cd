// Stand-in for the game's built-in registries: a few vanilla items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /**
     * Only five items; the game registers every vanilla item.
     */
    public static final Registry<Item> f_257033_ = new Registry<Item>()
            .register("diamond", new Item("Diamond"))
            .register("ender_eye", new Item("Eye of Ender"))
            .register("blaze_rod", new Item("Blaze Rod"))
            .register("obsidian", new Item("Obsidian"))
            .register("netherite_ingot", new Item("Netherite Ingot"));
}
