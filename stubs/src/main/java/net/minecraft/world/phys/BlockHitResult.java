// Stand-in for Minecraft's BlockHitResult: where a click hit a block; the siren reads none of it.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(Vec3 location, BlockPos pos) {}
