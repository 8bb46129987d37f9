package Trust.ReputationServer;

import Trust.Common.Principal;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * Calling super() exports this object for RMI, which is why the constructor can throw
 * RemoteException.
 */
public class ServerImpl extends UnicastRemoteObject implements Server {
  ReputationManager rmgr;

  public ServerImpl(ReputationManager rmgr) throws RemoteException {
    super();
    this.rmgr = rmgr;
  }

  /**
   * Report to the server for a new trust claim
   *
   * @param sender truster
   * @param trusts list of Trusts
   */
  public void report(Principal sender, Vector trusts) {
    // RMI may run calls on several threads at once, and only addTrust in the manager is
    // synchronized.
    rmgr.report(sender, trusts);
  }

  /**
   * Return the overall trust information for the trustee
   */
  public double getTrust(Principal truster, Principal trustee, int type,
                         int alg) {
    return rmgr.getTrust(truster, trustee, type, alg);
  }
}
