// Stand-in for Minecraft's ConfirmLinkScreen: asks whether to open a link and answers the callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

public final class ConfirmLinkScreen extends Screen {
    private final Consumer<Boolean> callback;

    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) { this.callback = callback; }

    /** The player's answer: yes opens the link. */
    public void answer(boolean yes) { callback.accept(yes); }
}
