/*
 * Tracks observable entities per server level, turns threat movement and blasts into siren alarms,
 * and drives ongoing siren waves, player action-bar warnings and villager shelter tags. Entity
 * join and leave calls fill and drain a per-level tracking map. The tick method runs its body
 * every tenth game tick, samples up to 128 tracked entities in rotation, and tests each one's path
 * since its last sample against the registered sirens. Alarm deadlines live in SirenData nodes and
 * are extended through SirenRules.deadline, while the block ALARM property mirrors them until tick
 * clears it with an all-clear.
 */
package ru.valtalor.siren;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Runtime engine: radar tracking, siren alarm waves, segment distance checks, synced villager shelters. */
public final class SirenRadarService {
    public static final String SHELTER_TAG = "ValtalorShelter";
    /**
     * Pairs an entity with its position at the last observation, so tick can test the whole path
     * travelled since then rather than a single point.
     */
    private record Tracked(Entity entity, Vec3 previous) {}
    /**
     * Weak keys let an unloaded level's radar state be dropped with the level. The map is not
     * synchronized, so every call is expected on the server thread.
     */
    private static final Map<ServerLevel, WorldRadar> WORLDS = new WeakHashMap<>();

    private static final class WorldRadar {
        final Map<UUID, Tracked> tracked = new LinkedHashMap<>();
        /**
         * Rotating start index into the tracked values, so successive ticks sample different
         * entities when more than 128 are tracked.
         */
        int cursor = 0;
        /**
         * Counts due waves. It only feeds the pitch step in playSirenWave.
         */
        int waveCount = 0;
    }

    private SirenRadarService() {}

    private static WorldRadar state(ServerLevel level) {
        return WORLDS.computeIfAbsent(level, ignored -> new WorldRadar());
    }

    /** Drop all radar tracking state for a world. */
    public static void clear(ServerLevel level) {
        WORLDS.remove(level);
    }

    /** Drop radar tracking state for every world. */
    public static void clearAll() {
        WORLDS.clear();
    }

    /**
     * Registers a newly joined observable entity and raises an immediate point alarm if it is
     * already moving as a threat, because tick would only see it on a later sample.
     */
    public static void joined(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level) || !SirenTechnology.observable(entity)) return;
        WorldRadar radar = state(level);
        // Caps tracking at 2048 entries by evicting the oldest inserted entity before adding a new
        // one.
        if (radar.tracked.size() >= 2048) radar.tracked.remove(radar.tracked.keySet().iterator().next());
        radar.tracked.put(entity.m_20148_(), new Tracked(entity, entity.m_20182_()));
        boolean smartAA = SirenTechnology.projectile(entity)
                && (SirenTechnology.antiAir(SirenTechnology.owner(entity))
                || entity.getPersistentData().m_128403_("PantsirSmartLauncher"));
        // 0.0016 is 0.04 squared, so the speed test compares against a length of 0.04 without a
        // square root.
        if (entity.m_20184_().m_82556_() > 0.0016
                && (SirenTechnology.heavyProjectile(entity) || SirenTechnology.droneThreat(entity) || smartAA)) {
            // Start and end are the same point, so the segment check reduces to a point-in-radius
            // test around the entity.
            alertSirensAlongSegment(level, entity.m_20182_(), entity.m_20182_(), SirenTechnology.describeThreat(entity));
        }
    }

    public static void left(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        WorldRadar radar = WORLDS.get(level);
        if (radar != null) radar.tracked.remove(entity.m_20148_());
    }

    public static void onBlast(ServerLevel level, Vec3 position, String label) {
        alertSirensAlongSegment(level, position, position, label);
    }

    // ── Manual trigger ──────────────────────────────────────────────────────────

    public static void triggerManualSiren(ServerLevel level, BlockPos pos, Vec3 threatPos, String label) {
        SirenData data = SirenData.get(level);
        long now = level.m_46467_();
        SirenData.Node existing = data.node(pos);
        // With QUIET_SECONDS 30 and now 1000, the window ends at 1600. An existing until of 1700
        // is kept, 2000 is capped to 1600, and 0 becomes 1600.
        long requested = SirenRules.deadline(now, existing == null ? 0L : existing.until(), SirenConfig.QUIET_SECONDS.get());
        SirenData.Node node = data.activate(pos, requested, threatPos, label);
        setBlockAlarmState(level, pos, true);
        playSirenWave(level, pos, 0);
        notifyPlayersNearSiren(level, node);
        if (SirenConfig.SYNC_VILLAGER_SHELTER.get()) {
            alertNearbyVillagers(level, Vec3.m_82512_(pos), SirenConfig.HEAR_RADIUS.get());
        }
    }

    public static int triggerAreaAlarm(ServerLevel level, Vec3 threatPos, String label) {
        SirenData data = SirenData.get(level);
        int radius = SirenConfig.RADAR_RADIUS.get();
        BlockPos center = BlockPos.m_274446_(threatPos);
        List<SirenData.Node> nodes = data.nearby(center, radius);
        long now = level.m_46467_();
        int triggered = 0;
        for (SirenData.Node observed : nodes) {
            // Unloaded sirens pass this check and are still activated and counted. Loaded
            // positions that no longer hold a siren are unregistered.
            if (!isSirenLoadedOrValid(level, observed.pos())) continue;
            boolean active = SirenRules.active(now, observed.until());
            long minimumUntil = SirenRules.deadline(now, observed.until(), SirenConfig.QUIET_SECONDS.get());
            SirenData.Node node = data.activate(observed.pos(), minimumUntil, threatPos, label);
            setBlockAlarmState(level, observed.pos(), true);
            // Only a siren that was not yet active sounds and notifies here. Repeated triggers
            // just extend the deadline, and ongoing waves come from tick.
            if (!active) {
                playSirenWave(level, observed.pos(), 0);
                notifyPlayersNearSiren(level, node);
            }
            triggered++;
        }
        if (SirenConfig.SYNC_VILLAGER_SHELTER.get()) {
            alertNearbyVillagers(level, threatPos, SirenConfig.HEAR_RADIUS.get());
        }
        if (triggered == 0) {
            // No siren blocks nearby: still play a wave and warn players around the point, without persisting anything.
            playSirenWave(level, center, 0);
            notifyPlayersAroundPoint(level, center, threatPos, label);
        }
        return triggered;
    }


    public static int stopAreaAlarm(ServerLevel level, Vec3 center) {
        SirenData data = SirenData.get(level);
        int radius = SirenConfig.RADAR_RADIUS.get();
        BlockPos blockCenter = BlockPos.m_274446_(center);
        int cleared = 0;
        for (SirenData.Node node : data.nearby(blockCenter, radius)) {
            // Clears a siren whose stored deadline is still running or whose loaded block still
            // shows ALARM. This covers blocks whose flag outlived the stored node.
            if (SirenRules.active(level.m_46467_(), node.until()) || isBlockInAlarm(level, node.pos())) {
                data.clearAlarm(node.pos());
                setBlockAlarmState(level, node.pos(), false);
                announceAllClear(level, node.pos());
                cleared++;
            }
        }
        if (SirenConfig.SYNC_VILLAGER_SHELTER.get()) {
            var box = new AABB(center, center).m_82400_(SirenConfig.HEAR_RADIUS.get());
            // Removing the tag ends the shelter state for living villagers in the box, so
            // findAlertedVillagerNear no longer restarts sirens from them.
            for (Villager villager : level.m_6443_(Villager.class, box, Entity::m_6084_)) {
                villager.getPersistentData().m_128473_(SHELTER_TAG);
            }
        }
        return cleared;
    }

    // ── Server tick ─────────────────────────────────────────────────────────────

    public static void tick(ServerLevel level) {
        long now = level.m_46467_();
        // The body runs only on ticks that are multiples of 10.
        if (now % 10L != 0L) return;
        WorldRadar radar = state(level);
        // Drops entities that died or moved to another level before sampling, so the round-robin
        // indices refer to live entries.
        radar.tracked.entrySet().removeIf(e -> !e.getValue().entity.m_6084_() || e.getValue().entity.m_9236_() != level);

        // Trigger from movement since the previous observation, not from a thin point distance.
        ArrayList<Tracked> values = new ArrayList<>(radar.tracked.values());
        int total = values.size();
        int samples = Math.min(128, total);
        for (int i = 0; i < samples; i++) {
            // floorMod wraps the window. With 300 tracked entities the cursor goes 0, 128, 256,
            // then 84.
            Tracked item = values.get(Math.floorMod(radar.cursor + i, total));
            Entity entity = item.entity;
            Vec3 current = entity.m_20182_();
            // Mixes the squared motion length with the squared distance moved since the last
            // sample, scaled by 1/100. A 1-block move gives 0.01, above the 0.0016 threshold even
            // if the motion is now zero.
            double swept = entity.m_20184_().m_82556_() + current.m_82557_(item.previous) / 100.0D;
            boolean smartAA = SirenTechnology.projectile(entity)
                    && (SirenTechnology.antiAir(SirenTechnology.owner(entity))
                    || entity.getPersistentData().m_128403_("PantsirSmartLauncher"));
            if (swept > 0.0016D
                    && (SirenTechnology.heavyProjectile(entity) || SirenTechnology.droneThreat(entity) || smartAA)) {
                String label = SirenTechnology.describeThreat(entity);
                alertSirensAlongSegment(level, item.previous, current, label);
                // Projects the motion 20 ticks ahead, capped at 256 blocks, so sirens ahead of the
                // threat's path are warned as well as those near its trail.
                Vec3 projected = entity.m_20184_().m_82490_(20.0D);
                if (projected.m_82556_() > 256.0D * 256.0D) projected = projected.m_82541_().m_82490_(256.0D);
                alertSirensAlongSegment(level, current, current.m_82549_(projected), label);
            }
            // Stores the current position as the start of the next swept segment for this entity.
            radar.tracked.put(entity.m_20148_(), new Tracked(entity, current));
        }
        if (total > 0) radar.cursor = Math.floorMod(radar.cursor + samples, total);

        SirenData data = SirenData.get(level);
        // The interval is rounded down to a multiple of 10, minimum 20, because the modulo test
        // only runs on multiples of 10. For example, 45 becomes 40 and 15 becomes 20.
        int waveInterval = Math.max(20, (SirenConfig.WAVE_INTERVAL_TICKS.get() / 10) * 10);
        boolean waveDue = now % waveInterval == 0L;
        if (waveDue) radar.waveCount++;

        for (SirenData.Node node : data.all()) {
            BlockPos pos = node.pos();
            if (!level.m_46749_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            // Loaded positions whose block is no longer a siren are removed from the persisted
            // registry.
            if (!(state.m_60734_() instanceof AirSirenBlock)) { data.unregister(pos); continue; }

            boolean manualMode = state.m_61143_(AirSirenBlock.MANUAL_MODE);
            // Redstone power only counts in manual mode, and it keeps the siren active without any
            // stored deadline.
            boolean powered = manualMode && level.m_276867_(pos);
            long activeUntil = node.until();

            // In automatic mode, a nearby sheltering villager restarts the siren with the stored threat position.
            if (!manualMode && !SirenRules.active(now, activeUntil) && now % 20L == 0L) {
                Villager villager = findAlertedVillagerNear(level, pos, 64);
                if (villager != null) {
                    CompoundTag proxyTag = villager.getPersistentData().m_128469_(SHELTER_TAG);
                    Vec3 villagerThreat = new Vec3(proxyTag.m_128459_("X"), proxyTag.m_128459_("Y"), proxyTag.m_128459_("Z"));
                    // Uses a fresh window from now, ignoring any old deadline, and the threat
                    // position stored on the villager's shelter tag.
                    node = data.activate(pos,
                            SirenRules.deadline(now, 0L, SirenConfig.QUIET_SECONDS.get()),
                            villagerThreat, "Гражданская тревога");
                    activeUntil = node.until();
                    setBlockAlarmState(level, pos, true);
                    playSirenWave(level, pos, radar.waveCount);
                    notifyPlayersNearSiren(level, node);
                }
            }

            boolean active = powered || SirenRules.active(now, activeUntil);
            if (active) {
                // Restores the ALARM property if the siren is active but the block lost the flag,
                // for example when manual power starts.
                if (!state.m_61143_(AirSirenBlock.ALARM)) setBlockAlarmState(level, pos, true);
                if (waveDue) {
                    playSirenWave(level, pos, radar.waveCount);
                    notifyPlayersNearSiren(level, node);
                }
            } else if (state.m_61143_(AirSirenBlock.ALARM)) {
                data.clearAlarm(pos);
                setBlockAlarmState(level, pos, false);
                announceAllClear(level, pos);
            }
        }
    }

    private static void alertSirensAlongSegment(ServerLevel level, Vec3 start, Vec3 end, String label) {
        SirenData data = SirenData.get(level);
        double radius = SirenConfig.RADAR_RADIUS.get();
        double radiusSqr = radius * radius;
        long now = level.m_46467_();
        // Segments longer than 1024 blocks collapse to their end point, avoiding a long sweep when
        // the previous position is far away.
        if (start.m_82557_(end) > 1024.0D * 1024.0D) start = end;
        for (SirenData.Node node : data.all()) {
            BlockPos pos = node.pos();
            if (!level.m_46749_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof AirSirenBlock)) { data.unregister(pos); continue; }
            // Manual-mode sirens ignore radar contacts.
            if (state.m_61143_(AirSirenBlock.MANUAL_MODE)) continue;
            // Measures from the block centre, so a siren triggers when any point of the segment
            // lies within RADAR_RADIUS.
            double d2 = SirenRules.segmentDistanceSqr(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D,
                    start.f_82479_, start.f_82480_, start.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_);
            if (d2 <= radiusSqr) {
                boolean wasActive = SirenRules.active(now, node.until());
                SirenData.Node alarmed = data.activate(pos,
                        SirenRules.deadline(now, node.until(), SirenConfig.QUIET_SECONDS.get()),
                        end, label);
                setBlockAlarmState(level, pos, true);
                if (!wasActive) {
                    playSirenWave(level, pos, 0);
                    notifyPlayersNearSiren(level, alarmed);
                }
                if (SirenConfig.SYNC_VILLAGER_SHELTER.get()) {
                    alertNearbyVillagers(level, Vec3.m_82512_(pos), SirenConfig.HEAR_RADIUS.get());
                }
            }
        }
    }


    private static boolean isSirenLoadedOrValid(ServerLevel level, BlockPos pos) {
        // Unloaded positions count as valid so they are not unregistered without inspection.
        if (!level.m_46749_(pos)) return true;
        if (level.m_8055_(pos).m_60734_() instanceof AirSirenBlock) return true;
        SirenData.get(level).unregister(pos);
        return false;
    }

    private static boolean isBlockInAlarm(ServerLevel level, BlockPos pos) {
        if (!level.m_46749_(pos)) return false;
        BlockState state = level.m_8055_(pos);
        return state.m_60734_() instanceof AirSirenBlock && state.m_61143_(AirSirenBlock.ALARM);
    }

    private static void setBlockAlarmState(ServerLevel level, BlockPos pos, boolean value) {
        if (!level.m_46749_(pos)) return;
        BlockState state = level.m_8055_(pos);
        // The block is written only when the flag actually changes, avoiding redundant block
        // updates on every tick.
        if (state.m_60734_() instanceof AirSirenBlock && state.m_61143_(AirSirenBlock.ALARM) != value) {
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.m_7731_(pos, state.m_61124_(AirSirenBlock.ALARM, value), Block.UPDATE_ALL);
            level.m_46672_(pos, state.m_60734_());
        }
    }

    // ── Audio ───────────────────────────────────────────────────────────────────

    public static void playSirenWave(ServerLevel level, BlockPos pos, int waveCount) {
        // Steps the pitch by wave: counts 0, 1, 2, 3 give 0.97, 0.99, 1.01, 0.97. floorMod keeps
        // negative counts in range.
        float pitch = 0.97F + (Math.floorMod(waveCount, 3) * 0.02F);
        // Volume scales with hearing radius at one unit per 16 blocks, floored at 4. A radius of
        // 128 gives 8.
        float vol = Math.max(4.0F, SirenConfig.HEAR_RADIUS.get() / 16.0F);
        level.m_5594_(null, pos, SirenMod.AIR_SIREN_WAIL.get(), SoundSource.BLOCKS, vol, pitch);
    }

    // ── Notifications ───────────────────────────────────────────────────────────

    private static void notifyPlayersNearSiren(ServerLevel level, SirenData.Node node) {
        if (!SirenConfig.ACTIONBAR_ALERTS.get()) return;
        notifyPlayersAroundPoint(level, node.pos(), node.threatPos(), node.threatLabel());
    }

    private static void notifyPlayersAroundPoint(ServerLevel level, BlockPos sirenPos, Vec3 threatPos, String label) {
        if (!SirenConfig.ACTIONBAR_ALERTS.get()) return;
        double radius = SirenConfig.HEAR_RADIUS.get();
        double radiusSqr = radius * radius;
        Vec3 center = Vec3.m_82512_(sirenPos);
        // Bearing and distance are horizontal only, from the siren block centre to the stored
        // threat.
        String sector = SirenRules.compassSector(center.f_82479_, center.f_82481_, threatPos.f_82479_, threatPos.f_82481_);
        int meters = SirenRules.horizontalMeters(center.f_82479_, center.f_82481_, threatPos.f_82479_, threatPos.f_82481_);
        // Within a couple of metres the distance is left out.
        String direction = meters <= 2 ? "Сектор: " + sector : "Сектор: " + sector + " · " + meters + " м";

        MutableComponent msg = Component.m_237113_(
                "⚠ ВОЗДУШНАЯ ТРЕВОГА: " + label + " (" + direction + ") · В укрытие!");
        for (ServerPlayer player : level.m_6907_()) {
            // The second argument sends the message to the action bar instead of chat.
            if (player.m_20238_(center) <= radiusSqr) player.m_5661_(msg, true);
        }
    }

    private static void announceAllClear(ServerLevel level, BlockPos pos) {
        Vec3 center = Vec3.m_82512_(pos);
        // The all-clear sound plays even when action-bar alerts are disabled.
        level.m_5594_(null, pos, SirenMod.AIR_SIREN_CLEAR.get(), SoundSource.BLOCKS, 4.0F, 1.0F);
        if (!SirenConfig.ACTIONBAR_ALERTS.get()) return;
        double radius = SirenConfig.HEAR_RADIUS.get();
        double radiusSqr = radius * radius;
        MutableComponent msg = Component.m_237113_("✓ ОТБОЙ ВОЗДУШНОЙ ТРЕВОГИ · Небо чисто");
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20238_(center) <= radiusSqr) player.m_5661_(msg, true);
        }
    }

    // ── Villager shelter ────────────────────────────────────────────────────────

    private static Villager findAlertedVillagerNear(ServerLevel level, BlockPos pos, int radius) {
        long now = level.m_46467_();
        Vec3 center = Vec3.m_82512_(pos);
        var box = new AABB(center, center).m_82400_(radius);
        for (Villager villager : level.m_6443_(Villager.class, box, Entity::m_6084_)) {
            // A villager counts only while its stored Until deadline is still in the future.
            if (villager.getPersistentData().m_128425_(SHELTER_TAG, 10)
                    && villager.getPersistentData().m_128469_(SHELTER_TAG).m_128454_("Until") > now) return villager;
        }
        return null;
    }

    public static int alertNearbyVillagers(ServerLevel level, Vec3 center, int radius) {
        long now = level.m_46467_();
        int alerted = 0;
        // The box query is square, so the squared distance check trims its corners to a sphere.
        double radiusSqr = (double) radius * radius;
        var box = new AABB(center, center).m_82400_(radius);
        for (Villager villager : level.m_6443_(Villager.class, box, Entity::m_6084_)) {
            if (villager.m_20238_(center) <= radiusSqr) {
                CompoundTag tag = villager.getPersistentData().m_128469_(SHELTER_TAG);
                // Extends any existing shelter deadline using a quiet window of at least 60
                // seconds, longer than the siren's minimum of 10.
                tag.m_128356_("Until", SirenRules.deadline(now, tag.m_128454_("Until"), Math.max(60, SirenConfig.QUIET_SECONDS.get())));
                // Stored so a nearby siren can reuse the threat position later.
                tag.m_128347_("X", center.f_82479_);
                tag.m_128347_("Y", center.f_82480_);
                tag.m_128347_("Z", center.f_82481_);
                // Writes the tag back so a newly created compound is attached to the villager's
                // data.
                villager.getPersistentData().m_128365_(SHELTER_TAG, tag);
                alerted++;
            }
        }
        return alerted;
    }
}
