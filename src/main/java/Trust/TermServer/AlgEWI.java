/*
 * Equal-weight average: trustValue holds the running sum, and the results divide it by the count,
 * which gives 0 before any sample.
 */
package Trust.TermServer;

public class AlgEWI extends TrustProductionAlgorithm {
    public double compute (double z) {
        trustValue += z;
        num++;

        return (trustValue/num);
    }

    public double getTrustValue() {
        if (num ==0)
            return (double)0;

        return (trustValue/num);
    }
}
