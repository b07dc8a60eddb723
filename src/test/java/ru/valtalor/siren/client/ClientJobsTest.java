/*
 * Exercises the client side after a client-side load: the siren's head and rotor turning per tick,
 * what the block-entity renderer draws, and the site button the mod adds to the title screen.
 * Block entities are ticked in a fresh ClientLevel, and drawing is captured by PoseStack and
 * MultiBufferSource, which keep what they are given. The result of pressing the link button is
 * read from standard output.
 */
package ru.valtalor.siren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import ru.valtalor.siren.AirSirenBlock;
import ru.valtalor.siren.AirSirenBlockEntity;
import ru.valtalor.siren.SirenMod;
import standin.Loader;

/** The client's jobs (13 to 15), with the mod as the loader starts it on a client. */
class ClientJobsTest {
    private static final BlockPos POS = new BlockPos(3, 64, 3);

    @TempDir
    Path gameDir;
    /**
     * Kept so the render test can fetch the renderer provider the mod registered.
     */
    Loader loader;

    @BeforeEach
    void start() throws Exception { loader = new Loader(Dist.CLIENT, gameDir); }

    @Test
    void theHeadAndRotorTurnFastInAlarmSlowlyInRadarModeAndNotInManualMode() {
        BlockState radar = SirenMod.SIREN_BLOCK.get().m_49966_();
        // Per-tick turn in degrees: in alarm the head turns 12 and the rotor 34 with dust, radar
        // mode idles at 2.2 and 6, and manual mode holds still.
        assertTurning(radar.m_61124_(AirSirenBlock.ALARM, true), 12, 34, true);
        assertTurning(radar, 2.2F, 6, false);
        assertTurning(radar.m_61124_(AirSirenBlock.MANUAL_MODE, true), 0, 0, false);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void theRendererDrawsFifteenBoxesWithTheTextureAndLightOfTheState() {
        BlockEntityRendererProvider provider = loader.renderers.get(SirenMod.SIREN_BE.get());
        for (boolean alarm : new boolean[] {false, true}) {
            // The block entity is ticked 5 times, then drawn at partial tick 0.5 with packed light
            // 7 for the rest of the model.
            AirSirenBlockEntity siren = tick(SirenMod.SIREN_BLOCK.get().m_49966_().m_61124_(AirSirenBlock.ALARM, alarm), 5).siren;
            PoseStack poses = new PoseStack();
            MultiBufferSource buffers = new MultiBufferSource();
            provider.m_173570_(new BlockEntityRendererProvider.Context()).m_6922_(siren, 0.5F, poses, buffers, 7, 0);
            // The renderer must pop every pose it pushes.
            assertTrue(poses.m_85851_());
            assertEquals(1, buffers.buffers.size());
            // There is only one buffer, and its texture switches to the active head texture in
            // alarm.
            String texture = buffers.buffers.keySet().iterator().next().texture().toString();
            assertEquals(alarm ? "valtalor_siren:textures/entity/air_siren_head_active.png"
                    : "valtalor_siren:textures/entity/air_siren_head.png", texture);
            List<VertexConsumer.Vertex> vertices = buffers.buffers.values().iterator().next().vertices;
            // 15 boxes × 6 faces × 4 vertices = 360.
            assertEquals(15 * 6 * 4, vertices.size());
            // The four rotor bars and the beacon glow at full brightness in alarm.
            assertEquals(alarm ? 5 * 24 : 0, vertices.stream().filter(v -> v.light() == 15728880).count());
        }
    }

    @Test
    void theTitleScreenGainsOneSiteButtonThatOpensTheSiteOnlyWhenAccepted() {
        Minecraft client = Minecraft.m_91087_();
        TitleScreen title = new TitleScreen();
        // Setting the same title screen twice runs its init again, and there must still be just
        // one site button.
        client.m_91152_(title);
        client.m_91152_(title);
        List<Button> site = siteButtons(title);
        assertEquals(1, site.size());
        // The site button may not overlap any other widget.
        for (AbstractWidget other : widgets(title)) assertTrue(other == site.get(0) || !rect(other).overlaps(rect(site.get(0))));
        // Declining prints nothing and the client returns to the title screen; accepting prints
        // the link and also returns there.
        assertEquals("", pressAndAnswer(site.get(0), false));
        assertSame(title, client.f_91080_);
        assertEquals("Opening link: https://sirenmods.example", pressAndAnswer(siteButtons(title).get(0), true).trim());
        assertSame(title, client.f_91080_);
    }

    @Test
    void thePauseScreenKeepsNoSiteButtonAndTheTitleScreenNoSecond() {
        // This listener puts a foreign button with the same label on every screen; the pause
        // screen must end with none and the title screen with just one.
        MinecraftForge.EVENT_BUS.addListener((ScreenEvent.Init.Post event) -> {
            event.addListener(Button.m_253074_(Component.m_237113_("sirenmods.example"), b -> {}).m_252987_(4, 4, 60, 20).m_253136_());
        });
        Minecraft.m_91087_().m_91152_(new PauseScreen());
        assertEquals(List.of(), siteButtons(Minecraft.m_91087_().f_91080_));
        Minecraft.m_91087_().m_91152_(new TitleScreen());
        assertEquals(1, siteButtons(Minecraft.m_91087_().f_91080_).size());
    }

    /**
     * Pairs the block entity with its level, whose particle list shows whether dust was made.
     */
    private record Ticked(AirSirenBlockEntity siren, ClientLevel level) {}

    /**
     * Places the state at POS in a new ClientLevel, ticks the level the given number of times and
     * returns the block entity there.
     */
    private static Ticked tick(BlockState state, int ticks) {
        ClientLevel level = new ClientLevel();
        level.m_7731_(POS, state, 3);
        for (int i = 0; i < ticks; i++) level.tick();
        return new Ticked((AirSirenBlockEntity) level.m_7702_(POS), level);
    }

    private static void assertTurning(BlockState state, float head, float rotor, boolean dust) {
        // After 200 ticks, each angle's change between partial ticks 0 and 1 is one tick's turn,
        // passed through Mth.m_14177_ and compared within 0.001.
        Ticked ticked = tick(state, 200);
        AirSirenBlockEntity siren = ticked.siren;
        assertEquals(head, Mth.m_14177_(siren.getHeadAngle(1) - siren.getHeadAngle(0)), 1e-3);
        assertEquals(rotor, Mth.m_14177_(siren.getRotorAngle(1) - siren.getRotorAngle(0)), 1e-3);
        assertEquals(dust, !ticked.level.particles.isEmpty());
    }

    /**
     * Widget bounds as a Rect, so the overlap check can use MenuButtonLayout's rectangle type.
     */
    private static MenuButtonLayout.Rect rect(AbstractWidget w) {
        return new MenuButtonLayout.Rect(w.m_252754_(), w.m_252907_(), w.m_5711_(), w.m_93694_());
    }

    private static List<AbstractWidget> widgets(Screen screen) {
        return screen.m_6702_().stream().map(AbstractWidget.class::cast).toList();
    }

    private static List<Button> siteButtons(Screen screen) {
        // Labels are matched ignoring case, so SIRENMODS.example counts as well.
        return widgets(screen).stream().filter(w -> w.m_6035_().getString().equalsIgnoreCase("sirenmods.example"))
                .map(Button.class::cast).toList();
    }

    /** Presses the button, answers the link screen it opens, and gives what was printed. */
    private static String pressAndAnswer(Button button, boolean yes) {
        // The answer's effect is seen only in what gets printed, so System.out is swapped for a
        // buffer and restored in finally, even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Pressing must open a ConfirmLinkScreen, which is then answered yes or no.
            button.m_5691_();
            assertInstanceOf(ConfirmLinkScreen.class, Minecraft.m_91087_().f_91080_);
            ((ConfirmLinkScreen) Minecraft.m_91087_().f_91080_).answer(yes);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
