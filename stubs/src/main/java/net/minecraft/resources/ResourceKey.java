// Stand-in for Minecraft's ResourceKey: the key of an entry such as a creative tab.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
