// Stand-in for Forge's ScreenEvent: Init.Post follows a screen's layout and may change its widgets.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Init extends ScreenEvent {
        Init(Screen screen) { super(screen); }

        public List<GuiEventListener> getListenersList() { return List.copyOf(getScreen().m_6702_()); }
        /**
         * This stub only appends to m_6702_, whereas Forge passes the widget to the screen, which
         * also adds it to what it draws and narrates.
         */
        public void addListener(GuiEventListener listener) { getScreen().m_6702_().add(listener); }
        public void removeListener(GuiEventListener listener) { getScreen().m_6702_().remove(listener); }

        public static final class Post extends Init {
            public Post(Screen screen) { super(screen); }
        }
    }
}
