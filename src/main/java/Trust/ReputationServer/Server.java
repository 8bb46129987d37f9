package Trust.ReputationServer;

import Trust.Common.Principal;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * RMI requires every remote method to declare RemoteException; clients call this interface and not
 * the manager.
 */
public interface Server extends Remote {
  /**
   * Report to the server for a new trust claim
   *
   * @param sender truster
   * @param trusts list of Trusts
   *
   * @throws RemoteException
   */
  public void report(Principal sender, Vector trusts) throws RemoteException;

  /**
   * Return the overall trust information for the trustee
   *
   * @throws RemoteException
   */
  public double getTrust(Principal truster,
                         Principal trustee, int type, int alg) throws
      RemoteException;
}
