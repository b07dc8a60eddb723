// Stand-in for Minecraft's client: shows one screen at a time in a 427x240 window.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen f_91080_;
    public int width = 427, height = 240;

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Shows a screen: it lays out its own widgets, then other mods may change them. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) return;
        screen.m_6575_(width, height);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }
}
