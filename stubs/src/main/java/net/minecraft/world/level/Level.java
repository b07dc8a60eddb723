// Stand-in for Minecraft's Level: the stand-in host's world of block states, block entities and
// entities, with the block hooks, neighbour updates and redstone the game runs.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    /** What the host prints: sounds played, and the points where particles were added. */
    public final List<String> sounds = new ArrayList<>();
    public final List<Vec3> particles = new ArrayList<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long time;

    /** A level that goes on from what an earlier one saved: its blocks and its clock. */
    protected Level(boolean client, Level before) {
        f_46443_ = client;
        // Minecraft's Level takes no earlier level. Here a new level copies only the blocks and
        // the clock, so put makes every block entity anew and no entity carries over.
        if (before == null) return;
        time = before.time;
        before.states.forEach(this::put);
    }

    public long m_46467_() { return time; }
    /**
     * Minecraft answers false for unloaded chunks and for positions outside build height, but this
     * stub counts every position as loaded.
     */
    public boolean m_46749_(BlockPos pos) { return true; }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    @Override
    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        // Minecraft's setBlock returns false outside build height, but this stub stores a block at
        // any position.
        if (old.equals(state)) return false;
        put(pos, state);
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            state.m_60734_().m_6807_(state, this, pos, old, false);
            if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
        }
        return true;
    }

    private void put(BlockPos pos, BlockState state) {
        BlockEntity entity = blockEntities.get(pos);
        if (state.m_60734_() == Blocks.f_50016_) states.remove(pos); else states.put(pos, state);
        if (!(state.m_60734_() instanceof EntityBlock block)) blockEntities.remove(pos);
        else if (entity != null && entity.m_58900_().m_60734_() == state.m_60734_()) entity.m_155250_(state);
        else blockEntities.put(pos, block.m_142194_(pos, state));
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void m_46672_(BlockPos pos, Block changed) {
        if (f_46443_) return;
        for (Direction d : Direction.values()) {
            BlockPos next = pos.m_121945_(d);
            BlockState state = m_8055_(next);
            state.m_60734_().m_6861_(state, this, next, changed, pos, false);
        }
    }

    /** True when a neighbour gives a redstone signal toward pos. */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockPos next = pos.m_121945_(d);
            BlockState state = m_8055_(next);
            // Only each neighbour's own signal counts here, while Minecraft also lets a solid
            // block pass on strong power it receives.
            if (state.m_60734_().m_6378_(state, this, next, d) > 0) return true;
        }
        return false;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Unlike Minecraft, no sound reaches a player, so except is ignored and only a line is
        // recorded.
        sounds.add(String.format(Locale.ROOT, "%s at %s, volume %.1f, pitch %.2f", sound.m_11660_(), pos, volume, pitch));
    }

    public void m_7106_(DustParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Vec3(x, y, z));
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> box.m_82390_(e.m_20182_()) && filter.test(e)).toList();
    }

    /** Adds an entity unless a listener cancels its join. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity));
    }

    /** One game tick: the clock, entity movement and the block entities' tickers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        time++;
        for (Entity entity : List.copyOf(entities)) entity.m_8119_();
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            BlockState state = entity.m_58900_();
            BlockEntityTicker ticker = ((EntityBlock) state.m_60734_()).m_142354_(this, state, (BlockEntityType) entity.m_58903_());
            if (ticker != null) ticker.m_155252_(this, entity.m_58899_(), state, entity);
        }
    }

    protected List<Entity> entities() { return entities; }
}
