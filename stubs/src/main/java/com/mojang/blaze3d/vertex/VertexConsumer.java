// Stand-in for Mojang's VertexConsumer: keeps each vertex it is given, its position already
// through the pose matrix, with its uv and light.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class VertexConsumer {
    public record Vertex(Vector3f position, float u, float v, int light) {}

    public final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private float u, v;
    private int light;

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        position = matrix.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    /**
     * This stub drops colour here, and overlay and normal below, which Minecraft's consumers write
     * into each vertex.
     */
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    public VertexConsumer m_86008_(int overlay) { return this; }
    public VertexConsumer m_85969_(int light) { this.light = light; return this; }
    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) { return this; }
    public void m_5752_() { vertices.add(new Vertex(position, u, v, light)); }
}
