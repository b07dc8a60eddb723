/*
 * Registers AirSirenRenderer for the SIREN_BE block entity type on the mod event bus, on the
 * client side only.
 */
package ru.valtalor.siren.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.valtalor.siren.SirenMod;

@Mod.EventBusSubscriber(
   modid = "valtalor_siren",
   bus = Mod.EventBusSubscriber.Bus.MOD,
   value = {Dist.CLIENT}
)
public final class SirenClientEvents {
   private SirenClientEvents() {
   }

   @SubscribeEvent
   public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
      event.registerBlockEntityRenderer(SirenMod.SIREN_BE.get(), AirSirenRenderer::new);
   }
}
