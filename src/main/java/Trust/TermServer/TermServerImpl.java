/*
 * Server side of the TermServer remote interface. The UnicastRemoteObject constructor exports the
 * object, and each remote call is forwarded unchanged to one ManageCenter. All clients therefore
 * act on that center's shared state, including its notion of the current user.
 */
package Trust.TermServer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

public class TermServerImpl extends UnicastRemoteObject implements TermServer {
  ManageCenter mgr;

  public TermServerImpl(ManageCenter mgr) throws RemoteException {
    super();
    this.mgr = mgr;
  }

  public int requestRole(String user, String role, Vector evidence) {
    return mgr.requestRole(user, role, evidence);
  }

  public int interact(double rating) {
    return mgr.addInteraction(rating);
  }

  public int interact(Vector ratings) {
    return mgr.addInteractions(ratings);
  }
}
