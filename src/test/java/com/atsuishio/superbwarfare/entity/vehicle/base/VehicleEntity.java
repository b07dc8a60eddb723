package com.atsuishio.superbwarfare.entity.vehicle.base;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Test data: the vehicle base class SirenTechnology knows by name. */
public class VehicleEntity extends Entity {
    public VehicleEntity(EntityType type, Level level) { super(type, level); }
}
