/*
 * Represents one piece of evidence: issuer, subject and type names, attribute values in insertion
 * order, and an opinion made of believe, disbelieve and uncertain percentages. Whichever of
 * believe or disbelieve is set second fills in uncertain as the remainder of 100. getPE turns the
 * opinion into a single expected value.
 */
package Trust.TermServer;

import java.io.Serializable;
import java.util.Vector;

public class EvidenceInstance implements Serializable {
    String issuer = null;
    String subject = null;
    String type = null;

    Integer believe = null;         //0~100
    Integer disbelieve = null;      //0~100
    Integer uncertain = null;       //0~100, computed from believe and disbelieve once both are set

    /**
     * Holds any objects added through addValue; getValues returns this same vector, not a copy.
     */
    Vector values = null;
    
    public EvidenceInstance () {
        values = new Vector();
    }

    public void setIssuer(String i) {
        issuer = new String(i);
    }

    public void setSubject(String s) {
        subject = new String(s);
    }

    public void setType(String t) {
        type = new String(t);
    }

    public void setBelieve(int b) {
        believe = new Integer(b);
        if (disbelieve !=null) {
            // Example: believe 60 with disbelieve 20 already set gives uncertain 20.
            uncertain = new Integer(100-believe.intValue()-disbelieve.intValue());
        }
    }

    /**
     * The string form is parsed by new Integer(String), which throws NumberFormatException for
     * non-numeric text.
     */
    public void setBelieve(String b) {
        believe = new Integer(b);
        if (disbelieve !=null) {
            uncertain = new Integer(100-believe.intValue()-disbelieve.intValue());
        }
    }

    public void setDisbelieve(int b) {
        disbelieve = new Integer(b);
        if (believe !=null) {
            uncertain = new Integer(100-believe.intValue()-disbelieve.intValue());
        }
    }
 
    public void setDisbelieve(String b) {
        disbelieve = new Integer(b);
        if (believe !=null) {
            uncertain = new Integer(100-believe.intValue()-disbelieve.intValue());
        }
    }

    public void addValue(Object v) {
        values.addElement(v);
    }
 
    public Vector getValues() {
        return values;
    }
 
    /**
     * Needs both believe and disbelieve set, since uncertain stays null until then. Half the
     * uncertainty counts as belief: believe 60 and uncertain 20 give (60+10)/100 = 0.7.
     */
    public double getPE() {
        double m = believe.doubleValue();
        double n = uncertain.doubleValue();
 
        return ((m+n/2)/100);
    }

    /**
     * Missing names and percentages print as NULL; values are listed comma-separated inside
     * braces.
     */
    public String toString() {
        String str = new String("Issuer: ");

        if (issuer != null)
            str = str+issuer;
        else
            str = str+"NULL";

        str = str+" Subject: ";
        if (subject != null)
            str = str+subject;
        else
            str = str+"NULL";

        str = str+" Type: ";
        if (type != null)
            str = str+type;
        else
            str = str+"NULL";

        str = str+"{";
        for (int i=0;i<values.size();i++) {
            str = str+values.elementAt(i).toString();
            if (i<(values.size()-1))
                str = str+",";
        }
        str = str+"}";

        str = str+" Believe: ";
        if (believe != null)
            str = str+believe.toString();
        else
            str = str+"NULL";

        str = str+" Disbelieve: ";
        if (disbelieve != null)
            str = str+disbelieve.toString();
        else
            str = str+"NULL";

        str = str+" Uncertain: ";
        if (uncertain != null)
            str = str+uncertain.toString();
        else
            str = str+"NULL";

        return str;
    }
}
