/*
 * Client-side proxy for the Server remote interface: each call packs its arguments into an Object
 * array, forwards them through the RemoteRef to the remote object, and unwraps the reply. The
 * Method handles are looked up once in the static block and shared by every instance.
 */
package Trust.ReputationServer;

import Trust.Common.Principal;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

public final class ServerImpl_Stub extends RemoteStub implements Server,
    Remote {
  private static final long serialVersionUID = 2L;

  private static Method $method_getTrust_0;

  private static Method $method_report_1;

  static
  {
    try {
      // The parameter types must match the interface exactly; int parameters are looked up with
      // Integer.TYPE, not Integer.class, or getMethod throws.
      $method_getTrust_0 = Server.class.getMethod("getTrust", new Class[] {Principal.class, Principal.class, Integer.TYPE, Integer.TYPE});
      $method_report_1 = Server.class.getMethod("report", new Class[] {Principal.class, Vector.class});
    } catch (NoSuchMethodException ex) {
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  public ServerImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  public double getTrust(Principal truster, Principal trustee, int type,
                         int alg) throws RemoteException {
    try {
      // The ints are boxed to Integer for transport, and the double result comes back boxed as a
      // Double, which is unwrapped below.
      Object result = this.ref.invoke(this, $method_getTrust_0,
                                    new Object[] {
                                    truster, trustee, new Integer(type),
                                    new Integer(alg)}, -4426324255221662139L);
      return ((Double) result).doubleValue();
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      // Runtime and remote exceptions pass through unchanged. Any other checked exception cannot
      // be declared by this method, so it is wrapped in UnexpectedException.
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void report(Principal sender, Vector trusts) throws RemoteException {
    try {
      // The method returns void, so the result of invoke is ignored.
      this.ref.invoke(this, $method_report_1,
                      new Object[] {sender, trusts},
                      7474858325478271141L);
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
}
