// Stand-in for Minecraft's DustParticleOptions: red redstone dust.
package net.minecraft.core.particles;

public final class DustParticleOptions {
    public static final DustParticleOptions f_123656_ = new DustParticleOptions();

    private DustParticleOptions() {}
}
