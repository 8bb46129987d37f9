package Trust.Common;

import java.io.Serializable;

/**
 * <p>Class Principal</p>
 *
 * <p> Principal can represent a user or a server. In access trust, the two principals in a
  * relation are term server and trustee.
 */
public class Principal
    implements Serializable{

    // the saved files hold principals of this form
    private static final long serialVersionUID = -4689154269612867618L;

    /**
     * Identification number counter.
     */
    private static int id_count;
    /**
     * Identification number, assigned from the counter when the instance is created.
     */
    int ID;

    /**
     * Name of the user or server.
     */
    public String name;

    /**
     * Constructor. Create a principal and assign its identification number.
     *
     * @param name Name of the user or server.
     */
    public Principal(String name) {
        // The counter only numbers instances; ID plays no part in equality or hashing.
        id_count++;
        this.ID = id_count;
        // A null name throws NullPointerException here, so every constructed principal has a name.
        this.name = new String(name);
    }

    /**
     * See Object.hashCode()
     */
    public int hashCode() {
        // Consistent with equals, since both rely on name only; principals with the same name are
        // interchangeable as map keys.
        return name.hashCode();
    }

    /**
     * See Object.equals()
     */
    public boolean equals(Object uo) {
        if (uo instanceof Principal) {
            return name.equals( ( (Principal) uo).name);
        }
        return false;
    }

    /**
     * See Object.toString()
     */
    public String toString() {
        return name;
    }

}
