/*
 * Updates trust with separate construction and destruction speeds, plus a penalty mode. A sample
 * at or below threshold slows trust gain, speeds trust loss and starts a count of good samples,
 * after which the base factors return. Each further bad sample lengthens the next count by
 * penalty3. reset restores all working state before a new series.
 */
package Trust.TermServer;

public class AlgSTQDS extends TrustProductionAlgorithm {
    double construction;
    double destruction;
    double threshold;
    int period;
    double penalty1;
    double penalty2;
    double penalty3;

    /**
     * Working copies of the factors and period that penalties change; the fields without the
     * current prefix keep the configured values used for restoring.
     */
    double currentConstruction;
    double currentDestruction;
    int currentPeriod;
    /**
     * Number of above-threshold samples still needed before the base factors are restored; 0 means
     * no penalty is running.
     */
    int rest;

    public AlgSTQDS (double construction, double destruction,
                     double threshold, int period,
                     double penalty1, double penalty2, double penalty3) {
        currentConstruction = construction;
        this.construction = construction;
        currentDestruction = destruction;
        this.destruction = destruction;
        this.threshold = threshold;
        currentPeriod = period;
        this.period = period;
        this.penalty1 = penalty1;
        this.penalty2 = penalty2;
        this.penalty3 = penalty3;
        this.rest = 0;
    }

    public boolean setParameters (double construction, double destruction,
                                  double threshold, int period,
                                  double penalty1, double penalty2, double penalty3) {
        // Rejects out-of-range values without changing anything; penalty3 must be at least 1, so
        // the period never shrinks.
        if (construction < 0 || construction > 1)
            return false;
        else if (destruction < 0 || destruction > 1)
            return false;
        else if (threshold < 0 || threshold> 1)
            return false;
        else if (period < 0)
            return false;
        else if (penalty1 < 0 || penalty1 > 1)
            return false;
        else if (penalty2 < 0 || penalty2 > 1)
            return false;
        else if (penalty3 < 1)
            return false;

        // rest and num are kept, so a running penalty count continues, now restoring to the new
        // base factors.
        currentConstruction = construction;
        this.construction = construction;
        currentDestruction = destruction;
        this.destruction = destruction;
        this.threshold = threshold;
        currentPeriod = period;
        this.period = period;
        this.penalty1 = penalty1;
        this.penalty2 = penalty2;
        this.penalty3 = penalty3;

        return true;
    }

    public double compute (double z) {
        //update the destruction and construction factors
        if (z <= threshold) {
            currentConstruction *= penalty1;
            // Moves destruction toward 1 by the fraction penalty2: 0.4 with penalty2 0.5 becomes
            // 0.7.
            currentDestruction = penalty2*(1-currentDestruction)+currentDestruction;
            rest = rest+currentPeriod;
            currentPeriod = (int)(currentPeriod*penalty3);
        }

        num++;
        
        if (num ==1) {
            trustValue = z;
        } else {
            double f;

            if (z<=trustValue)
                f = currentDestruction;
            else
                f = currentConstruction;
            
            trustValue = trustValue*(1-f) + z*f;

            // Only samples above threshold count down, and the first sample never does.
            if (rest > 0 && z > threshold) {
                rest--;
                if (rest ==0) {
                    currentConstruction = construction;
                    currentDestruction = destruction;
                }
            }
        }
            

        return trustValue;
    }

    public void reset () {
        currentConstruction = construction;
        currentDestruction = destruction;
        currentPeriod = period;
        rest = 0;
        num = 0;
    }
}
