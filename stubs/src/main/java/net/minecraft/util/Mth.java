// Stand-in for Minecraft's Mth: the one helper the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** Wraps degrees into [-180, 180). */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
