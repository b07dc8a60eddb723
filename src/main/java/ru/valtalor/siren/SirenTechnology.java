/*
 * Classifies entities for the siren using their registry id and their class hierarchy. id gives
 * the lowercase registry key. technology decides whether an entity comes from a configured mod or
 * extends one particular vehicle class. The other predicates combine these with substring tests on
 * the id. owner lets a projectile be judged by what m_19749_ reports, and describeThreat maps an
 * entity to a Russian display label.
 */
package ru.valtalor.siren;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.registries.ForgeRegistries;

public final class SirenTechnology {
   private SirenTechnology() {
   }

   /**
    * Returns an empty string for a null entity or for a type with no registry key, so the
    * substring tests in the callers fail quietly instead of throwing.
    */
   public static String id(Entity e) {
      if (e == null) {
         return "";
      } else {
         ResourceLocation k = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
         return k == null ? "" : k.toString().toLowerCase(Locale.ROOT);
      }
   }

   public static boolean technology(Entity e) {
      if (e == null) {
         return false;
      } else {
         ResourceLocation k = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
         // A match of k.m_135827_() in the configured TECH_MODS list decides on its own. Otherwise
         // the class chain is walked up to Object, and the vehicle base class is matched by name,
         // so this check needs no compile-time reference to that class.
         if (k != null && SirenConfig.TECH_MODS.get().contains(k.m_135827_())) {
            return true;
         } else {
            for(Class<?> c = e.getClass(); c != null; c = c.getSuperclass()) {
               if (c.getName().equals("com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity")) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   public static boolean projectile(Entity e) {
      if (e instanceof Projectile) {
         return true;
      } else {
         // Falls back to a case-insensitive name test on every class in the chain, so a class
         // named like FooProjectileEntity counts even if it does not extend Projectile.
         for(Class<?> c = e.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().toLowerCase(Locale.ROOT).contains("projectile")) {
               return true;
            }
         }

         return false;
      }
   }

   public static Entity owner(Entity e) {
      return e instanceof Projectile p ? p.m_19749_() : null;
   }

   public static boolean antiAir(Entity e) {
      String n = id(e);
      return technology(e) && (n.contains("pantsir") || n.contains("phalanx") || n.contains("anti_air") || n.contains("air_defense"));
   }

   public static boolean droneThreat(Entity e) {
      String n = id(e);
      return technology(e)
         && (
            n.contains("shahed")
               || n.contains("fpv")
               || n.contains("kamikaze")
               || n.contains("loitering")
               || n.contains("drone")
               || n.contains("uav")
         );
   }

   public static boolean heavyProjectile(Entity e) {
      String n = id(e);
      // Decoy-like ids are rejected first: mod:flare_missile returns false even though it contains
      // "missile". Otherwise the projectile qualifies if it or its owner passes technology.
      if (!n.contains("flare") && !n.contains("smoke") && !n.contains("chaff") && !n.contains("decoy")) {
         return !technology(e) && !technology(owner(e))
            ? false
            : n.contains("missile")
               || n.contains("rocket")
               || n.contains("bomb")
               || n.contains("shell")
               || n.contains("mortar")
               || n.contains("grenade")
               || n.contains("agm");
      } else {
         return false;
      }
   }

   public static boolean observable(Entity e) {
      // && binds tighter than ||, so a drone threat is observable whether or not it counts as a
      // projectile.
      return projectile(e) && (technology(e) || technology(owner(e))) || droneThreat(e);
   }

   public static String describeThreat(Entity e) {
      if (droneThreat(e)) {
         return "БПЛА / дрон";
      } else {
         String n = id(e);
         // The order of the checks sets the priority: drone first, then missile or agm, then
         // rocket, bomb, and shell or mortar, with the last label for anything else. So
         // mod:rocket_bomb gets the rocket label.
         if (!n.contains("missile") && !n.contains("agm")) {
            if (n.contains("rocket")) {
               return "Реактивный снаряд";
            } else if (n.contains("bomb")) {
               return "Авиабомба";
            } else {
               return !n.contains("shell") && !n.contains("mortar") ? "Работа ПВО" : "Артиллерийский снаряд";
            }
         } else {
            return "Ракета";
         }
      }
   }
}
