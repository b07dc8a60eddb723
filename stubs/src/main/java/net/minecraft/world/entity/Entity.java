// Stand-in for Minecraft's Entity: a type, a level, a position moved by its velocity each tick,
// and the data Forge keeps with it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 velocity = position;
    private boolean removed;

    public Entity(EntityType type, Level level) { this.type = type; this.level = level; }

    public EntityType m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public Vec3 m_20182_() { return position; }
    public Vec3 m_20184_() { return velocity; }
    public boolean m_6084_() { return !removed; }
    public double m_20238_(Vec3 point) { return position.m_82557_(point); }
    public CompoundTag getPersistentData() { return persistentData; }
    public void m_146884_(Vec3 point) { position = point; }
    public void m_20256_(Vec3 perTick) { velocity = perTick; }
    public void m_8119_() { position = position.m_82549_(velocity); }

    /**
     * The entity leaves the level's list at once, while Minecraft's discard sets a removal reason
     * and lets the level unlink it.
     */
    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }
}
