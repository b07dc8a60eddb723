// Stand-in for Forge's ExplosionEvent: Detonate is posted when a blast goes off.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class ExplosionEvent extends LevelEvent {
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) { super(level); this.explosion = explosion; }

    public Explosion getExplosion() { return explosion; }

    public static final class Detonate extends ExplosionEvent {
        public Detonate(Level level, Explosion explosion) { super(level, explosion); }
    }
}
