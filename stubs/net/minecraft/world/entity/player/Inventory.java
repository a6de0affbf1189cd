// Stand-in for the game's player inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Grows without limit; the game's has 36 fixed slots.
     */
    public final List<ItemStack> f_35974_ = new ArrayList<>();
}
