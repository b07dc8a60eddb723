// The stand-in host's example: starts the mod as a client with its own server, reads one action a
// line from standard input and prints what the player would see and hear. The README lists the lines.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import ru.valtalor.siren.AirSirenBlockEntity;

public final class Example {
    private static Loader loader;
    private static Server server;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        loader = new Loader(Dist.CLIENT, Path.of("."));
        server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                act(line.trim(), line.trim().split("\\s+"));
            } catch (CommandSyntaxException e) {
                System.out.println("[chat] " + e.getMessage());
            } catch (Exception e) {
                System.out.println("Mistyped line (" + e + "): see the README for the lines it takes");
            }
            server.player.messages.forEach(System.out::println);
            server.player.messages.clear();
            server.overworld.sounds.forEach(sound -> System.out.println("[sound] " + sound));
            server.overworld.sounds.clear();
        }
        server.stop();
    }

    private static void act(String line, String[] w) throws Exception {
        switch (w[0]) {
            // Sets the player's permission level directly, without running a command; in the game
            // /op grants the server's operator level and /deop removes it.
            case "op", "deop" -> server.player.permissionLevel = w[0].equals("op") ? 4 : 0;
            case "place" -> set(w, ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_("valtalor_siren:air_siren")).m_49966_());
            case "redstone" -> set(w, Blocks.f_50330_.m_49966_());
            case "break" -> set(w, Blocks.f_50016_.m_49966_());
            case "use", "sneak-use" -> server.use(pos(w, 1), w[0].equals("sneak-use"));
            case "block" -> {
                BlockPos pos = pos(w, 1);
                BlockState state = server.overworld.m_8055_(pos);
                int signal = state.m_60734_().m_6378_(state, server.overworld, pos, Direction.UP);
                System.out.println(state + ", light " + state.m_60791_() + ", redstone signal " + signal);
            }
            case "spawn" -> server.spawn(new Entity(EntityType.of(w[1]), server.overworld), vec(w, 2), vec(w, 5));
            case "shoot" -> {
                Projectile projectile = new Projectile(EntityType.of(w[1]), server.overworld);
                if (w.length > 8) projectile.m_5602_(server.spawn(new LivingEntity(EntityType.of(w[8]), server.overworld), vec(w, 2), vec(w, 5).m_82490_(0)));
                server.spawn(projectile, vec(w, 2), vec(w, 5));
            }
            case "villager" -> server.spawn(new Villager(server.overworld), vec(w, 1), new Vec3(0, 0, 0));
            case "explode" -> server.explode(new Entity(EntityType.of(w[4]), server.overworld), vec(w, 1));
            case "tick" -> server.tick(Integer.parseInt(w[1]));
            case "save" -> server.overworld.m_8895_().m_78151_();
            case "restart" -> server.restart();
            case "title" -> show(new TitleScreen());
            case "pause" -> show(new PauseScreen());
            case "press" -> {
                String label = line.substring(6);
                Minecraft.m_91087_().f_91080_.m_6702_().stream()
                        .filter(b -> b instanceof Button button && button.m_6035_().getString().equals(label))
                        .map(Button.class::cast).findFirst().orElseThrow().m_5691_();
                shown();
            }
            case "yes", "no" -> {
                ((ConfirmLinkScreen) Minecraft.m_91087_().f_91080_).answer(w[0].equals("yes"));
                shown();
            }
            case "render" -> render(pos(w, 1), Integer.parseInt(w[4]));
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action");
                server.run(line.substring(1));
            }
        }
    }

    private static void set(String[] w, BlockState state) { server.overworld.m_7731_(pos(w, 1), state, 3); }

    private static BlockPos pos(String[] w, int at) { return BlockPos.m_274446_(vec(w, at)); }

    private static Vec3 vec(String[] w, int at) {
        return new Vec3(Double.parseDouble(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]));
    }

    private static void show(Screen screen) {
        Minecraft.m_91087_().m_91152_(screen);
        shown();
    }

    private static void shown() {
        var screen = Minecraft.m_91087_().f_91080_;
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        screen.m_6702_().forEach(widget -> System.out.println("  " + widget));
    }

    /** Copies the siren's current state into a client level, ticks it and draws it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void render(BlockPos pos, int ticks) {
        ClientLevel client = new ClientLevel();
        client.m_7731_(pos, server.overworld.m_8055_(pos), 3);
        for (int i = 0; i < ticks; i++) client.tick();
        BlockEntity entity = client.m_7702_(pos);
        BlockEntityRenderer renderer = ((BlockEntityRendererProvider) loader.renderers.get(entity.m_58903_()))
                .m_173570_(new BlockEntityRendererProvider.Context());
        MultiBufferSource buffers = new MultiBufferSource();
        renderer.m_6922_(entity, 1.0F, new PoseStack(), buffers, 0, 0);
        System.out.printf(Locale.ROOT, "Head at %.1f degrees, %d dust particles%n",
                ((AirSirenBlockEntity) entity).getHeadAngle(1.0F), client.particles.size());
        for (var buffer : buffers.buffers.entrySet()) {
            List<VertexConsumer.Vertex> vertices = new ArrayList<>(buffer.getValue().vertices);
            float[] min = {9, 9, 9}, max = {-9, -9, -9};
            for (VertexConsumer.Vertex v : vertices) {
                float[] p = {v.position().x, v.position().y, v.position().z};
                for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], p[i]); max[i] = Math.max(max[i], p[i]); }
            }
            RenderType type = buffer.getKey();
            System.out.printf(Locale.ROOT, "Texture %s: %d quads within %.2f %.2f %.2f .. %.2f %.2f %.2f%n", type.texture(),
                    vertices.size() / 4, min[0], min[1], min[2], max[0], max[1], max[2]);
        }
    }
}
