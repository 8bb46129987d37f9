package Trust.Common;

/**
 * <p>Class TestifyTrust</p>
 *
 * <p>
 *
 * Testify trust. See spec for explanation of "testify trust".
 * </p>
 */

public class TestifyTrust
    extends BasicTrust {

    /**
     * Constructor.
     *
     * @param truster the truster
     * @param trustee the trustee
     * @param value the value
     */
    public TestifyTrust(Principal truster, Principal trustee, double value) {
        // Fields are stored as given; value is not range-checked.
        super(truster, trustee, value);
    }

    /**
     * Return a string representation of this object
     */
    public String toString() {
        return new String("Testify Trust -- Truster: " + truster + ", Trustee: " +
                          trustee + ", trust value: " + String.valueOf(value));
    }

    /**
     * Check if another object is equal to this one.
     * @return True if their truster and trustee equal with those in the current trust.
     */
    public boolean equals(Object uo) {
        // Only another TestifyTrust can match. Value is not compared, so two testify trusts
        // between the same pair are equal whatever their values.
        if (uo instanceof TestifyTrust) {
            BasicTrust ut = (TestifyTrust) uo;
            return ( truster.equals(ut.truster) && trustee.equals(ut.trustee) );
        }
        return false;
    }


}
