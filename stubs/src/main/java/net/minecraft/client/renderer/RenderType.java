// Stand-in for Minecraft's RenderType: drawing with one texture, which must exist on the classpath.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(ResourceLocation texture) {
    public static RenderType m_110446_(ResourceLocation texture) {
        if (RenderType.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        return new RenderType(texture);
    }
}
