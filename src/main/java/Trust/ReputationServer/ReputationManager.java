package Trust.ReputationServer;

import Trust.Common.AccessTrust;
import Trust.Common.BasicTrust;
import Trust.Common.Names;
import Trust.Common.Principal;
import Trust.Common.TestifyTrust;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps every reported trust twice, once grouped by truster and once by trustee, and saves both
 * groupings between runs.
 */
public class ReputationManager {
  public static final int AVERAGE = 1;
  public static final int MAJORITY = 2;

  /**
   * The path is relative to the working directory, so saved data is found only when the server
   * starts from the same directory.
   */
  private final static File savingFile = new File("save/reputations.sav");
  Hashtable trusterTable; //hashtable of trusters
  Hashtable trusteeTable; //hashtable of trustees
  RSFrame frame;

  public ReputationManager(RSFrame frame) {
    this.frame = frame;

    // Any load failure leaves one or both tables null, and the checks below replace them with
    // empty tables.
    try {
      load();
    }
    catch (Exception ex) {
      System.err.println("can not create object when loading");
    }

    if (trusterTable == null)
      trusterTable = new Hashtable();
    if (trusteeTable == null)
      trusteeTable = new Hashtable();

  }

/**
 * Called before exit
 *
 */
  void exit() throws Exception {
    //save data for future use
    save();
  }

/**
 * Load saved reputation data
 *
 * @throws Exception
 */
  private void load() throws Exception {
    System.err.println("loading saved file");

    // A missing save file is a normal first run and leaves both tables null.
    FileInputStream istream;
    try {
      istream = new FileInputStream(savingFile);
    }
    catch (Exception ex) {
      System.err.println("No saved file");
      return;
    }

    ObjectInputStream in;
    try {
      in = new ObjectInputStream(istream);
    }
    catch (Exception ex) {
      System.err.println("Can not associate data input stream");
      istream.close();
      return;
    }

    try {
      // Read order must match the write order in save(): truster table first, then trustee table.
      trusterTable = (Hashtable) in.readObject();
      trusteeTable = (Hashtable) in.readObject();
    }
    finally {
      in.close();
      istream.close();
    }

  }

/**
 * Helper method used to save current reputation data
 *
 */
  private void save() throws Exception {
    // mkdir creates only this one level; the file open below throws if the directory still does
    // not exist.
    File dir = new File("save");
    if (!dir.exists())
      dir.mkdir();

    FileOutputStream ostream = new FileOutputStream(savingFile);
    try {
      ObjectOutputStream out = new ObjectOutputStream(ostream);

      out.writeObject(trusterTable);
      out.writeObject(trusteeTable);

      out.close();
    }
    finally {
      ostream.close();
    }
  }

/**
 * Add a trust into the current database
 *
 * @param trust a reported trust
 * @param refresh whether refresh the event list
 */
  public synchronized void addTrust(BasicTrust trust, boolean refresh) {
    //first, deal with truster
    Vector trustVector = (Vector) trusterTable.get(trust.truster);
    // A truster seen for the first time gets its own vector, and the truster list on screen is
    // refreshed.
    if (trustVector == null) {
      trustVector = new Vector();
      trusterTable.put(trust.truster, trustVector);
      if (refresh)
        frame.setTrusterList();
    }
    // An equal trust already stored is removed first, so the vector holds one copy and the newest
    // report is appended last.
    if (trustVector.contains(trust)) {
      trustVector.remove(trust);
    }
    trustVector.addElement(trust);
    //then trustee
    Vector trusteeVector = (Vector) trusteeTable.get(trust.trustee);
    // Same bookkeeping as above, so both tables always hold the same set of trusts.
    if (trusteeVector == null) {
      trusteeVector = new Vector();
      trusteeTable.put(trust.trustee, trusteeVector);
      if (refresh)
        frame.setTrusteeList();
    }
    if (trusteeVector.contains(trust)) {
      trusteeVector.remove(trust);
    }
    trusteeVector.addElement(trust);
    //finally, update the trustlist
    if (refresh) {
      frame.setTrustList();
      frame.addEvent("Updated: " + trust, false);
    }

  }

/**
 * Get all trust relations grouped by trusters (if isTrusterList is true) or
 * trustees (if isTrusterList is false).
 *
 * @param isTrusterList group by trusters or not (by trustees)
 *
 * @return all trust relations grouped by trusters or trustees
 */
  public String[] getTrustList(boolean isTrusterList) {
    Hashtable current;
    if (isTrusterList)
      current = trusterTable;
    else
      current = trusteeTable;

    // The first pass counts every trust so the result array can be sized before it is filled.
    int size = 0;
    Enumeration enu = current.elements();
    while (enu.hasMoreElements()) {
      Vector trustees = (Vector) enu.nextElement();
      size += trustees.size();
    }
    String[] re = new String[size];

    int count = 0;
    enu = current.elements();
    while (enu.hasMoreElements()) {
      Vector trustees = (Vector) enu.nextElement();
      for (int i = 0; i < trustees.size(); i++) {
        BasicTrust trust = null;
        Object o = trustees.elementAt(i);
        if (o instanceof AccessTrust) {
          trust = (AccessTrust) o;
        }
        else if (o instanceof TestifyTrust) {
          trust = (TestifyTrust) o;
        }
        if (trust != null) {
          re[count] = trust.toString();
          count++;
        }
      }
    }

    return re;
  }

/**
 * Get the names of all trusters.
 * All principals have at least one trust towards some trustees.
 *
 * @return a list of all trusters
 */
  public String[] getTrusterList() {
    // Hashtable enumeration order is unspecified, so the list order can change between calls.
    Enumeration enu = trusterTable.keys();
    String re[] = new String[trusterTable.size()];
    int count = 0;
    while (enu.hasMoreElements()) {
      Principal p = (Principal) enu.nextElement();
      re[count] = p.toString();
      count++;
    }
    return re;
  }

/**
 * Get the names of all trustees.
 * All principals are trusted by at least one truster.
 *
 * @return a list of all trustees
 */
  public String[] getTrusteeList() {
    Enumeration enu = trusteeTable.keys();
    String re[] = new String[trusteeTable.size()];
    int count = 0;
    while (enu.hasMoreElements()) {
      Principal p = (Principal) enu.nextElement();
      re[count] = p.toString();
      count++;
    }
    return re;
  }

/**
 * Report a set of trusts
 *
 * @param sender who reports the trusts
 * @param trusts a list of trusts to be reported
 */
  public void report(Principal sender, Vector trusts) {
    // Trusts whose truster differs from the sender are dropped without notice; only addTrust takes
    // the lock.
    frame.addEvent("Received trust updates from " + sender, false);
    for (int i = 0; i < trusts.size(); i++) {
      BasicTrust trust = (BasicTrust) (trusts.elementAt(i));
      if (trust.truster.equals(sender)) //a sender reports its own trusts only
        addTrust(trust, true);
    }
    frame.refreshEvents();
  }

/**
 * Use the specified algorithm to calculate the trust from truster to trustee of the given type.
 *
 * @param truster who wants to access the trustee
 * @param trustee who is to be accessed
 * @param type which type of you want to evaluate
 * @param reputationEvaluationAlg evaluation algorithm used
 *
 * @return the evaluated trust of the trustee
 */
  public double getTrust(Principal truster, Principal trustee, int type,
                         int reputationEvaluationAlg) {
    frame.addEvent(new String(truster + " requests type "
                              + Names.Trust(type) + " of " + trustee + " using "
                              + Names.ReputationAlg(reputationEvaluationAlg)), false);
    Vector trustVector = (Vector) trusteeTable.get(trustee);
    // -1 means there is no trust data for this trustee.
    if (trustVector == null) {
      frame.addEvent(new String("Do not have the trust information for " +
                                trustee), false);
      frame.refreshEvents();
      return -1;
    }

    ReputationEvaluationAlgorithm alg = null;
    // Unknown algorithm codes leave alg null, and the result is then -1, as for an unknown
    // trustee.
    switch (reputationEvaluationAlg) {
      case AVERAGE:
        alg = new AverageAlg();
        break;
      case MAJORITY:
        alg = new MajorityAlg();
    }

    double eval = -1;
    if (alg != null)
      eval = alg.compute(trustVector, type);

    frame.addEvent(new String("The evaluation result is " + eval), false);
    frame.refreshEvents();
    return eval;
  }
}
