// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Item {
    public Item(Properties properties) {}

    /** Adds the lines shown under the item's name. */
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

    public static class Properties {}
}
