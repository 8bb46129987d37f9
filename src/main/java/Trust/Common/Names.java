package Trust.Common;

/**
 * <p>Class Names</p>
 *
 * <p> Contain names for algorithms, roles and trust that we have supported. </p>
 */

public class Names {

    /**
     * Get reputation alg name.
     */
    public static String ReputationAlg(int type) {
        // 1 and 2 are the algorithm codes; any other value yields a placeholder name, never null.
        if (type == 1) {
            return new String("Average Algorithm");
        }
        else if (type == 2) {
            return new String("Majority Algorithm");
        }
        else {
            return new String("Unsupported algorithm");
        }
    }

    /**
     * Get trust name.
     */
    public static String Trust(int type) {
        // Uses the BasicTrust.ACCESS and BasicTrust.TESTIFY codes; an unknown code yields a
        // placeholder name.
        if (type == BasicTrust.ACCESS) {
            return new String("Access Trust");
        }
        else if (type == BasicTrust.TESTIFY) {
            return new String("Testify Trust");
        }
        else {
            return new String("Unsupported trust type");
        }
    }

    /**
     * Get role name.
     */
    public static String Role(int type) {
        if (type == BasicTrust.TESTIFY) {
            return new String("Access Role");
        }
        else if (type == BasicTrust.ACCESS) {
            return new String("Testify Role");
        }
        else {
            return new String("Unsupported role type");
        }
    }

}
