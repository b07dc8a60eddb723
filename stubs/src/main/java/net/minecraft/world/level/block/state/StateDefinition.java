// Stand-in for Minecraft's StateDefinition: the properties a block's states have.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class StateDefinition<O, S> {
    private final O owner;
    private final List<BooleanProperty> properties;

    private StateDefinition(O owner, List<BooleanProperty> properties) { this.owner = owner; this.properties = properties; }

    /** A state with every property false. */
    @SuppressWarnings("unchecked")
    public S m_61090_() {
        Map<BooleanProperty, Boolean> values = new LinkedHashMap<>();
        for (BooleanProperty property : properties) values.put(property, false);
        // Makes a new state on each call, whereas Minecraft builds every combination of values
        // once and returns the same first state.
        return (S) new BlockState((Block) owner, values);
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final List<BooleanProperty> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(BooleanProperty... added) { properties.addAll(List.of(added)); return this; }

        public StateDefinition<O, S> build() { return new StateDefinition<>(owner, properties); }
    }
}
