/*
 * Base for trust algorithms: keeps the running trust value and interaction count that subclasses'
 * compute works on, and reset sets both to zero.
 */
package Trust.TermServer;

public abstract class TrustProductionAlgorithm {
    int num = 0;            // interactions computed so far
    double trustValue = 0;

    public abstract double compute (double rating);

    public double getTrustValue() {
        return trustValue;
    }

    public void reset () {
        num = 0;
        trustValue = 0;
    }
}
