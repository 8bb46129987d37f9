/*
 * Holds only an attribute name, copied on construction and returned as a new string by toString.
 */
package Trust.TermServer;

import java.io.Serializable;

public class AttributeValue implements Serializable {
    String attrName;

    public AttributeValue (String n) {
        attrName = new String(n);
    }

    public String toString() {
        return new String(attrName);
    }
}
