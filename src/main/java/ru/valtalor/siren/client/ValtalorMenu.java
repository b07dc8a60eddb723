/*
 * Adjusts the pause and title screens after they build their widgets, so that only the title
 * screen carries a link button to the mod's site. On the pause screen, every widget whose message
 * mentions the site host is removed. On the title screen, visible widgets are split into existing
 * site buttons and occupied areas. Extra site buttons are removed, and if there is none,
 * MenuButtonLayout places a new one that asks for confirmation before opening WEBSITE.
 */
package ru.valtalor.siren.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
   modid = "valtalor_siren",
   value = {Dist.CLIENT}
)
public final class ValtalorMenu {
   public static final String WEBSITE = "https://sirenmods.example";

   private ValtalorMenu() {
   }

   // Lowest priority makes this run after other handlers have added their widgets, so it can see
   // them and avoid them.
   @SubscribeEvent(
      priority = EventPriority.LOWEST
   )
   public static void initialized(ScreenEvent.Init.Post event) {
      Screen screen = event.getScreen();
      if (screen instanceof PauseScreen) {
         List<AbstractWidget> siteButtons = new ArrayList<>();

         for(GuiEventListener listener : event.getListenersList()) {
            // Matching is case-insensitive on the message string, so any widget that shows the
            // host name is removed, whatever its type.
            if (listener instanceof AbstractWidget widget && widget.m_6035_().getString().toLowerCase(Locale.ROOT).contains("sirenmods.example")) {
               siteButtons.add(widget);
            }
         }

         // Widgets are removed after the scan rather than during it, so the listener list is not
         // changed while it is being iterated.
         for(AbstractWidget widget : siteButtons) {
            event.removeListener(widget);
         }
      } else {
         if (!(screen instanceof TitleScreen)) {
            return;
         }

         List<AbstractWidget> siteButtons = new ArrayList<>();
         List<MenuButtonLayout.Rect> occupied = new ArrayList<>();

         for(GuiEventListener listener : event.getListenersList()) {
            // Only widgets with f_93624_ set are considered, so the others neither count as
            // duplicates nor block placement.
            if (listener instanceof AbstractWidget widget && widget.f_93624_) {
               if (widget.m_6035_().getString().toLowerCase(Locale.ROOT).contains("sirenmods.example")) {
                  siteButtons.add(widget);
               } else {
                  occupied.add(new MenuButtonLayout.Rect(widget.m_252754_(), widget.m_252907_(), widget.m_5711_(), widget.m_93694_()));
               }
            }
         }

         // keep only the first existing site button on the title screen
         if (!siteButtons.isEmpty()) {
            for(int i = 1; i < siteButtons.size(); ++i) {
               event.removeListener(siteButtons.get(i));
            }
         } else {
            // Placement uses the screen size fields and the rectangles of every other considered
            // widget, so the new button avoids all of them.
            MenuButtonLayout.Rect placement = MenuButtonLayout.place(screen.f_96543_, screen.f_96544_, occupied);
            // A null result means no slot fits, and the screen is left without a new button.
            if (placement == null) {
               return;
            }

            event.addListener(
               Button.m_253074_(
                        Component.m_237113_("SIRENMODS.example"),
                        b -> {
                           Minecraft client = Minecraft.m_91087_();
                           client.m_91152_(
                              new ConfirmLinkScreen(
                                 accepted -> {
                                    if (accepted) {
                                       Util.m_137581_().m_137646_(WEBSITE);
                                    }

                                    client.m_91152_(screen);
                                 },
                                 WEBSITE,
                                 true
                              )
                           );
                        }
                     )
                     .m_252987_(placement.x(), placement.y(), placement.width(), placement.height())
                  .m_257505_(Tooltip.m_257550_(Component.m_237113_("Моды и обновления на SIRENMODS.example")))
                  .m_253136_()
            );
         }
      }
   }
}
