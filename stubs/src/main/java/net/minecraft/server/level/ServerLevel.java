// Stand-in for Minecraft's ServerLevel: the server's level, with its saved data and players.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class ServerLevel extends Level {
    private final DimensionDataStorage storage;

    /** A new level, or with before one that loads what that level saved, as after a restart. */
    public ServerLevel(ServerLevel before) {
        super(false, before);
        storage = new DimensionDataStorage(before == null ? new HashMap<>() : before.storage.saved());
    }

    public DimensionDataStorage m_8895_() { return storage; }

    public List<ServerPlayer> m_6907_() {
        return entities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }
}
