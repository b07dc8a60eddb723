// Stand-in for Minecraft's ClientLevel: the client's copy of a level, which runs no server hooks.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public final class ClientLevel extends Level {
    public ClientLevel() { super(true, null); }
}
