// Stand-in for Minecraft's AbstractWidget: a labelled box on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean f_93624_ = true;
    /**
     * Position and size are fixed here, unlike Minecraft's widget, which can be moved and resized.
     */
    private final int x, y, width, height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public Component m_6035_() { return message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return width; }
    public int m_93694_() { return height; }

    @Override
    public String toString() { return "[" + message.getString() + "] at " + x + "," + y + " size " + width + "x" + height; }
}
