// Stand-in for Minecraft's Screen: a full-window menu laid out for the window's size.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_, f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();

    /** Lays the screen out anew for a window of that size. */
    public void m_6575_(int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    public List<GuiEventListener> m_6702_() { return children; }

    protected void add(String label, int x, int y, int width) {
        children.add(Button.m_253074_(Component.m_237113_(label), b -> {}).m_252987_(x, y, width, 20).m_253136_());
    }
}
