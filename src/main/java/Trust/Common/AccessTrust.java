package Trust.Common;

/**
 * <p>Class AccessTrust</p>
 *
 * <p>
 *   Access trust. See spec for explanation of "access trust".
 * </p>
 */

public class AccessTrust
    extends BasicTrust {

    /**
     * Constructor
     *
     * @param truster the truster
     * @param trustee the trustee
     * @param value The value
     */
    public AccessTrust(Principal truster, Principal trustee, double value) {
        // Fields are stored as given; value is not range-checked.
        super(truster, trustee, value);
    }

    /**
     * Return a string representation of this object
     */
    public String toString() {
        return new String("Access Trust -- Truster: " + truster + ", Trustee: " +
                          trustee + ", trust value: " + value);
    }

    /**
     * Check if another object is equal to this one.
     * @return True if their truster and trustee equal with those in the current trust.
     */
    public boolean equals(Object uo) {
        // Only another AccessTrust can match. Value is not compared, so two access trusts between
        // the same pair are equal whatever their values.
        if (uo instanceof AccessTrust) {
            BasicTrust ut = (AccessTrust) uo;
            return ( truster.equals(ut.truster) && trustee.equals(ut.trustee) );
        }
        return false;
    }


}
