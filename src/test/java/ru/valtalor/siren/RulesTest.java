/*
 * Checks the pure SirenRules helpers and MenuButtonLayout.place against hand-worked numbers, with
 * no loader or world.
 */
package ru.valtalor.siren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import ru.valtalor.siren.client.MenuButtonLayout;
import ru.valtalor.siren.client.MenuButtonLayout.Rect;

/** The pure rules of job 16 that the alarms and the title screen rest on. */
class RulesTest {
    @Test
    void deadlineIsCappedToTheQuietWindowAndNeverShorter() {
        // Now 1000 with a 30-second window caps the deadline at 1000 + 30 × 20 = 1600, so 1900 is
        // cut while 1750 stays; a past deadline with a 3-second window still gives 1200.
        assertEquals(1600, SirenRules.deadline(1000, 1900, 30));
        assertEquals(1750, SirenRules.deadline(1000, 1750, 30));
        assertEquals(1200, SirenRules.deadline(1000, 0, 3));
    }

    @Test
    void activityIsStrict() {
        // On the deadline tick itself the alarm is already off.
        assertTrue(SirenRules.active(9, 10));
        assertFalse(SirenRules.active(10, 10));
    }

    @Test
    void segmentDistanceIsToTheNearestPointOfTheFiniteSegment() {
        // (5,2,0) projects inside the segment to (5,0,0), distance² 4; beyond an end the endpoint
        // counts, 5² and 3²; a zero-length segment is a point, 3² + 4² = 25.
        assertEquals(4, SirenRules.segmentDistanceSqr(5, 2, 0, 0, 0, 0, 10, 0, 0), 1e-9);
        assertEquals(25, SirenRules.segmentDistanceSqr(-5, 0, 0, 0, 0, 0, 10, 0, 0), 1e-9);
        assertEquals(9, SirenRules.segmentDistanceSqr(13, 0, 0, 0, 0, 0, 10, 0, 0), 1e-9);
        assertEquals(25, SirenRules.segmentDistanceSqr(3, 4, 0, 0, 0, 0, 0, 0, 0), 1e-9);
    }

    @Test
    void compassSectorsStartNorthAtZMinusAndWrapPastTheLastSector() {
        assertEquals("С", SirenRules.compassSector(0, 0, 0, -10));
        assertEquals("В", SirenRules.compassSector(0, 0, 10, 0));
        // (-10,-6) is about 59° west of north and reads СЗ; (-3,-10), about 17° west, wraps back
        // to С.
        assertEquals("СЗ", SirenRules.compassSector(0, 0, -10, -6));
        assertEquals("С", SirenRules.compassSector(0, 0, -3, -10));
        assertEquals("НАД БАЗОЙ", SirenRules.compassSector(0, 0, 0.5, 0.5));
    }

    @Test
    void metresAndPitch() {
        // 3 across and 4 along give 5; pitch rises from 0.68 to 1.12 as the first argument goes
        // from 0 to 20.
        assertEquals(5, SirenRules.horizontalMeters(1, 1, 4, 5));
        assertEquals(0.68F, SirenRules.sirenPitch(0, 0), 1e-6);
        assertEquals(1.12F, SirenRules.sirenPitch(20, 0), 1e-6);
        assertEquals(0.90F, SirenRules.sirenPitch(20, 1), 1e-6);
    }

    @Test
    void siteButtonGoesBelowTheLowestWidgetOfTheCentreColumn() {
        // The centred widget ends at y 150, so the button takes its x and width at y 156; the
        // widget at x 0 is outside the column and is ignored.
        List<Rect> widgets = List.of(new Rect(113, 130, 200, 20), new Rect(0, 180, 50, 20));
        assertEquals(new Rect(113, 156, 200, 20), MenuButtonLayout.place(427, 240, widgets));
    }

    @Test
    void siteButtonFallsBackTopRightThenTopLeftThenNowhere() {
        Rect column = new Rect(113, 190, 200, 20), topRight = new Rect(300, 0, 127, 40), topLeft = new Rect(0, 0, 120, 40);
        // With the column ending at y 210 the test expects no room below, so the button goes top
        // right at 427 − 8 − 104 = 315, then top left once that spot is covered.
        assertEquals(new Rect(315, 8, 104, 20), MenuButtonLayout.place(427, 240, List.of(column)));
        assertEquals(new Rect(8, 8, 104, 20), MenuButtonLayout.place(427, 240, List.of(column, topRight)));
        assertNull(MenuButtonLayout.place(427, 240, List.of(column, topRight, topLeft)));
    }
}
