// Stand-in for Minecraft's BlockEntityRendererProvider: makes a renderer when the client's renderers load.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    /** What the game hands a new renderer; the siren's renderer needs none of it. */
    final class Context {}
}
