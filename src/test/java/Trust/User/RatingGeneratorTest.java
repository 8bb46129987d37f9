/*
 * Checks the rating generators: one that varies around a single mean, one that switches once at
 * its turning point, and one that switches at the turning point of each period. It covers sequence
 * length, values kept in [0, 1], and setters that refuse bad values while keeping the old ones.
 */
package Trust.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class RatingGeneratorTest {

    @Test
    public void ratingsStayBetweenZeroAndOne() {
        Vector v = new RGStable(0.5, 1.0).generate(500);
        assertEquals(500, v.size());
        for (Object r : v) {
            double d = ((Double) r).doubleValue();
            assertTrue(d >= 0.0 && d <= 1.0);
        }
        // With a deviation of 1.0, both bounds appear exactly while the size stays 500, so
        // out-of-range draws land on 0.0 or 1.0.
        assertTrue(v.contains(0.0) && v.contains(1.0));
        assertEquals("[0.3, 0.3]", new RGStable(0.3, 0).generate(2).toString());
        // A negative count gives null.
        assertNull(new RGStable(0.3, 0).generate(-1));
    }

    @Test
    public void twoPhasesTurnOnceAndRepeatedPhasesTurnEachPeriod() {
        assertEquals("[0.2, 0.2, 0.8, 0.8]", new RGTwoPhase(0.2, 0, 0.8, 0, 2).generate(4).toString());
        assertEquals("[0.9, 0.1, 0.1, 0.9, 0.1, 0.1, 0.9]",
                     new RGRepeat(0.9, 0, 0.1, 0, 1, 3).generate(7).toString());
        // A turning point equal to the period yields no sequence.
        assertNull(new RGRepeat(0.9, 0, 0.1, 0, 3, 3).generate(7));
    }

    @Test
    public void parametersOutOfRangeAreRefused() {
        RGStable s = new RGStable(0.8, 0.05);
        assertFalse(s.setParameters(1.1, 0.05));
        assertFalse(s.setParameters(0.5, -0.1));
        assertEquals(0.8, s.mean, 0);

        RGTwoPhase t = new RGTwoPhase(0.2, 0.05, 0.8, 0.05, 20);
        assertFalse(t.setParameters(0.2, 0.05, 0.8, 1.5, 20));
        assertFalse(t.setParameters(0.2, 0.05, 0.8, 0.05, -1));
        assertEquals(20, t.turning);

        RGRepeat r = new RGRepeat(0.8, 0.05, 0.2, 0.05, 15, 20);
        assertFalse(r.setParameters(0.8, 0.05, -0.2, 0.05, 15, 20));
        // The turning point must be less than the period: 20 of 20 is refused and 19 is taken.
        assertFalse(r.setParameters(0.8, 0.05, 0.2, 0.05, 20, 20));
        assertTrue(r.setParameters(0.8, 0.05, 0.2, 0.05, 19, 20));
        assertEquals(19, r.turning);
    }
}
