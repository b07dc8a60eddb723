// Stand-in for Minecraft's CompoundTag: typed values by key.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** The game's type ids: 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    static int type(Object value) {
        return value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Double ? 6
                : value instanceof String ? 8 : value instanceof ListTag ? 9 : value instanceof CompoundTag ? 10
                : value instanceof int[] ? 11 : 0;
    }

    public boolean m_128425_(String key, int type) { return values.containsKey(key) && type(values.get(key)) == type; }
    public long m_128454_(String key) { return values.get(key) instanceof Long l ? l : 0L; }
    public double m_128459_(String key) { return values.get(key) instanceof Double d ? d : 0.0D; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }
    public void m_128473_(String key) { values.remove(key); }

    /** The stored compound, or a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** A UUID is kept as four ints. */
    public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || type(l.get(0)) == type) ? l : new ListTag();
    }
}
