// Stand-in for the game's item lying on the ground.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, ItemStack stack) {
        super(level, UUID.randomUUID());
        this.stack = stack;
    }

    public ItemStack m_32055_() {
        return stack;
    }
}
