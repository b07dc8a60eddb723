/*
 * Finds a free spot for one button on a screen that already holds other widgets. place first tries
 * a centred 200x20 slot pushed below every occupied rectangle in its column, then a 104x20 slot at
 * the top right, then one at the top left, and returns null if none fits. fits keeps a 4-pixel
 * margin (24 at the bottom) and a 3-pixel gap from every other widget.
 */
package ru.valtalor.siren.client;

import java.util.List;

public final class MenuButtonLayout {
   private MenuButtonLayout() {
   }

   public static Rect place(int screenWidth, int screenHeight, List<Rect> occupied) {
      int x = (screenWidth - 200) / 2;
      int y = screenHeight / 2;

      for(Rect used : occupied) {
         // Only horizontal overlap with the column matters, and y only grows. On a 427x240 screen,
         // x = 113 and y = 120; a 200x20 widget at (113, 150) moves y to 170, so the candidate
         // lands at 176 with its bottom at 196, within the 216 limit.
         if (used.x < x + 200 && used.x + used.width > x) {
            y = Math.max(y, used.y + used.height);
         }
      }

      Rect candidate = new Rect(x, y + 6, 200, 20);
      if (fits(candidate, screenWidth, screenHeight, occupied)) {
         return candidate;
      } else {
         Rect topRight = new Rect(screenWidth - 112, 8, 104, 20);
         if (fits(topRight, screenWidth, screenHeight, occupied)) {
            return topRight;
         } else {
            Rect topLeft = new Rect(8, 8, 104, 20);
            return fits(topLeft, screenWidth, screenHeight, occupied) ? topLeft : null;
         }
      }
   }

   private static boolean fits(Rect rect, int screenWidth, int screenHeight, List<Rect> occupied) {
      if (rect.x >= 4 && rect.y >= 4 && rect.x + rect.width <= screenWidth - 4 && rect.y + rect.height <= screenHeight - 24) {
         return occupied.stream().noneMatch(rect::overlaps);
      } else {
         return false;
      }
   }

   public record Rect(int x, int y, int width, int height) {
      boolean overlaps(Rect other) {
         return this.x < other.x + other.width + 3
            && this.x + this.width + 3 > other.x
            && this.y < other.y + other.height + 3
            && this.y + this.height + 3 > other.y;
      }
   }
}
