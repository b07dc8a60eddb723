/*
 * Starts the mod through standin.Loader and checks what that start leaves behind: registry
 * entries, creative-tab contents, the config spec, the server command, the block-entity renderer
 * and the title-screen button. A second test writes a config file before loading and reads back
 * each value, including out-of-range ones. A third calls the item's tooltip hook and checks its
 * two lines and their colours.
 */
package ru.valtalor.siren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Loader;
import standin.Server;

/** Jobs 1, 2 and 12: the mod as the loader starts it, its config file and its lang file. */
class LoaderTest {
    /**
     * JUnit gives each test a fresh empty directory here, and the config file of the second test
     * goes in its config subfolder.
     */
    @TempDir
    Path gameDir;

    @Test
    void theLoaderBuildsTheModRegistersItsEntriesAndSubscribesItsHandlers() throws Exception {
        Loader loader = new Loader(Dist.CLIENT, gameDir);
        // The block, item and block entity type share the id air_siren, and each registry must
        // return the very object SirenMod holds.
        assertSame(SirenMod.SIREN_BLOCK.get(), ForgeRegistries.BLOCKS.getValue(id("air_siren")));
        assertSame(SirenMod.SIREN_ITEM.get(), ForgeRegistries.ITEMS.getValue(id("air_siren")));
        assertSame(SirenMod.SIREN_BE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("air_siren")));
        assertSame(SirenMod.AIR_SIREN_WAIL.get(), ForgeRegistries.SOUND_EVENTS.getValue(id("air_siren_wail")));
        // The clear sound is checked by comparing what m_11660_ returns with its id, not by a
        // registry lookup.
        assertEquals(id("air_siren_clear"), SirenMod.AIR_SIREN_CLEAR.get().m_11660_());
        // The item must be the only entry in exactly these two tabs; a tab it never joins, such as
        // BUILDING_BLOCKS, must give an empty list, not null.
        assertEquals(List.of(SirenMod.SIREN_ITEM.get()), loader.tabs.get(CreativeModeTabs.f_257028_));
        assertEquals(List.of(SirenMod.SIREN_ITEM.get()), loader.tabs.get(CreativeModeTabs.f_256869_));
        assertEquals(List.of(), loader.tabs.get(CreativeModeTabs.BUILDING_BLOCKS));
        // The spec must be registered under valtalor-siren.toml, the same file name the second
        // test writes.
        assertSame(SirenConfig.SPEC, ModLoadingContext.get().configs.get("valtalor-siren.toml"));
        // SirenMod's own handlers: its command is there once the server starts.
        new Server().run("valtalor_siren status");
        // SirenClientEvents and ValtalorMenu, on the client.
        assertTrue(loader.renderers.containsKey(SirenMod.SIREN_BE.get()));
        // Opening a title screen runs the client handlers; the label is matched case-sensitively
        // here, unlike the case-insensitive lookup in ClientJobsTest.
        Minecraft.m_91087_().m_91152_(new TitleScreen());
        assertTrue(Minecraft.m_91087_().f_91080_.m_6702_().stream()
                .anyMatch(w -> ((AbstractWidget) w).m_6035_().getString().equals("SIRENMODS.example")));
    }

    @Test
    void theConfigFileSetsEachValueAndABadOneFallsBackToItsDefault() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Path file = gameDir.resolve("config/valtalor-siren.toml");
        // hearRadius = 500 is outside the accepted range, so the assertions expect its default 96,
        // while every other key keeps the value written.
        Files.writeString(file, """
                radarRadius = 64
                hearRadius = 500
                quietSeconds = 20
                waveIntervalTicks = 40
                syncVillagerShelter = false
                actionbarAlerts = false
                technologyMods = ["mymod"]
                """);
        new Loader(Dist.DEDICATED_SERVER, gameDir);
        assertEquals(64, SirenConfig.RADAR_RADIUS.get());
        assertEquals(96, SirenConfig.HEAR_RADIUS.get());
        assertEquals(20, SirenConfig.QUIET_SECONDS.get());
        assertEquals(40, SirenConfig.WAVE_INTERVAL_TICKS.get());
        assertFalse(SirenConfig.SYNC_VILLAGER_SHELTER.get());
        assertFalse(SirenConfig.ACTIONBAR_ALERTS.get());
        assertEquals(List.of("mymod"), SirenConfig.TECH_MODS.get());

        // Rewriting and reloading shows two fallbacks: radarRadius 8 is out of range and returns
        // to 128, and one rejected entry, "Bad Mod", makes the whole list revert to the four
        // default ids, dropping "mymod" as well.
        Files.writeString(file, "radarRadius = 8\ntechnologyMods = [\"mymod\", \"Bad Mod\"]\n");
        new Loader(Dist.DEDICATED_SERVER, gameDir);
        assertEquals(128, SirenConfig.RADAR_RADIUS.get());
        assertEquals(List.of("superbwarfare", "vvp", "wrbdrones", "warborn_drones"), SirenConfig.TECH_MODS.get());
    }

    @Test
    void theItemTooltipShowsTheTwoHintsOfTheLangFile() throws Exception {
        new Loader(Dist.CLIENT, gameDir);
        List<Component> lines = new ArrayList<>();
        // The second and fourth arguments are null, so the hook must build both hint lines without
        // them.
        SirenMod.SIREN_ITEM.get().m_7373_(new ItemStack(), null, lines, null);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).getString().startsWith("Radar mode: "));
        assertTrue(lines.get(1).getString().startsWith("Manual mode: "));
        // The first hint is grey and the second dark grey.
        assertEquals(ChatFormatting.GRAY, ((MutableComponent) lines.get(0)).color());
        assertEquals(ChatFormatting.DARK_GRAY, ((MutableComponent) lines.get(1)).color());
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(SirenMod.ID, path);
    }
}
