// Stand-in for Minecraft's TitleScreen: the main menu, with its buttons in the centre column.
package net.minecraft.client.gui.screens;

public final class TitleScreen extends Screen {
    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 100, y = f_96544_ / 4 + 48;
        add("Singleplayer", x, y, 200);
        add("Multiplayer", x, y + 24, 200);
        add("Mods", x, y + 48, 98);
        add("Minecraft Realms", x + 102, y + 48, 98);
        add("Options...", x, y + 84, 98);
        add("Quit Game", x + 102, y + 84, 98);
    }
}
