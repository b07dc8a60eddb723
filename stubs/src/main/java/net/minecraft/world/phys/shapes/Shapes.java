// Stand-in for Minecraft's Shapes: joins voxel shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private Shapes() {}

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        // Boxes are only listed, not merged as in Minecraft, so overlaps stay.
        List<AABB> boxes = new ArrayList<>(first.boxes());
        for (VoxelShape shape : others) boxes.addAll(shape.boxes());
        return new VoxelShape(boxes);
    }
}
