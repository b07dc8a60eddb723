// Stand-in for Forge's RegisterEvent: posted on each mod bus once for each registry, in Forge's order.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public final class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }

    public ForgeRegistry<?> getForgeRegistry() { return registry; }
}
