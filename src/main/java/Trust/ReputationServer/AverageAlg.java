package Trust.ReputationServer;

import Trust.Common.BasicTrust;

import java.util.Vector;

/**
 * <p>Class AverageAlg</p>
 *
 * <p>
 *  Average algorithm.</p>
 */

public class AverageAlg
    extends ReputationEvaluationAlgorithm {

    /**
     * Constructor.
     */
    public AverageAlg () {
    }

    /**
     * Perform the reputation evaluation using average algorithm.
     * @param vec A vector of all concerned trusts.
     * @param trust_type The extracted trust type for calculation.
     */
    public double compute(Vector vec, int trust_type) {
        // -1.0 marks no result, both for a null vector and when no trust of the requested type is
        // present.
        if (vec == null) {
            return -1.0;
        }
        double sum = 0;
        int count = 0;
        for (int i = 0; i < vec.size(); i++) {
            // Every element must be a BasicTrust, or the cast throws.
            BasicTrust trust = (BasicTrust) vec.elementAt(i);
            // Extract trust if its type is in specified.
            if (match(trust, trust_type)) {
                count++;
                sum += trust.value;
            }
        }

        if (count == 0) return -1.0;

        // Example: access values 0.2 and 0.6 give 0.4; trusts of other types are skipped.
        return sum / count;
    }

}
