/*
 * Places the siren block and replaces the item's tooltip with two translated hint lines, the first
 * gray and the second dark gray.
 */
package ru.valtalor.siren;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class AirSirenItem extends BlockItem {
    public AirSirenItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> components, TooltipFlag tooltipFlag) {
        // The super method is not called, so the list receives only these two hints.
        components.add(Component.m_237115_("block.valtalor_siren.air_siren.hint1").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237115_("block.valtalor_siren.air_siren.hint2").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
