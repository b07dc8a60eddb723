// Stand-in for Minecraft's PauseScreen: the game menu, with its buttons in the centre column.
package net.minecraft.client.gui.screens;

public final class PauseScreen extends Screen {
    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 102, y = f_96544_ / 4 + 8;
        add("Back to Game", x, y, 204);
        add("Options...", x, y + 48, 98);
        add("Save and Quit to Title", x, y + 72, 204);
    }
}
