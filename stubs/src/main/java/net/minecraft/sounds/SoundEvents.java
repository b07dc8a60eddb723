// Stand-in for Minecraft's SoundEvents: the game's click sound.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private static final SoundEvent CLICK = SoundEvent.m_262824_(ResourceLocation.m_135820_("ui.button.click"));
    public static final Supplier<SoundEvent> f_12490_ = () -> CLICK;

    private SoundEvents() {}
}
