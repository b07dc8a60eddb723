// Stand-in for Minecraft's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class BlockState {
    private final Block block;
    private final Map<BooleanProperty, Boolean> values;

    BlockState(Block block, Map<BooleanProperty, Boolean> values) { this.block = block; this.values = values; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_61138_(BooleanProperty property) { return values.containsKey(property); }
    public int m_60791_() { return block.lightEmission(this); }

    public Boolean m_61143_(BooleanProperty property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property);
        return values.get(property);
    }

    public BlockState m_61124_(BooleanProperty property, Boolean value) {
        m_61143_(property);
        Map<BooleanProperty, Boolean> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Minecraft returns one shared instance for each combination of values. Here each call
        // makes a new object, so only equals matches two states.
        return new BlockState(block, changed);
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
