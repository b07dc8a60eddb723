// Stand-in for Minecraft's EntityType: the kind of an entity; its id is its key in ENTITY_TYPES.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType {
    private EntityType() {}

    /** The type registered under an id such as superbwarfare:shahed_136, as if its mod were installed. */
    public static EntityType of(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        EntityType type = ForgeRegistries.ENTITY_TYPES.getValue(key);
        if (type == null) ForgeRegistries.ENTITY_TYPES.register(key, type = new EntityType());
        return type;
    }
}
