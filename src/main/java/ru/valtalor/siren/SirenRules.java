package ru.valtalor.siren;

/** Pure air-defense rules kept separate from Minecraft classes. */
public final class SirenRules {
    private static final String[] SECTORS = {"С", "СВ", "В", "ЮВ", "Ю", "ЮЗ", "З", "СЗ"};

    private SirenRules() {}

    /** Refreshing a siren restarts the quiet window; a requested deadline far beyond it is capped to the window. */
    public static long deadline(long now, long requestedUntil, int quietSeconds) {
        // Ticks at 20 per second with a floor of 10 seconds. For example, now 1000 with quiet 30
        // gives 1600.
        long refreshed = now + Math.max(10, quietSeconds) * 20L;
        // A request more than 200 ticks past the window is capped to the window. With refreshed
        // 1600, 1900 becomes 1600 while 1750 is kept.
        long bounded = requestedUntil > refreshed + 200L ? refreshed : requestedUntil;
        // The result is never earlier than now and never shorter than the fresh window.
        return Math.max(now, Math.max(bounded, refreshed));
    }

    /**
     * Strict comparison, so a siren with until equal to now is already inactive.
     */
    public static boolean active(long now, long until) { return until > now; }

    /** Squared distance from a point to a finite 3D segment. */
    public static double segmentDistanceSqr(double px, double py, double pz,
                                            double ax, double ay, double az,
                                            double bx, double by, double bz) {
        double vx = bx - ax, vy = by - ay, vz = bz - az;
        double lengthSqr = vx * vx + vy * vy + vz * vz;
        // A near-zero segment is treated as point a. t is clamped so the nearest point stays on
        // the finite segment.
        double t = lengthSqr < 1.0e-9D ? 0.0D :
                Math.max(0.0D, Math.min(1.0D, ((px - ax) * vx + (py - ay) * vy + (pz - az) * vz) / lengthSqr));
        double dx = px - ax - vx * t, dy = py - ay - vy * t, dz = pz - az - vz * t;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Minecraft world-north is Z-; 0° is north, 90° is east. */
    public static String compassSector(double fromX, double fromZ, double toX, double toZ) {
        double dx = toX - fromX;
        double dz = toZ - fromZ;
        // Within one metre there is no meaningful bearing.
        if (dx * dx + dz * dz < 1.0D) return "НАД БАЗОЙ";
        // atan2(dx, -dz) maps Z- (north) to 0° and X+ (east) to 90°.
        double degrees = Math.toDegrees(Math.atan2(dx, -dz));
        if (degrees < 0.0D) degrees += 360.0D;
        // The 22.5° shift centres each 45° sector on its direction, and &7 wraps 360° back to
        // north. For example, 350° gives floor(8.28) = 8, so С.
        return SECTORS[(int) Math.floor((degrees + 22.5D) / 45.0D) & 7];
    }

    public static int horizontalMeters(double fromX, double fromZ, double toX, double toZ) {
        double dx = toX - fromX, dz = toZ - fromZ;
        return (int) Math.round(Math.sqrt(dx * dx + dz * dz));
    }

    /** Triangle-wave pitch between 0.68 and 1.12 with a two-second period. */
    public static float sirenPitch(long tick, int waveCount) {
        // Each wave shifts the phase by half a second. For example, tick 30 with wave 0 is 1.5 s,
        // giving a triangle of 0.5 and pitch 0.90.
        double seconds = tick / 20.0D + waveCount * 0.5D;
        double phase = seconds % 2.0D;
        double triangle = phase < 1.0D ? phase : 2.0D - phase;
        return (float) (0.68D + 0.44D * triangle);
    }
}
