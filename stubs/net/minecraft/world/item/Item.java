// Stand-in for the game's item, with its English name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    /**
     * Literal text, unlike the game's translatable name.
     */
    public Component m_41466_() {
        return Component.m_237113_(name);
    }
}
