/*
 * Stores every known siren for a level as persistent saved data named valtalor_sirens, keyed by
 * immutable block position in insertion order. Each Node carries the alarm's until game tick, the
 * last threat position and a label. activate and clearAlarm replace a node with a new record
 * rather than changing it, and every change marks the data dirty so it is written out. load reads
 * at most 2048 entries, and register evicts the oldest once 2048 are held.
 */
package ru.valtalor.siren;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public final class SirenData extends SavedData {
    /**
     * until is compared with game time; register and clearAlarm both set it to 0.
     */
    public record Node(BlockPos pos, long until, double threatX, double threatY, double threatZ, String threatLabel) {
        public Vec3 threatPos() { return new Vec3(threatX, threatY, threatZ); }
    }

    private final Map<BlockPos, Node> nodes = new LinkedHashMap<>();

    public static SirenData get(ServerLevel level) {
        return level.m_8895_().m_164861_(SirenData::load, SirenData::new, "valtalor_sirens");
    }

    public static SirenData load(CompoundTag tag) {
        SirenData data = new SirenData();
        // Type 10 limits the list to compound entries, and at most 2048 of them are read.
        ListTag list = tag.m_128437_("Sirens", 10);
        for (int i = 0; i < Math.min(list.size(), 2048); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Entries without a long Pos are skipped, and positions beyond 29,999,984 in X or Z
            // are dropped below.
            if (!entry.m_128425_("Pos", 4)) continue;
            BlockPos pos = BlockPos.m_122022_(entry.m_128454_("Pos")).m_7949_();
            if (Math.abs((long) pos.m_123341_()) > 29_999_984L || Math.abs((long) pos.m_123343_()) > 29_999_984L) continue;
            // An empty or missing Label falls back to the default label.
            String label = entry.m_128461_("Label");
            data.nodes.put(pos, new Node(pos, entry.m_128454_("Until"), entry.m_128459_("TX"), entry.m_128459_("TY"),
                    entry.m_128459_("TZ"), label.isEmpty() ? "Воздушная цель" : label));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("Version", 1);
        ListTag list = new ListTag();
        for (Node node : this.nodes.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("Pos", node.pos.m_121878_());
            entry.m_128356_("Until", node.until);
            entry.m_128347_("TX", node.threatX);
            entry.m_128347_("TY", node.threatY);
            entry.m_128347_("TZ", node.threatZ);
            // A null label is saved as empty, and load turns it back into the default label.
            entry.m_128359_("Label", node.threatLabel == null ? "" : node.threatLabel);
            list.add(entry);
        }
        tag.m_128365_("Sirens", list);
        return tag;
    }

    public List<Node> all() { return new ArrayList<>(this.nodes.values()); }
    public Node node(BlockPos pos) { return this.nodes.get(pos); }

    public List<Node> nearby(BlockPos origin, int radius) {
        // Squared distances avoid square roots: radius 10 gives 100, so a node 6 and 8 blocks off
        // on two axes (36+64=100) is included. Results are sorted nearest first.
        double rr = (double) radius * radius;
        return this.nodes.values().stream().filter(node -> node.pos.m_123331_(origin) <= rr)
                .sorted(Comparator.comparingDouble(node -> node.pos.m_123331_(origin))).toList();
    }

    public void register(BlockPos pos) {
        BlockPos key = pos.m_7949_();
        if (this.nodes.containsKey(key)) return;
        // At 2048 entries the first-inserted position is evicted, since LinkedHashMap iterates in
        // insertion order.
        if (this.nodes.size() >= 2048) this.nodes.remove(this.nodes.keySet().iterator().next());
        // A new node points its threat at the block centre, with until 0.
        this.nodes.put(key, new Node(key, 0L, key.m_123341_() + 0.5, key.m_123342_() + 0.5, key.m_123343_() + 0.5,
                "Нет угроз"));
        this.m_77762_();
    }

    public void unregister(BlockPos pos) { if (this.nodes.remove(pos) != null) this.m_77762_(); }

    public Node activate(BlockPos pos, long until, Vec3 threat, String label) {
        BlockPos key = pos.m_7949_();
        Node node = new Node(key, until, threat.f_82479_, threat.f_82480_, threat.f_82481_,
                label == null ? "Воздушная цель" : label);
        // Replaces any node at the position while keeping its place in the map order, or appends a
        // new one.
        this.nodes.put(key, node);
        this.m_77762_();
        return node;
    }

    public Node clearAlarm(BlockPos pos) {
        Node old = this.nodes.get(pos);
        if (old == null) return null;
        // The threat position is kept, while until drops to 0 and the label is replaced.
        Node cleared = new Node(old.pos, 0L, old.threatX, old.threatY, old.threatZ, "Небо чисто");
        this.nodes.put(old.pos, cleared);
        this.m_77762_();
        return cleared;
    }
}
