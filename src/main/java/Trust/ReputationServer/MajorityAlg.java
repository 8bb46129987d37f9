package Trust.ReputationServer;

import Trust.Common.BasicTrust;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * <p>Class MajorityAlg</p>
 *
 * <p>
 *  Majority algorithm.</p>
 */

public class MajorityAlg
    extends ReputationEvaluationAlgorithm {

    double interval = 0.1;
    /**
     * Constructor.
     */
    public MajorityAlg () {
    }

    /**
     * Set interval
     */
    public boolean setInterval(double i) {
        // Interval must lie in (0, 1]; a rejected value leaves the current one unchanged.
        if ((i <= 0.0) || (i> 1.0)) return false;
        interval = i;
        return true;
    }

    /**
     * Perform the reputation evaluation using majority algorithm.
     * @param vec A vector of all concerned trusts.
     * @param trust_type The extracted trust type for calculation.
     */
    public double compute(Vector vec, int trust_type) {
        if (vec == null) {
            return -1.0;
        }
        // Number of buckets
        int num_buckets = (int)Math.ceil(1/interval);
        // An interval of 0.1 gives 10 buckets. An interval of 0.3 gives ceil(3.33) = 4, with the
        // last bucket covering [0.9, 1.0].
        int[] buckets = new int[num_buckets];

        for (int i = 0; i < num_buckets; i++) {
            buckets[i] = 0;
        }

        int count = 0;
        for (int i = 0; i < vec.size(); i++) {
            BasicTrust trust = (BasicTrust) vec.elementAt(i);
            // Extract trust if its type is in specified.
            if (match(trust, trust_type)) {
                count++;
                // in decimal, so that 0.6 counts in [0.6, 0.7); 1.0 in the top interval
                int k = BigDecimal.valueOf(trust.value).divideToIntegralValue(BigDecimal.valueOf(interval)).intValue();
                // The clamp puts 1.0, and anything larger, into the top bucket.
                buckets[Math.min(k, num_buckets - 1)]++;
            }
        }

        if (count == 0) return -1.0;

        int max_mode = 0;
        // The comparison is strict, so ties go to the lowest bucket.
        for (int i = 1; i < num_buckets; i++) {
            if (buckets[i] > buckets[max_mode]) {
                max_mode = i;
            }
        }

        // Midpoint of the winning bucket, with the upper bound capped at 1.0. Example: interval
        // 0.1 and bucket 6 give about 0.65; interval 0.3 and bucket 3 give (0.9 + 1.0) / 2 = 0.95.
        return (interval*max_mode + Math.min(interval*(max_mode + 1), 1.0))/2.0;
    }

}
