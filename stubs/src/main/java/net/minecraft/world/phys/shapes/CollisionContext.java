// Stand-in for Minecraft's CollisionContext: who asks for a shape; the siren's shape ignores it.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {}
