// Stand-in for Minecraft's Block: its states, its properties, and the hooks the game calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    public static final int UPDATE_ALL = 3;
    protected final StateDefinition<Block, BlockState> f_49792_;
    private final ToIntFunction<BlockState> light;
    private BlockState defaultState;

    public Block(Properties properties) {
        light = properties.light;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.build();
        defaultState = f_49792_.m_61090_();
    }

    /** A box given in pixels, 16 to the block. */
    public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(List.of(new AABB(new Vec3(x0 / 16, y0 / 16, z0 / 16), new Vec3(x1 / 16, y1 / 16, z1 / 16))));
    }

    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public final int lightEmission(BlockState state) { return light.applyAsInt(state); }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_49796_(0, 0, 0, 16, 16, 16); }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}
    /**
     * This is empty here, but in Minecraft this default also removes the block entity when the
     * block changes. This stub's Level does that in put.
     */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {}
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {}
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public boolean m_7899_(BlockState state) { return false; }
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult result) {
        return InteractionResult.PASS;
    }

    public static final class Properties {
        private ToIntFunction<BlockState> light = state -> 0;

        public static Properties m_284310_() { return new Properties(); }

        // Colour, strength, sound and occlusion only change how the game draws and breaks a block.
        public Properties m_284180_(MapColor color) { return this; }
        public Properties m_60913_(float hardness, float resistance) { return this; }
        public Properties m_60918_(SoundType sound) { return this; }
        public Properties m_60955_() { return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.light = light; return this; }
    }
}
