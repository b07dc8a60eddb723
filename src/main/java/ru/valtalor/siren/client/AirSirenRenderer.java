/*
 * Draws the siren head of a block entity as textured boxes cut from a 64x64 texture of 16-pixel
 * tiles. The render method reads the alarm flag from the block state to choose the texture and the
 * light for the moving parts. It turns the whole head by the interpolated head angle, then spins
 * the horn-mouth crosses and the top lens by the interpolated rotor angle. emitBox turns one
 * axis-aligned box, given in sixteenths of a block, into six faces, and quad writes each face as
 * four vertices that share a normal, light and overlay.
 */
package ru.valtalor.siren.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import ru.valtalor.siren.AirSirenBlock;
import ru.valtalor.siren.AirSirenBlockEntity;

public final class AirSirenRenderer implements BlockEntityRenderer<AirSirenBlockEntity> {
   /**
    * Both textures are read through the same tile tables, so they must share one layout.
    */
   private static final ResourceLocation NORMAL_TEX = ResourceLocation.fromNamespaceAndPath("valtalor_siren", "textures/entity/air_siren_head.png");
   private static final ResourceLocation ACTIVE_TEX = ResourceLocation.fromNamespaceAndPath("valtalor_siren", "textures/entity/air_siren_head_active.png");
   /**
    * These arrays are shared by every box in every frame, so nothing may write into them.
    */
   private static final float[] TILE_MOTOR_SIDE = tile(0, 0);
   private static final float[] TILE_MOTOR_TOP = tile(16, 0);
   private static final float[] TILE_HORN_SIDE = tile(32, 0);
   private static final float[] TILE_HORN_MOUTH = tile(48, 0);
   private static final float[] TILE_ROTOR_METAL = tile(0, 16);
   private static final float[] TILE_BEACON_LENS = tile(16, 16);

   public AirSirenRenderer(BlockEntityRendererProvider.Context context) {
   }

   /**
    * Converts the pixel corner of a 16-pixel cell on a 64-pixel texture to {u0, v0, u1, v1}. For
    * example, tile(32, 0) gives {0.5, 0.0, 0.75, 0.25}.
    */
   private static float[] tile(int u, int v) {
      return new float[]{u / 64.0F, v / 64.0F, (u + 16) / 64.0F, (v + 16) / 64.0F};
   }

   /**
    * Static body boxes are lit with packedLight, while the rotor crosses and the lens use
    * glowLight.
    */
   @Override
   public void m_6922_(
      AirSirenBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay
   ) {
      BlockState state = be.m_58900_();
      // m_61138_ is tested first, so a state that fails it is drawn idle without m_61143_ being
      // called for ALARM.
      boolean alarm = state.m_61138_(AirSirenBlock.ALARM) && state.m_61143_(AirSirenBlock.ALARM);
      float yaw = be.getHeadAngle(partialTick);
      float rotorAngle = be.getRotorAngle(partialTick);
      ResourceLocation texture = alarm ? ACTIVE_TEX : NORMAL_TEX;
      // rotor and beacon glow at full brightness while the alarm is on
      int glowLight = alarm ? 15728880 : packedLight;
      poseStack.m_85836_();
      // Moves the origin to the block's horizontal centre so the yaw turns the head in place; from
      // here on, box coordinates are offsets from that centre.
      poseStack.m_85837_(0.5, 0.0, 0.5);
      poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
      // Every box goes into this one consumer for the chosen texture, so all UVs must come from
      // the shared tile layout.
      VertexConsumer vc = buffer.m_6299_(RenderType.m_110446_(texture));
      PoseStack.Pose p = poseStack.m_85850_();
      // Thin plate under the motor, from y 8.02 to 8.75 sixteenths, which is 0.50125 to 0.546875
      // blocks once emitBox divides by 16.
      emitBox(
         p,
         vc,
         -3.4F,
         8.02F,
         -3.4F,
         3.4F,
         8.75F,
         3.4F,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         packedLight,
         packedOverlay
      );
      // Motor body, six sixteenths square. Its top and bottom use TILE_MOTOR_TOP and its four
      // sides TILE_MOTOR_SIDE.
      emitBox(
         p,
         vc,
         -3.0F,
         8.75F,
         -3.0F,
         3.0F,
         13.55F,
         3.0F,
         TILE_MOTOR_TOP,
         TILE_MOTOR_TOP,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         packedLight,
         packedOverlay
      );
      // Side housings sit flush against the motor body at x = -3 and x = 3.
      emitBox(
         p,
         vc,
         -4.1F,
         9.2F,
         -2.1F,
         -3.0F,
         13.1F,
         2.1F,
         TILE_MOTOR_TOP,
         TILE_MOTOR_TOP,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         packedLight,
         packedOverlay
      );
      emitBox(
         p,
         vc,
         3.0F,
         9.2F,
         -2.1F,
         4.1F,
         13.1F,
         2.1F,
         TILE_MOTOR_TOP,
         TILE_MOTOR_TOP,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         TILE_MOTOR_SIDE,
         packedLight,
         packedOverlay
      );
      // The front horn is three stepped boxes that widen outward along negative z and meet end to
      // end at z -5.1 and -6.7. The outermost box puts TILE_HORN_MOUTH on its north face, the face
      // at z -8.15.
      emitBox(
         p,
         vc,
         -2.2F,
         9.35F,
         -5.1F,
         2.2F,
         12.95F,
         -3.0F,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         packedLight,
         packedOverlay
      );
      emitBox(
         p,
         vc,
         -3.2F,
         8.65F,
         -6.7F,
         3.2F,
         13.65F,
         -5.1F,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         packedLight,
         packedOverlay
      );
      emitBox(
         p,
         vc,
         -4.25F,
         7.9F,
         -8.15F,
         4.25F,
         14.4F,
         -6.7F,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_MOUTH,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         packedLight,
         packedOverlay
      );
      // The rear horn mirrors the front one in two steps along positive z, with the mouth tile on
      // its south face at z 6.85.
      emitBox(
         p,
         vc,
         -1.9F,
         9.55F,
         3.0F,
         1.9F,
         12.75F,
         4.8F,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         packedLight,
         packedOverlay
      );
      emitBox(
         p,
         vc,
         -3.1F,
         8.65F,
         4.8F,
         3.1F,
         13.65F,
         6.85F,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         TILE_HORN_MOUTH,
         TILE_HORN_SIDE,
         TILE_HORN_SIDE,
         packedLight,
         packedOverlay
      );
      // Cap on the motor at y 13.55 to 14.1; the lens box starts where it ends.
      emitBox(
         p,
         vc,
         -2.0F,
         13.55F,
         -2.0F,
         2.0F,
         14.1F,
         2.0F,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         packedLight,
         packedOverlay
      );
      // Nested frame for the rotor crosses. The y offset of 0.696875 blocks is 11.15/16, midway
      // between the motor's 8.75 and 13.55, so the rotation about Axis.f_252403_ pivots on the
      // horns' centre line.
      poseStack.m_85836_();
      poseStack.m_85837_(0.0, 0.696875, 0.0);
      poseStack.m_252781_(Axis.f_252403_.m_252977_(rotorAngle));
      PoseStack.Pose rotor = poseStack.m_85850_();
      // Each mouth gets a cross of two flat bars. This one spans z -8.32 to -8.16, just beyond the
      // front mouth face at -8.15, so the horn does not hide it.
      emitBox(
         rotor,
         vc,
         -3.1F,
         -0.55F,
         -8.32F,
         3.1F,
         0.55F,
         -8.16F,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         glowLight,
         packedOverlay
      );
      emitBox(
         rotor,
         vc,
         -0.55F,
         -3.1F,
         -8.32F,
         0.55F,
         3.1F,
         -8.16F,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         glowLight,
         packedOverlay
      );
      // The rear cross spans z 6.86 to 7.0, just past the rear mouth at 6.85, and is smaller to
      // match the smaller horn.
      emitBox(
         rotor,
         vc,
         -2.1F,
         -0.45F,
         6.86F,
         2.1F,
         0.45F,
         7.0F,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         glowLight,
         packedOverlay
      );
      emitBox(
         rotor,
         vc,
         -0.45F,
         -2.1F,
         6.86F,
         0.45F,
         2.1F,
         7.0F,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         TILE_ROTOR_METAL,
         glowLight,
         packedOverlay
      );
      // Closes the rotor frame so the lens is not shifted by the rotor offset, then opens a fresh
      // frame on the yawed head pose.
      poseStack.m_85849_();
      poseStack.m_85836_();
      // The lens turns about the same axis as the head yaw, at 1.25 times the rotor angle, so it
      // spins faster than the crosses.
      poseStack.m_252781_(Axis.f_252436_.m_252977_(rotorAngle * 1.25F));
      emitBox(
         poseStack.m_85850_(),
         vc,
         -1.45F,
         14.1F,
         -1.45F,
         1.45F,
         15.95F,
         1.45F,
         TILE_BEACON_LENS,
         TILE_BEACON_LENS,
         TILE_BEACON_LENS,
         TILE_BEACON_LENS,
         TILE_BEACON_LENS,
         TILE_BEACON_LENS,
         glowLight,
         packedOverlay
      );
      // These two calls match the two m_85836_ calls still open, the lens frame and the outer
      // frame, so the stack ends as deep as it began.
      poseStack.m_85849_();
      poseStack.m_85849_();
   }

   private static void emitBox(
      PoseStack.Pose pose,
      VertexConsumer vc,
      float x0,
      float y0,
      float z0,
      float x1,
      float y1,
      float z1,
      float[] uvTop,
      float[] uvBottom,
      float[] uvNorth,
      float[] uvSouth,
      float[] uvWest,
      float[] uvEast,
      int light,
      int overlay
   ) {
      // Inputs are in sixteenths and become block units here. (x0, y0, z0) must be the minimum
      // corner; otherwise the fixed normals below would point into the box.
      float ax = x0 / 16.0F;
      float ay = y0 / 16.0F;
      float az = z0 / 16.0F;
      float bx = x1 / 16.0F;
      float by = y1 / 16.0F;
      float bz = z1 / 16.0F;
      // m carries positions and n carries normals, both from the same pose, so faces and their
      // lighting normals stay aligned.
      Matrix4f m = pose.m_252922_();
      Matrix3f n = pose.m_252943_();
      // For each face, the first two vertices take u0 and the last two u1, while the first and
      // fourth take v0. The last three floats are the face normal in model space.
      quad(vc, m, n, ax, by, az, uvTop[0], uvTop[1], ax, by, bz, uvTop[0], uvTop[3], bx, by, bz, uvTop[2], uvTop[3], bx, by, az, uvTop[2], uvTop[1], 0.0F, 1.0F, 0.0F, light, overlay);
      quad(
         vc,
         m,
         n,
         ax,
         ay,
         bz,
         uvBottom[0],
         uvBottom[1],
         ax,
         ay,
         az,
         uvBottom[0],
         uvBottom[3],
         bx,
         ay,
         az,
         uvBottom[2],
         uvBottom[3],
         bx,
         ay,
         bz,
         uvBottom[2],
         uvBottom[1],
         0.0F,
         -1.0F,
         0.0F,
         light,
         overlay
      );
      quad(vc, m, n, bx, by, az, uvNorth[0], uvNorth[1], bx, ay, az, uvNorth[0], uvNorth[3], ax, ay, az, uvNorth[2], uvNorth[3], ax, by, az, uvNorth[2], uvNorth[1], 0.0F, 0.0F, -1.0F, light, overlay);
      quad(vc, m, n, ax, by, bz, uvSouth[0], uvSouth[1], ax, ay, bz, uvSouth[0], uvSouth[3], bx, ay, bz, uvSouth[2], uvSouth[3], bx, by, bz, uvSouth[2], uvSouth[1], 0.0F, 0.0F, 1.0F, light, overlay);
      quad(vc, m, n, ax, by, az, uvWest[0], uvWest[1], ax, ay, az, uvWest[0], uvWest[3], ax, ay, bz, uvWest[2], uvWest[3], ax, by, bz, uvWest[2], uvWest[1], -1.0F, 0.0F, 0.0F, light, overlay);
      quad(vc, m, n, bx, by, bz, uvEast[0], uvEast[1], bx, ay, bz, uvEast[0], uvEast[3], bx, ay, az, uvEast[2], uvEast[3], bx, by, az, uvEast[2], uvEast[1], 1.0F, 0.0F, 0.0F, light, overlay);
   }

   /**
    * Writes the four corners in argument order. Each vertex gets all-255 values in m_6122_, its
    * own UV, and the shared overlay, light and normal, with the normal passed through n.
    */
   private static void quad(
      VertexConsumer vc,
      Matrix4f m,
      Matrix3f n,
      float x1,
      float y1,
      float z1,
      float u1,
      float v1,
      float x2,
      float y2,
      float z2,
      float u2,
      float v2,
      float x3,
      float y3,
      float z3,
      float u3,
      float v3,
      float x4,
      float y4,
      float z4,
      float u4,
      float v4,
      float nx,
      float ny,
      float nz,
      int light,
      int overlay
   ) {
      vc.m_252986_(m, x1, y1, z1).m_6122_(255, 255, 255, 255).m_7421_(u1, v1).m_86008_(overlay).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
      vc.m_252986_(m, x2, y2, z2).m_6122_(255, 255, 255, 255).m_7421_(u2, v2).m_86008_(overlay).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
      vc.m_252986_(m, x3, y3, z3).m_6122_(255, 255, 255, 255).m_7421_(u3, v3).m_86008_(overlay).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
      vc.m_252986_(m, x4, y4, z4).m_6122_(255, 255, 255, 255).m_7421_(u4, v4).m_86008_(overlay).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
   }
}
