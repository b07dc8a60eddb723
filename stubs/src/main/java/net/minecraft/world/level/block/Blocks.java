// Stand-in for Minecraft's Blocks: air, and the redstone block the host powers sirens with.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final Block f_50016_ = new Block(Block.Properties.m_284310_());
    public static final Block f_50330_ = new Block(Block.Properties.m_284310_()) {
        @Override public boolean m_7899_(BlockState state) { return true; }
        @Override public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 15; }
    };

    private Blocks() {}
}
