// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private boolean sneaking;

    protected Player(Level level) { super(EntityType.of("minecraft:player"), level); }

    public boolean m_6144_() { return sneaking; }
    public void m_20260_(boolean value) { sneaking = value; }

    /** A message in chat, or above the hotbar when actionBar is set. */
    public abstract void m_5661_(Component message, boolean actionBar);
}
