/*
 * Describes a named role with a kind code (2 for access, 1 for testify) and the trust a user needs
 * to hold it. It also keeps the names of the users currently holding it.
 */
package Trust.TermServer;

import java.io.Serializable;
import java.util.Vector;

public class Role implements Serializable {
    String name;
    int type;               // 2 access role, 1 testify role
    double requiredTrust;
    Vector users = new Vector();   // names of the users holding this role

    public Role (String name, int type) {
        this.name = new String(name);
        this.type = type;
    }

    public Role (String name, int type, double requiredTrust) {
        this(name, type);
        this.requiredTrust = requiredTrust;
    }

    /**
     * Adding a name already present does nothing, so each user is listed at most once and a single
     * removeUser call drops them fully.
     */
    public void addUser (String u) {
        if (!users.contains(u))
            users.addElement(u);
    }

    public void removeUser (String u) {
        users.removeElement(u);
    }

    public boolean containUser (String u) {
        return users.contains(u);
    }

    public String toString() {
        return name;
    }
}
