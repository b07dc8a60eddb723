// Stand-in for Minecraft's Villager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class Villager extends LivingEntity {
    /**
     * Unlike Minecraft's, takes no entity type.
     */
    public Villager(Level level) { super(EntityType.of("minecraft:villager"), level); }
}
