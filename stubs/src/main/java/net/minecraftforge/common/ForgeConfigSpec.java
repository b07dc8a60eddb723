// Stand-in for Forge's ForgeConfigSpec: named values with defaults; a loaded value that fails its
// check falls back to the default.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Takes each value from the config, or its default when missing or invalid. */
    public void load(UnmodifiableConfig config) {
        // This stub only sets the values in memory, whereas Forge also corrects the file's missing
        // or invalid entries and writes them back.
        for (ConfigValue<?> value : values) value.load(config.get(value.name));
    }

    public static class ConfigValue<T> {
        private final String name;
        private final T fallback;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private T value;

        ConfigValue(String name, T fallback, Predicate<Object> valid, Function<Object, T> read) {
            this.name = name;
            this.fallback = this.value = fallback;
            this.valid = valid;
            this.read = read;
        }

        /**
         * Before load this stub returns the default, whereas Forge throws IllegalStateException
         * because no config has been loaded yet.
         */
        public T get() { return value; }

        private void load(Object raw) { value = raw != null && valid.test(raw) ? read.apply(raw) : fallback; }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String name, int fallback, int min, int max) {
            super(name, fallback, o -> o instanceof Integer || o instanceof Long
                    ? ((Number) o).longValue() >= min && ((Number) o).longValue() <= max : false, o -> ((Number) o).intValue());
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean fallback) { super(name, fallback, Boolean.class::isInstance, Boolean.class::cast); }
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Forge writes comments into a config file it creates; this stand-in only reads files.
        public Builder comment(String comment) { return this; }

        public IntValue defineInRange(String name, int fallback, int min, int max) {
            return add(new IntValue(name, fallback, min, max));
        }

        public BooleanValue define(String name, boolean fallback) { return add(new BooleanValue(name, fallback)); }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> fallback,
                                                                      Predicate<Object> elementValid) {
            return add(new ConfigValue<>(name, fallback, o -> o instanceof List<?> l && l.stream().allMatch(elementValid),
                    o -> (List<? extends T>) o));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
    }
}
