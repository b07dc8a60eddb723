/*
 * Holds client-only animation state for the siren. Each client tick eases the head and rotor
 * speeds toward targets chosen from ALARM and MANUAL_MODE, advances both angles, and emits dust
 * while alarming. The getters interpolate between the previous and current angle.
 */
package ru.valtalor.siren;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class AirSirenBlockEntity extends BlockEntity {
    private float prevHeadAngle;
    private float headAngle;
    private float headSpeed;
    private float prevRotorAngle;
    private float rotorAngle;
    private float rotorSpeed;

    public AirSirenBlockEntity(BlockPos pos, BlockState state) {
        super(SirenMod.SIREN_BE.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, AirSirenBlockEntity siren) {
        // Previous angles are saved before the update so the getters interpolate across exactly
        // one tick.
        siren.prevHeadAngle = siren.headAngle;
        siren.prevRotorAngle = siren.rotorAngle;
        boolean alarming = state.m_61143_(AirSirenBlock.ALARM);
        boolean manual = state.m_61143_(AirSirenBlock.MANUAL_MODE);
        float targetHead = alarming ? 12f : manual ? 0f : 2.2f;
        float targetRotor = alarming ? 34f : manual ? 0f : 6f;
        // Each tick closes 14% (head) or 18% (rotor) of the gap to the target; from rest toward
        // 12, head speed goes to 1.68 and then 3.12.
        siren.headSpeed += (targetHead - siren.headSpeed) * 0.14f;
        siren.rotorSpeed += (targetRotor - siren.rotorSpeed) * 0.18f;
        siren.headAngle = (siren.headAngle + siren.headSpeed) % 360f;
        siren.rotorAngle = (siren.rotorAngle + siren.rotorSpeed) % 360f;
        // Dust appears every third game tick, on a 0.14-block circle that follows the head angle.
        if (alarming && level.m_46467_() % 3L == 0L) {
            double radians = Math.toRadians(siren.headAngle);
            double x = pos.m_123341_() + 0.5 + Math.sin(radians) * 0.14;
            double y = pos.m_123342_() + 1.02;
            double z = pos.m_123343_() + 0.5 + Math.cos(radians) * 0.14;
            level.m_7106_(DustParticleOptions.f_123656_, x, y, z, 0.0, 0.02, 0.0);
        }
    }

    public float getHeadAngle(float partialTick) {
        float diff = headAngle - prevHeadAngle;
        // The difference is wrapped into -180..180 so interpolation crosses 0 correctly; speeds
        // never exceed 34, so one tick's real step is always inside that range. Example: prev 350
        // and current 4 give a difference of 14, so partial 0.5 yields 357.
        if (diff < -180f) diff += 360f;
        if (diff > 180f) diff -= 360f;
        return prevHeadAngle + diff * partialTick;
    }

    public float getRotorAngle(float partialTick) {
        float diff = rotorAngle - prevRotorAngle;
        if (diff < -180f) diff += 360f;
        if (diff > 180f) diff -= 360f;
        return Mth.m_14177_(prevRotorAngle + diff * partialTick);
    }
}
