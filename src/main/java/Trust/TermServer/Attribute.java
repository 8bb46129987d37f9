/*
 * Describes one named, typed field of an evidence type, with a flag for whether evidence must
 * supply it.
 */
package Trust.TermServer;

import java.io.Serializable;

public class Attribute implements Serializable {
    /**
     * Type codes stored in type; any other value prints as invalid type.
     */
    public final static int INT = 1;
    public final static int FLOAT = 2;
    public final static int STRING = 3;

    String name;
    int type;

    // true for optional attributes, false for mandatory ones
    boolean optional; 

    /**
     * Attributes created without the flag default to optional.
     */
    public Attribute (String n, int t) {
        name = new String(n);
        type = t;
        optional = true;
    }

    public Attribute (String n, int t, boolean o) {
        name = new String(n);
        type = t;
        optional = o;
    }

    /**
     * Example: name age, type INT and not optional give {age , INT , mandatory}.
     */
    public String toString() {
        String str = new String("{");

        //name
        str = str+name+" , ";

        //type
        if (type == INT)
            str = str+"INT , ";
        else if (type == FLOAT)
            str = str+"FLOAT , ";
        else if (type == STRING)
            str = str+"STRING , ";
        else
            str = str+"invalid type , ";

        //optional
        if (optional)
            str = str+"optional}";
        else
            str = str+"mandatory}";

        return str;
    }
}
