/*
 * Declares the mod's config spec in one static block. Each setting is defined on a shared builder,
 * and SPEC is built only after every value is defined, so all fields are assigned before SPEC
 * exists. Other code reads values through get(), for example RADAR_RADIUS in the siren's status
 * message.
 */
package ru.valtalor.siren;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SirenConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue RADAR_RADIUS;
    public static final ForgeConfigSpec.IntValue HEAR_RADIUS;
    public static final ForgeConfigSpec.IntValue QUIET_SECONDS;
    public static final ForgeConfigSpec.IntValue WAVE_INTERVAL_TICKS;
    public static final ForgeConfigSpec.BooleanValue SYNC_VILLAGER_SHELTER;
    public static final ForgeConfigSpec.BooleanValue ACTIONBAR_ALERTS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TECH_MODS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Each ranged setting gives its default and then its bounds; here the default is 128 and
        // the range is 32 to 256.
        RADAR_RADIUS = builder.comment("Radius in blocks around each Air Raid Siren block to scan for aerial threats.")
                .defineInRange("radarRadius", 128, 32, 256);
        HEAR_RADIUS = builder.comment("Radius in blocks around an active siren where players hear the alarm and see HUD warnings.")
                .defineInRange("hearRadius", 96, 24, 192);
        QUIET_SECONDS = builder.comment("Seconds without new aerial threats before the siren declares All Clear and drops Redstone output.")
                .defineInRange("quietSeconds", 45, 10, 300);
        WAVE_INTERVAL_TICKS = builder.comment("Interval in game ticks between wailing siren sound cycles during an active alarm.")
                .defineInRange("waveIntervalTicks", 180, 20, 300);
        SYNC_VILLAGER_SHELTER = builder.comment("Automatically alert nearby villagers (compatible with VALTALOR Villager Shelter) when the siren sounds.")
                .define("syncVillagerShelter", true);
        ACTIONBAR_ALERTS = builder.comment("Show threat direction, type and distance on the player's HUD actionbar during an alarm.")
                .define("actionbarAlerts", true);
        TECH_MODS = builder.comment("Technology mod namespaces recognized by the radar without requiring hard dependencies.")
                .defineListAllowEmpty("technologyMods", List.of("superbwarfare", "vvp", "wrbdrones", "warborn_drones"),
                        o -> o instanceof String s && s.matches("[a-z0-9_]{1,64}"));
        SPEC = builder.build();
    }

    /**
     * The private constructor means only the static fields are used.
     */
    private SirenConfig() {}
}
