/*
 * A named evidence type with an ordered list of attributes whose names addAttribute keeps unique.
 */
package Trust.TermServer;

import java.io.Serializable;
import java.util.Vector;

public class EvidenceType implements Serializable {
    String name;
    Vector attributes;

    public EvidenceType (String n) {
        name = new String(n);
        attributes = new Vector();
    }

    /**
     * Linear search by exact name; a is cleared after every mismatch, so the result is null when
     * nothing matches.
     */
    Attribute getAttribute (String n) {
        Attribute a = null;
        for (int i=0;i<attributes.size();i++) {
            a = (Attribute)attributes.elementAt(i);
            if (a.name.equals(n))
                break;
            a = null;
        }

        return a;
    }

    /**
     * Refuses a duplicate name, returning false and leaving the list as is.
     */
    public boolean addAttribute (Attribute a) {
        if (getAttribute(a.name) != null)
            return false;

        attributes.addElement(a);
        return true;
    }

    /**
     * Example: type T with attributes a and b prints as T [{a , ...},{b , ...}].
     */
    public String toString() {
        String str = new String(name+" [");
        for (int i=0;i<attributes.size();i++) {
            Attribute a = (Attribute)attributes.elementAt(i);
            str = str + a.toString();
            if (i < (attributes.size()-1))
                str=str+",";
        }

        str = str+"]";
        return str;
    }
}
