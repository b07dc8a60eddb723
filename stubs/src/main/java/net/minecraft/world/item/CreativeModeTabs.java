// Stand-in for Minecraft's CreativeModeTabs: the keys of the creative tabs the mod fills.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<Item> f_257028_ = new ResourceKey<>(ResourceLocation.m_135820_("redstone_blocks"));
    public static final ResourceKey<Item> f_256869_ = new ResourceKey<>(ResourceLocation.m_135820_("tools_and_utilities"));
    public static final ResourceKey<Item> BUILDING_BLOCKS = new ResourceKey<>(ResourceLocation.m_135820_("building_blocks"));
    /** The tabs the loader fills. */
    public static final List<ResourceKey<Item>> ALL = List.of(BUILDING_BLOCKS, f_257028_, f_256869_);

    private CreativeModeTabs() {}
}
