// Stand-in for Minecraft's Explosion: a blast at a point and what caused it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public final class Explosion {
    private final Entity source;
    private final Vec3 position;

    public Explosion(Entity source, Vec3 position) { this.source = source; this.position = position; }

    public Vec3 getPosition() { return position; }
    public Entity m_253049_() { return source; }

    /** The living entity behind the blast: the source itself, or a projectile's living owner. */
    public LivingEntity m_252906_() {
        if (source instanceof LivingEntity living) return living;
        return source instanceof Projectile p && p.m_19749_() instanceof LivingEntity owner ? owner : null;
    }
}
