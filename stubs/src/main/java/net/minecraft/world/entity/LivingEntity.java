// Stand-in for Minecraft's LivingEntity: a mob, villager or player.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, Level level) { super(type, level); }
}
