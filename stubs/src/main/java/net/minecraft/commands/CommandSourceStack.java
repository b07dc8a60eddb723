// Stand-in for Minecraft's CommandSourceStack: a player running a command, with their level,
// position and permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public ServerLevel m_81372_() { return (ServerLevel) player.m_9236_(); }
    public Vec3 m_81371_() { return player.m_20182_(); }
    public boolean m_6761_(int level) { return player.permissionLevel >= level; }

    /** A reply in the player's chat; broadcasting to operators is not modelled. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { player.m_5661_(message.get(), false); }
}
