// Stand-in for Minecraft's Tag: a value a compound can hold besides numbers and text.
package net.minecraft.nbt;

public interface Tag {}
