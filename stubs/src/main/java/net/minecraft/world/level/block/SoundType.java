// Stand-in for Minecraft's SoundType: how a block sounds when stepped on or broken.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType f_56743_ = new SoundType();

    private SoundType() {}
}
