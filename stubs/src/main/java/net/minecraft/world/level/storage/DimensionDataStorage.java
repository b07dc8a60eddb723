// Stand-in for Minecraft's DimensionDataStorage: one saved data per name, written to its tags on save.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
    private final Map<String, CompoundTag> saved;
    private final Map<String, SavedData> live = new HashMap<>();

    /** saved plays the level's folder on disk: the tags written by m_78151_, by name. */
    public DimensionDataStorage(Map<String, CompoundTag> saved) { this.saved = saved; }

    public Map<String, CompoundTag> saved() { return saved; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = live.get(name);
        if (data == null) live.put(name, data = saved.containsKey(name) ? load.apply(saved.get(name)) : create.get());
        return (T) data;
    }

    /** Saves every dirty data. */
    public void m_78151_() {
        live.forEach((name, data) -> {
            if (data.m_77764_()) saved.put(name, data.m_7176_(new CompoundTag()));
            data.m_77760_(false);
        });
    }
}
