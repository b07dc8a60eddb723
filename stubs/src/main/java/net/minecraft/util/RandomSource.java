// Stand-in for Minecraft's RandomSource: handed to scheduled ticks, which the siren does not read.
package net.minecraft.util;

public interface RandomSource {}
