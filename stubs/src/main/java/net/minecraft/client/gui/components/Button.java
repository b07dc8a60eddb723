// Stand-in for Minecraft's Button: a widget that runs an action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public final class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Builder b) {
        super(b.x, b.y, b.width, b.height, b.message);
        onPress = b.onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void m_5691_() { onPress.m_93750_(this); }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        // A tooltip shows while the mouse hovers; the stand-in has no mouse.
        public Builder m_257505_(Tooltip tooltip) { return this; }
        public Button m_253136_() { return new Button(this); }
    }
}
