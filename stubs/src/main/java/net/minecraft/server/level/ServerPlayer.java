// Stand-in for Minecraft's ServerPlayer: keeps the messages it was shown for the host to print.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ServerPlayer extends Player {
    public final List<String> messages = new ArrayList<>();
    /** 4 is a server operator, 0 anyone. */
    public int permissionLevel = 4;

    public ServerPlayer(Level level) { super(level); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
