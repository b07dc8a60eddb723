/*
 * Drives the server side of the mod through standin.Server: placing and breaking sirens, saved
 * siren records, clicks, redstone, radar detection of spawned entities and explosions, villager
 * sheltering and the valtalor_siren command. Each test acts on server.overworld and checks block
 * states, the sound lines the level records and the last line sent to server.player. Time moves
 * only through server.tick, so the default 45-second alarm window is 900 ticks. The last test
 * calls SirenTechnology directly on bare entities.
 */
package ru.valtalor.siren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import standin.Loader;
import standin.Server;

/** The server's jobs (3 to 11) and SirenTechnology, with the mod as the loader starts it. */
class ServerJobsTest {
    private static final Vec3 STILL = new Vec3(0, 0, 0);
    /**
     * Recorded sound lines begin with the sound id, so these prefixes find the wail and the
     * all-clear.
     */
    private static final String WAIL = "valtalor_siren:air_siren_wail", CLEAR = "valtalor_siren:air_siren_clear";

    @TempDir
    Path gameDir;
    Server server;

    /**
     * Each test loads the mod into its own empty directory before making a new server, so the
     * config defaults apply: radius 128 and a 45-second window.
     */
    @BeforeEach
    void start() throws Exception {
        new Loader(Dist.DEDICATED_SERVER, gameDir);
        server = new Server();
    }

    @Test
    void placedSirensAreRecordedBrokenOnesDroppedAndTheRecordsSurviveARestart() {
        BlockPos kept = place(10, 64, 0), broken = place(20, 64, -5);
        // Setting Blocks.f_50016_'s default state over a siren counts as breaking it, and its
        // record must go.
        server.overworld.m_7731_(broken, Blocks.f_50016_.m_49966_(), 3);
        assertEquals(List.of(kept), positions());
        // The remaining record has to come back from saved data after the restart.
        server.restart();
        assertEquals(List.of(kept), positions());
    }

    @Test
    void loadingSkipsSirensOffTheWorldAndReadsNoMoreThanTheCap() {
        ListTag list = new ListTag();
        // 2050 entries; the first, at x 29,999,990, must be treated as off the world and skipped.
        for (int x = 0; x < 2050; x++) {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("Pos", new BlockPos(x == 0 ? 29_999_990 : x, 64, -x).m_121878_());
            list.add(entry);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Sirens", list);
        // Of the rest only x = 1 to 2047 are read, so there are 2047 records and x = 2048 is
        // absent; a loaded node carries the generic threat label.
        SirenData data = SirenData.load(tag);
        assertEquals(2047, data.all().size());
        assertEquals("Воздушная цель", data.node(new BlockPos(1, 64, -1)).threatLabel());
        assertNull(data.node(new BlockPos(2048, 64, -2048)));
    }

    @Test
    void rightClickTellsTheSkyIsClearOrTheAlarmWithItsSectorAndTime() throws Exception {
        BlockPos pos = place(10, 64, 0);
        // A plain click in radar mode reports the quiet sky with radius 128 and output 15; after
        // the test command the same click adds the alarm's label, sector and 45 seconds left.
        server.use(pos, false);
        assertEquals("[action bar] ✓ Сирена ПВО: Небо чисто · Радар 128 бл. → редстоун 15 (Shift + ПКМ — сменить режим)", last());
        server.run("valtalor_siren test");
        server.use(pos, false);
        assertEquals("[action bar] ⚠ ТРЕВОГА (Учебная тревога, сектор З, отбой через 45 с) · Радар 128 бл. → редстоун 15", last());
    }

    @Test
    void sneakClickSwitchesModesAndManualModeTakesTheRedstoneInput() {
        BlockPos pos = place(10, 64, 0);
        // A powering block east of a radar-mode siren leaves ALARM false, because radar mode
        // ignores redstone input.
        server.overworld.m_7731_(pos.m_121945_(Direction.EAST), Blocks.f_50330_.m_49966_(), 3);
        assertFalse(state(pos).m_61143_(AirSirenBlock.ALARM));
        // Sneak-clicking sets MANUAL_MODE, which reads the input at once and raises ALARM, with a
        // click sound at the siren at volume 0.7 and pitch 0.90.
        server.use(pos, true);
        assertEquals("[action bar] Сирена ПВО: Ручной режим (вход от рычага/редстоуна)", last());
        assertTrue(state(pos).m_61143_(AirSirenBlock.MANUAL_MODE));
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertEquals("minecraft:ui.button.click at 10 64 0, volume 0.7, pitch 0.90", server.overworld.sounds.get(0));
        // Switching back to radar mode leaves ALARM set, so leaving manual mode does not end an
        // alarm.
        server.use(pos, true);
        assertEquals("[action bar] Сирена ПВО: Режим радара (автообнаружение + выход редстоуна 15)", last());
        assertFalse(state(pos).m_61143_(AirSirenBlock.MANUAL_MODE));
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
    }

    @Test
    void redstoneStartsAManualSirenAndItsLossEndsTheAlarmOnceTheTimerRunsOut() {
        BlockPos pos = place(10, 64, 0), power = pos.m_121945_(Direction.UP);
        // The villager stands 2 blocks east and 3 south of the siren, close enough to be
        // sheltered.
        Villager villager = server.spawn(new Villager(server.overworld), new Vec3(12, 64, 3), STILL);
        server.use(pos, true);
        server.overworld.m_7731_(power, Blocks.f_50330_.m_49966_(), 3);
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertTrue(server.overworld.sounds.stream().anyMatch(s -> s.startsWith(WAIL)));
        // A redstone alarm has the siren itself as source, so the sector reads over the base and
        // no distance is given.
        assertEquals("[action bar] ⚠ ВОЗДУШНАЯ ТРЕВОГА: Сигнал редстоуна (Сектор: НАД БАЗОЙ) · В укрытие!", last());
        // Tag type 10 is a compound, so sheltering stores a compound under SHELTER_TAG in the
        // villager's persistent data.
        assertTrue(villager.getPersistentData().m_128425_(SirenRadarService.SHELTER_TAG, 10));
        server.overworld.m_7731_(power, Blocks.f_50016_.m_49966_(), 3);
        // Losing power does not stop the alarm at once; it runs to its deadline.
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
        // 910 ticks is 10 past the 900-tick window, so the all-clear has come.
        server.tick(45 * 20 + 10);
        assertFalse(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertEquals("[action bar] ✓ ОТБОЙ ВОЗДУШНОЙ ТРЕВОГИ · Небо чисто", last());
    }

    @Test
    void aRadarSirenInAlarmGivesSignalFifteenAndLightButAManualOneNoSignal() throws Exception {
        BlockPos radar = place(10, 64, 0), manual = place(20, 64, 0);
        server.use(manual, true);
        // Before any alarm the radar siren gives no signal and light level 0.
        assertEquals(0, signal(radar));
        assertEquals(0, state(radar).m_60791_());
        server.run("valtalor_siren test");
        // In alarm the radar siren gives 15 on both signal queries and light 13, and the level
        // sees a signal at its west neighbour.
        assertEquals(15, signal(radar));
        assertEquals(15, state(radar).m_60734_().m_6376_(state(radar), server.overworld, radar, Direction.DOWN));
        assertEquals(13, state(radar).m_60791_());
        assertTrue(server.overworld.m_276867_(radar.m_121945_(Direction.WEST)));
        // The manual siren is in alarm too, yet gives 0 and m_7899_ is false for it, so only radar
        // mode drives redstone.
        assertTrue(state(manual).m_61143_(AirSirenBlock.ALARM));
        assertEquals(0, signal(manual));
        assertFalse(state(manual).m_60734_().m_7899_(state(manual)));
    }

    @Test
    void aDroneJoiningNearARadarSirenAlarmsItInWavesUntilTheAllClear() {
        BlockPos pos = place(10, 64, 0);
        // The drone spawns at x 60.5 against the siren's 10, about 50 blocks east, hence sector В
        // and 50 m in the message.
        Entity drone = spawn("superbwarfare:shahed_136", new Vec3(60.5, 90, 0.5), new Vec3(0, 0, 0.5));
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertEquals("[action bar] ⚠ ВОЗДУШНАЯ ТРЕВОГА: БПЛА / дрон (Сектор: В · 50 м) · В укрытие!", last());
        // With the drone gone the alarm still lasts its window: at 890 ticks it is on and has
        // wailed more than once, and 20 ticks later the clear sound and message follow.
        drone.m_146870_();
        server.tick(45 * 20 - 10);
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertTrue(server.overworld.sounds.stream().filter(s -> s.startsWith(WAIL)).count() > 1);
        server.tick(20);
        assertFalse(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertTrue(server.overworld.sounds.stream().anyMatch(s -> s.startsWith(CLEAR)));
        assertEquals("[action bar] ✓ ОТБОЙ ВОЗДУШНОЙ ТРЕВОГИ · Небо чисто", last());
    }

    @Test
    void aMissileWhosePathLaterPassesWithinTheRadiusAlarms() {
        BlockPos pos = place(10, 64, 0);
        // The missile starts 390 blocks off and moves 5 per tick; 40 ticks later it is still
        // beyond the 128 radius, so the alarm must come from its path ahead, not its position.
        server.spawn(projectile("superbwarfare:missile", null), new Vec3(400, 90, 0.5), new Vec3(-5, 0, 0));
        assertFalse(state(pos).m_61143_(AirSirenBlock.ALARM));
        server.tick(40);
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertTrue(last().contains("Ракета"));
    }

    @Test
    void mobsArrowsAndHarmlessBlastsLeaveSirensQuietAndManualSirensIgnoreTheRadar() {
        BlockPos radar = place(10, 64, 0), manual = place(-10, 64, 0);
        server.use(manual, true);
        // An arrow fired by a skeleton, a phantom and a creeper's blast are the cases that must
        // leave the radar siren quiet.
        Projectile arrow = new Projectile(EntityType.of("minecraft:arrow"), server.overworld);
        arrow.m_5602_(spawn("minecraft:skeleton", new Vec3(30, 64, 0), STILL));
        server.spawn(arrow, new Vec3(30, 65, 0), new Vec3(-1, 0, 0));
        spawn("minecraft:phantom", new Vec3(40, 80, 0), new Vec3(-1, 0, 0));
        server.explode(new Entity(EntityType.of("minecraft:creeper"), server.overworld), new Vec3(12, 64, 0));
        server.tick(40);
        assertFalse(state(radar).m_61143_(AirSirenBlock.ALARM));
        // The radar siren is removed so that only the manual one is near the drone, and manual
        // mode ignores radar threats.
        server.overworld.m_7731_(radar, Blocks.f_50016_.m_49966_(), 3);
        spawn("superbwarfare:shahed_136", new Vec3(-20, 80, 0), new Vec3(1, 0, 0));
        server.tick(40);
        assertFalse(state(manual).m_61143_(AirSirenBlock.ALARM));
        // The radar listens last and only to joins that no other listener cancelled.
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> event.setCanceled(true));
        // A fresh siren at the old spot stays quiet because the listener above now cancels every
        // join.
        BlockPos guarded = place(10, 64, 0);
        spawn("superbwarfare:shahed_136", new Vec3(20, 80, 0), new Vec3(-1, 0, 0));
        assertFalse(state(guarded).m_61143_(AirSirenBlock.ALARM));
    }

    @Test
    void aBlastCausedByATechnologyProjectileAlarms() {
        BlockPos pos = place(10, 64, 0);
        Projectile shell = new Projectile(EntityType.of("minecraft:arrow"), server.overworld);
        // The shell's own type is an arrow and only its owner comes from vvp, so the test expects
        // the owner to make the blast a threat.
        shell.m_5602_(new LivingEntity(EntityType.of("vvp:howitzer"), server.overworld));
        server.explode(shell, new Vec3(40, 64, 0));
        assertTrue(state(pos).m_61143_(AirSirenBlock.ALARM));
        assertTrue(last().contains("Взрыв снаряда / БПЛА"));
    }

    @Test
    void alarmsShelterVillagersWhoRestartAnIdleRadarSirenUntilStopReleasesThem() throws Exception {
        // The near villager is within the alarm's reach and the one at x 300 is not, so only the
        // first gets the shelter tag.
        Villager near = server.spawn(new Villager(server.overworld), new Vec3(5, 64, 5), STILL);
        Villager far = server.spawn(new Villager(server.overworld), new Vec3(300, 64, 0), STILL);
        place(10, 64, 0);
        server.run("valtalor_siren test");
        assertTrue(near.getPersistentData().m_128425_(SirenRadarService.SHELTER_TAG, 10));
        assertFalse(far.getPersistentData().m_128425_(SirenRadarService.SHELTER_TAG, 10));
        // A siren placed after the alarm starts idle; within 20 ticks the sheltered villagers
        // bring it into alarm with the civil-alarm label.
        BlockPos idle = place(0, 64, 40);
        server.tick(20);
        assertTrue(state(idle).m_61143_(AirSirenBlock.ALARM));
        assertTrue(server.player.messages.contains("[action bar] ⚠ ВОЗДУШНАЯ ТРЕВОГА: Гражданская тревога (Сектор: С · 40 м) · В укрытие!"));
        server.run("valtalor_siren stop");
        assertFalse(near.getPersistentData().m_128425_(SirenRadarService.SHELTER_TAG, 10));
    }

    @Test
    void commandsReportStartAndStopAlarmsInRangeAndOnlyOperatorsStartOrStop() throws Exception {
        // Status and test count only sirens within 128 blocks: 2 of these 3, and test returns that
        // count.
        place(10, 64, 0);
        place(-20, 70, 30);
        place(500, 64, 0);
        server.run("valtalor_siren status");
        assertEquals("[chat] Сирен ПВО в радиусе 128 бл.: 2 · активная тревога: 0 · время до отбоя: 45 с", last());
        assertEquals(2, server.run("valtalor_siren test"));
        assertTrue(last().contains("(сирен в радиусе: 2)"));
        server.run("valtalor_siren status");
        assertTrue(last().contains("активная тревога: 2"));
        server.run("valtalor_siren stop");
        assertEquals("[chat] Объявлен отбой воздушной тревоги (остановлено сирен: 2).", last());
        // At permission level 0, test and stop throw, while status still runs.
        server.player.permissionLevel = 0;
        assertThrows(CommandSyntaxException.class, () -> server.run("valtalor_siren test"));
        assertThrows(CommandSyntaxException.class, () -> server.run("valtalor_siren stop"));
        server.run("valtalor_siren status");
    }

    @Test
    void unloadingTheLevelOrStoppingTheServerForgetsTrackedThreats() {
        BlockPos pos = place(10, 64, 0);
        // For each event a missile is spawned, the event posted and 160 ticks run; at 5 blocks per
        // tick the missile would pass the siren, so a silent siren means the tracked threat was
        // dropped.
        for (Event event : List.<Event>of(new LevelEvent.Unload(server.overworld), new ServerStoppingEvent())) {
            server.spawn(projectile("superbwarfare:missile", null), new Vec3(400, 90, 0.5), new Vec3(-5, 0, 0));
            MinecraftForge.EVENT_BUS.post(event);
            server.tick(160);
            assertFalse(state(pos).m_61143_(AirSirenBlock.ALARM));
        }
    }

    @Test
    void technologyComesFromTheConfiguredModsOrTheVehicleClassAndDecoysAreNoThreat() {
        // wrbdrones is in the default technology list, so its namespace counts, while a zombie's
        // does not.
        assertTrue(SirenTechnology.technology(entity("wrbdrones:scout")));
        assertFalse(SirenTechnology.technology(entity("minecraft:zombie")));
        // An anonymous subclass of the VehicleEntity test class counts by its class, even from an
        // unlisted namespace.
        assertTrue(SirenTechnology.technology(new VehicleEntity(EntityType.of("othermod:tank"), server.overworld) {}));
        // A smoke rocket is a decoy, and a firework rocket counts as heavy only when a technology
        // entity owns it.
        assertFalse(SirenTechnology.heavyProjectile(projectile("superbwarfare:smoke_rocket", null)));
        assertFalse(SirenTechnology.heavyProjectile(projectile("minecraft:firework_rocket", null)));
        assertTrue(SirenTechnology.heavyProjectile(projectile("minecraft:firework_rocket", entity("vvp:launcher"))));
        assertTrue(SirenTechnology.antiAir(entity("superbwarfare:pantsir_s1")));
        // describeThreat picks the label by the entity's id; a bullet reads as air-defence fire.
        assertEquals("БПЛА / дрон", SirenTechnology.describeThreat(entity("superbwarfare:drone_missile")));
        assertEquals("Ракета", SirenTechnology.describeThreat(entity("superbwarfare:rocket_missile")));
        assertEquals("Реактивный снаряд", SirenTechnology.describeThreat(entity("superbwarfare:rocket_bomb")));
        assertEquals("Авиабомба", SirenTechnology.describeThreat(entity("superbwarfare:bomb_shell")));
        assertEquals("Артиллерийский снаряд", SirenTechnology.describeThreat(entity("superbwarfare:mortar_shell")));
        assertEquals("Работа ПВО", SirenTechnology.describeThreat(entity("superbwarfare:bullet")));
    }

    /**
     * Sets the siren's default state, radar mode with no alarm, using flag 3 so that neighbours
     * and clients are told.
     */
    private BlockPos place(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        server.overworld.m_7731_(pos, SirenMod.SIREN_BLOCK.get().m_49966_(), 3);
        return pos;
    }

    private BlockState state(BlockPos pos) { return server.overworld.m_8055_(pos); }

    /**
     * The value m_6378_ gives for the NORTH side, taken from the siren's current state.
     */
    private int signal(BlockPos pos) { return state(pos).m_60734_().m_6378_(state(pos), server.overworld, pos, Direction.NORTH); }

    private List<BlockPos> positions() {
        return SirenData.get(server.overworld).all().stream().map(SirenData.Node::pos).toList();
    }

    /**
     * The newest line sent to the player; its prefix tells action-bar lines from chat lines.
     */
    private String last() { return server.player.messages.get(server.player.messages.size() - 1); }

    private Entity entity(String id) { return new Entity(EntityType.of(id), server.overworld); }

    private Projectile projectile(String id, Entity owner) {
        Projectile projectile = new Projectile(EntityType.of(id), server.overworld);
        projectile.m_5602_(owner);
        return projectile;
    }

    private Entity spawn(String id, Vec3 at, Vec3 velocity) { return server.spawn(entity(id), at, velocity); }
}
