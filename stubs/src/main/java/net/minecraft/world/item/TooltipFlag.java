// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips are on; the siren ignores it.
package net.minecraft.world.item;

public interface TooltipFlag {}
