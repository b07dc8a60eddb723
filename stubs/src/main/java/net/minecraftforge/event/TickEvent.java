// Stand-in for Forge's TickEvent: posted at the START and END of each level's tick.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public final Phase phase;

    TickEvent(Phase phase) { this.phase = phase; }

    public enum Phase { START, END }

    public static final class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(Phase phase, Level level) { super(phase); this.level = level; }
    }
}
