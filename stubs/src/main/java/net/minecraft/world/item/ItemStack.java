// Stand-in for Minecraft's ItemStack: items in a slot; the siren's tooltip reads none of it.
package net.minecraft.world.item;

public final class ItemStack {}
