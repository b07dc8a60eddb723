// Stand-in for Forge's BuildCreativeModeTabContentsEvent: fills one creative tab.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.Event;

public final class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<Item> tab;
    public final List<Item> items = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<Item> tab) { this.tab = tab; }

    public ResourceKey<Item> getTabKey() { return tab; }
    /**
     * Forge adds the item to the creative tab, but this stub calls the supplier at once and only
     * collects the item in items.
     */
    public void accept(Supplier<? extends Item> item) { items.add(item.get()); }
}
