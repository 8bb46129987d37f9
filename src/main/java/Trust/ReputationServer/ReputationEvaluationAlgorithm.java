package Trust.ReputationServer;

import Trust.Common.AccessTrust;
import Trust.Common.BasicTrust;
import Trust.Common.TestifyTrust;

import java.util.Vector;

/**
 * <p>Class ReputationEvaluationAlgorithm</p>
 *
 * <p> Base class for reputation evaluation of trustees. Subclasses provide the concrete algorithm. The basic one just return an invalid result, -1.0; </p>
 */

public class ReputationEvaluationAlgorithm{

    /**
     * Constructor.
     */
    public ReputationEvaluationAlgorithm () {
    }

    /**
     * Perform the real reputation evaluation using concrete algorithm.
     * @param vec A vector of all concerned trusts.
     * @param trust_type The extracted trust type for calculation.
     */

    public double compute(Vector vec, int trust_type) {
        // -1.0 is the invalid result; the subclasses return the same value for empty input.
        return -1.0;
    }

    /**
     * Decide whether there is a match of trust type.
     */
    public boolean match(BasicTrust trust, int trust_type) {
        // The type is tested with instanceof. A plain BasicTrust matches neither code, and any
        // other trust_type matches nothing.
        if (trust_type == BasicTrust.ACCESS) {
            if (trust instanceof AccessTrust) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (trust_type == BasicTrust.TESTIFY) {
            if (trust instanceof TestifyTrust) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }
}
