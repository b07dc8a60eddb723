// The stand-in host's server, playing the game's part: one overworld and one player. It ticks the
// level, adds entities, sets off blasts and runs commands, posting the events the game posts.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class Server {
    public ServerLevel overworld;
    public ServerPlayer player;
    private CommandDispatcher<CommandSourceStack> commands;

    public Server() { start(new ServerLevel(null), new Vec3(0.5, 64, 0.5), 4); }

    private void start(ServerLevel level, Vec3 playerAt, int permissionLevel) {
        overworld = level;
        player = spawn(new ServerPlayer(level), playerAt, new Vec3(0, 0, 0));
        player.permissionLevel = permissionLevel;
        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** Runs a command line, without its slash, as the player. */
    public int run(String line) throws CommandSyntaxException { return commands.execute(line, new CommandSourceStack(player)); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, overworld));
            overworld.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, overworld));
        }
    }

    public <T extends Entity> T spawn(T entity, Vec3 at, Vec3 velocity) {
        entity.m_146884_(at);
        entity.m_20256_(velocity);
        entity.m_9236_().m_7967_(entity);
        return entity;
    }

    public void explode(Entity source, Vec3 at) {
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(overworld, new Explosion(source, at)));
    }

    /** The player's right-click on a block with the main hand. */
    public void use(BlockPos pos, boolean sneaking) {
        player.m_20260_(sneaking);
        BlockState state = overworld.m_8055_(pos);
        state.m_60734_().m_6227_(state, overworld, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), pos));
    }

    public void stop() {
        overworld.m_8895_().m_78151_();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(overworld));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    /** Stops, then starts again on what the level saved: its blocks, clock and saved data. */
    public void restart() {
        stop();
        start(new ServerLevel(overworld), player.m_20182_(), player.permissionLevel);
    }
}
