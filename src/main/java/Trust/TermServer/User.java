/*
 * Holds a user's access and testify trust and the names of the roles it holds, added without
 * duplicates. canHold picks which trust to compare by the role's type. The update flags start true
 * and are set again when access trust changes.
 */
package Trust.TermServer;

import java.io.Serializable;
import java.util.Vector;

public class User implements Serializable {
    String name;
    double accessTrust;
    double testifyTrust;
    Vector roles = new Vector();   // names of the roles held by this user

    // true while the trust value has not been reported to the reputation server
    boolean updateAccessTrust = true;
    boolean updateTestifyTrust = true;

    public User (String name, double accessTrust, double testifyTrust) {
        this.name = new String(name);
        this.accessTrust = accessTrust;
        this.testifyTrust = testifyTrust;
    }

    /**
     * Only type 2 uses access trust; every other type uses testify trust. For example, a required
     * trust of 0.6 with access trust 0.7 returns true for an access role.
     */
    public boolean canHold (Role r) {
        if (r.type == 2)
            return accessTrust >= r.requiredTrust;
        return testifyTrust >= r.requiredTrust;
    }

    public void addRole (String r) {
        if (!roles.contains(r))
            roles.addElement(r);
    }

    public void removeRole (String r) {
        roles.removeElement(r);
    }

    public boolean holdRole (String r) {
        return roles.contains(r);
    }

    /**
     * Re-marks the access trust as unreported, so the new value is flagged for sending to the
     * reputation server.
     */
    public void setAccessTrust (double t) {
        accessTrust = t;
        updateAccessTrust = true;
    }

    public String toString() {
        return name;
    }
}
