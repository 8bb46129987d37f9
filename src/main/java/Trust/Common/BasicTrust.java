package Trust.Common;

import java.io.Serializable;

/**
 * <p>Class BasicTrust</p>
 *
 * <p> Basic trust. Concrete trust should be derived from it </p>
 */

public class BasicTrust
    implements Serializable {

    /**
     * Type codes passed as trust_type to the evaluation algorithms and to Names.
     */
    public final static int ACCESS = 1, TESTIFY = 2;
    public Principal truster;
    public Principal trustee;
    public double value;

    /**
     * Constructor.
     *
     * @param truster the truster
     * @param trustee the trustee
     * @param value the value
     */
    public BasicTrust(Principal truster, Principal trustee, double value) {
        this.truster = truster;
        this.trustee = trustee;
        this.value = value;
    }

    /**
     * Return a string representation of this object
     */
    public String toString() {
        return new String("Basic Trust -- Truster: " + truster + ", Trustee: " +
                          trustee + ", trust value: " + String.valueOf(value));
    }

    /**
     * Check if another object is equal to this one.
     * @return True if their truster and trustee equal with those in the current trust.
     */
    public boolean equals(Object uo) {

        if (uo instanceof BasicTrust) {
            BasicTrust ut = (BasicTrust) uo;
            // Value is ignored, and a null truster or trustee here throws NullPointerException.
            // Any BasicTrust subclass passes the instanceof test.
            return (truster.equals(ut.truster) && trustee.equals(ut.trustee));
        }
        return false;
    }


}
