/*
 * Checks four trust algorithms by feeding each a short run of ratings and comparing every returned
 * trust value with one worked by hand. It also checks that setters refuse out-of-range parameters
 * without taking them, and that reset restores the starting values, after which the first rating
 * becomes the trust value.
 */
package Trust.TermServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrustAlgorithmTest {

    @Test
    public void ewiAveragesAllRatingsUntilReset() {
        AlgEWI a = new AlgEWI();
        assertEquals(0, a.getTrustValue(), 0);
        assertEquals(0.2, a.compute(0.2), 1e-9);
        // The mean of all ratings so far: (0.2 + 0.4) / 2 = 0.3, then (0.2 + 0.4 + 0.9) / 3 = 0.5.
        assertEquals(0.3, a.compute(0.4), 1e-9);
        assertEquals(0.5, a.compute(0.9), 1e-9);
        assertEquals(0.5, a.getTrustValue(), 1e-9);
        a.reset();
        assertEquals(0, a.getTrustValue(), 0);
        assertEquals(0.6, a.compute(0.6), 1e-9);
    }

    @Test
    public void dwtDilutesThePastByItsFactor() {
        AlgDWT a = new AlgDWT(0.9);
        assertEquals(1.0, a.compute(1.0), 1e-9);
        // The past is weighted by the factor: 0.9 * 1.0 + 0.1 * 0.0 = 0.9.
        assertEquals(0.9, a.compute(0.0), 1e-9);
        assertFalse(a.setParameter(1.5));
        assertFalse(a.setParameter(-0.1));
        assertTrue(a.setParameter(0.5));
        // With factor 0.5: 0.5 * 0.9 + 0.5 * 0.5 = 0.7.
        assertEquals(0.7, a.compute(0.5), 1e-9);
        a.reset();
        assertEquals(0.2, a.compute(0.2), 1e-9);
    }

    @Test
    public void stqdBuildsSlowlyAndFallsFast() {
        AlgSTQD a = new AlgSTQD(0.05, 0.1);
        assertEquals(0.5, a.compute(0.5), 1e-9);
        // A rating above the trust uses the first factor: 0.5 * 0.95 + 0.05 * 1.0 = 0.525; a
        // rating below uses the second: 0.525 * 0.9 = 0.4725.
        assertEquals(0.525, a.compute(1.0), 1e-9);
        assertEquals(0.4725, a.compute(0.0), 1e-9);
        assertFalse(a.setParameters(0.5, 1.1));
        assertFalse(a.setParameters(-1, 0.5));
        assertTrue(a.setParameters(0.5, 0.5));
        // 0.4725 * 0.5 + 0.5 * 1.0 = 0.73625.
        assertEquals(0.73625, a.compute(1.0), 1e-9);
        a.reset();
        assertEquals(0.3, a.compute(0.3), 1e-9);
    }

    @Test
    public void stqdsPenalisesABadRatingForAGrowingPeriod() {
        AlgSTQDS a = new AlgSTQDS(0.05, 0.1, 0.18, 2, 0.9, 0.1, 2.0);
        assertEquals(0.5, a.compute(0.5), 1e-9);
        // a rating at or below the threshold: construction 0.045, destruction 0.19 for 2 good ratings
        assertEquals(0.5 * 0.81 + 0.1 * 0.19, a.compute(0.1), 1e-9);
        double t = a.getTrustValue();
        t = t * 0.955 + 0.045;
        // While the penalty lasts, good ratings build only with the lowered construction of 0.045.
        assertEquals(t, a.compute(1.0), 1e-9);
        t = t * 0.955 + 0.045;
        assertEquals(t, a.compute(1.0), 1e-9);
        // the period is over: the factors are back
        t = t * 0.95 + 0.05;
        assertEquals(t, a.compute(1.0), 1e-9);

        // the next penalty lasts twice as long
        a.compute(0.0);
        for (int i = 0; i < 3; i++) a.compute(1.0);
        // After the second bad rating, three good ratings keep the lowered factor and the fourth
        // restores it, so the penalised stretch has grown from two ratings to four.
        assertEquals(0.045, a.currentConstruction, 1e-9);
        a.compute(1.0);
        assertEquals(0.05, a.currentConstruction, 1e-9);

        // A factor of 0.5, a threshold above 1 and a negative period are each refused, and the old
        // threshold stays.
        assertFalse(a.setParameters(0.05, 0.1, 0.18, 2, 0.9, 0.1, 0.5));
        assertFalse(a.setParameters(0.05, 0.1, 1.2, 2, 0.9, 0.1, 2.0));
        assertFalse(a.setParameters(0.05, 0.1, 0.18, -1, 0.9, 0.1, 2.0));
        assertEquals(0.18, a.threshold, 0);

        a.compute(0.0);
        a.reset();
        assertEquals(0.05, a.currentConstruction, 0);
        assertEquals(0.1, a.currentDestruction, 0);
        assertEquals(0.7, a.compute(0.7), 1e-9);
    }
}
