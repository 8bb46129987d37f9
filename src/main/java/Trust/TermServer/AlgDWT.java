/*
 * Keeps trust as an exponentially weighted average: the first sample is taken as is, and each
 * later one is blended in with weight 1-dilution, so a dilution near 1 changes trust slowly.
 */
package Trust.TermServer;

public class AlgDWT extends TrustProductionAlgorithm {
    double dilution;
    
    public AlgDWT (double ffactor) {
        dilution = ffactor;
    }

    /**
     * Only 0..1 is accepted; otherwise the old dilution stays and false is returned.
     */
    public boolean setParameter (double parameter) {
        boolean valid = false;

        if (!(parameter >= 0 && parameter <= 1))
            valid = false;
        else {
            valid = true;
            dilution = parameter;
        }

        return valid;
    }

    public double compute (double z) {
        if (num ==0) {
            trustValue = z;
        } else {
            trustValue = trustValue*dilution + z*(1-dilution);
        }

        num++;

        return trustValue;
    }
}
