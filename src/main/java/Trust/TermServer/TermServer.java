package Trust.TermServer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface TermServer extends Remote {
  /**
   * Request a role for a user with the given evidence
   *
   * @return ManageCenter.SUCCEED or the reason of the denial
   */
  public int requestRole(String user, String role, Vector evidence) throws
      RemoteException;

  /**
   * Rate one interaction of the current user
   *
   * @return 0 if the current role is revoked, 1 otherwise
   */
  public int interact(double rating) throws RemoteException;

  /**
   * Rate a sequence of interactions of the current user
   *
   * @return 0 if the current role is revoked, 1 otherwise
   */
  public int interact(Vector ratings) throws RemoteException;
}
