/*
 * Trust update with separate speeds for rising and falling evidence: a sample at or above current
 * trust pulls it by construction, a lower one by destruction, and the first sample is taken
 * directly.
 */
package Trust.TermServer;

public class AlgSTQD extends TrustProductionAlgorithm {
    double construction;
    double destruction;

    public AlgSTQD (double fa, double fb) {
        construction = fa;
        destruction = fb;
    }

    /**
     * Both factors must lie in 0..1; if either fails, neither is changed and false is returned.
     */
    public boolean setParameters (double fa, double fb) {
        boolean valid = true;

        if (fa < 0 || fa > 1)
            valid = false;
        else if (fb < 0 || fb > 1)
            valid = false;
        else {
            construction = fa;
            destruction = fb;
        }

        return valid;
    }

    public double compute (double z) {
        if (num ==0) {
            trustValue = z;
        } else {
            double f;

            if (z>=trustValue)
                f = construction;
            else
                f = destruction;
            
            // Example: trust 0.5, z 0.9 and construction 0.2 give 0.5*0.8+0.9*0.2=0.58.
            trustValue = trustValue*(1-f) + z*f;
        }

        num++;

        return trustValue;
    }
}
