/*
 * Tests the reputation server through its RMI interface and its Swing frame. start() runs a
 * registry and one RSFrame for the whole class. Each test reports trusts as if it were some term
 * server, then checks the frame's lists or the values getTrust returns. All tests share that
 * server, so each uses trustee names of its own to keep other tests' reports out of its results.
 * The save test disposes the frame, starts a new one and replaces the static stub.
 */
package Trust.ReputationServer;

import static Trust.TestSupport.items;
import static Trust.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Trust.Common.AccessTrust;
import Trust.Common.BasicTrust;
import Trust.Common.Principal;
import Trust.Common.TestifyTrust;
import Trust.TestSupport;

import java.rmi.Naming;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class RSFrameTest {
    /**
     * Reassigned after the restart in the save test, because the new frame binds a new object.
     */
    static Server server;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startRegistry();
        // The lookup right after relies on main having bound //localhost/ReputationServer before
        // it returns.
        RSFrame.main(new String[0]);
        server = (Server) Naming.lookup("//localhost/ReputationServer");
    }

    static void report(String truster, BasicTrust... trusts) throws Exception {
        // The reporter principal is passed separately from the trusts, so a test can report trusts
        // whose truster is someone else.
        server.report(new Principal(truster), new Vector(Arrays.asList(trusts)));
    }

    static AccessTrust access(String truster, String trustee, double v) {
        return new AccessTrust(new Principal(truster), new Principal(trustee), v);
    }

    static double trust(String trustee, int type, int alg) throws Exception {
        // The asker is an arbitrary principal; type picks access or testify trust and alg a
        // ReputationManager algorithm, and an invalid type, algorithm or trustee gives -1.
        return server.getTrust(new Principal("Asker"), new Principal(trustee), type, alg);
    }

    /** The trust records of the list that name the trustee, in the list's order. */
    static String records(String trustee) {
        StringBuilder s = new StringBuilder();
        // items renders the model one entry per line, and only lines containing "Trustee: " plus
        // the name are kept, in the list's order.
        for (String line : items(RSFrame.theRSFrame.pnRSFrame.lsTrustRecord.getModel()).split("\n"))
            if (line.contains("Trustee: " + trustee)) s.append(line).append('\n');
        return s.toString();
    }

    @Test
    public void startBindsAndLogsReady() throws Exception {
        assertTrue(Naming.lookup("//localhost/ReputationServer") instanceof Server);
        assertTrue(items(RSFrame.theRSFrame.pnRSFrame.lsEventLog.getModel()).contains("Reputation server is ready.\n"));
    }

    @Test
    public void reportsAreListedAndALaterReportReplaces() throws Exception {
        report("TS_A", access("TS_A", "Ann", 0.4), new TestifyTrust(new Principal("TS_A"), new Principal("Ann"), 0.6));
        report("TS_B", access("TS_B", "Bob", 0.3), access("TS_B", "Ann", 0.2));
        // TS_A reports again: its access trust for Ann changes from 0.4 to 0.8, and Bob gains a
        // record from TS_A.
        report("TS_A", access("TS_A", "Bob", 0.5), access("TS_A", "Ann", 0.8));
        // The reporter TS_B sends a trust whose truster is TS_A; it is not listed, so Eve ends
        // with no records.
        report("TS_B", access("TS_A", "Eve", 0.1));   // a trust of another truster's
        RSFrame.RSFramePanel p = RSFrame.theRSFrame.pnRSFrame;
        // An empty task run through onEdt before the lists are read, so that list changes from the
        // reports are in place.
        onEdt(() -> {});

        assertTrue(items(p.lsTermServer.getModel()).contains("TS_A\n"));
        assertTrue(items(p.lsTermServer.getModel()).contains("TS_B\n"));
        assertTrue(items(p.lsTrustee.getModel()).contains("Ann\n"));
        String ann = records("Ann");
        // Three lines: TS_B's access 0.2, TS_A's access 0.8 and TS_A's testify 0.6. The testify
        // trust survives because TS_A's second report carried none for Ann, so a report replaces
        // the matching trusts, not all of the truster's earlier ones.
        assertEquals(3, ann.split("\n").length);
        assertTrue(ann.contains("Access Trust -- Truster: TS_A, Trustee: Ann, trust value: 0.8"));
        assertFalse(ann.contains("0.4"));
        assertEquals("", records("Eve"));

        // by term server, a truster's records stand together; by trustee, a trustee's
        assertTrue(grouped(items(p.lsTrustRecord.getModel()), "Truster: TS_A", "Truster: TS_B"));
        // The radio buttons regroup the same records, by trustee or by truster.
        onEdt(() -> p.rbRdByTrustee.doClick());
        assertTrue(grouped(items(p.lsTrustRecord.getModel()), "Trustee: Ann", "Trustee: Bob"));
        onEdt(() -> p.rbRdByTruster.doClick());
        assertTrue(grouped(items(p.lsTrustRecord.getModel()), "Truster: TS_A", "Truster: TS_B"));
    }

    /** True if, among the lines naming a or b, all those naming a stand together, and so do b's. */
    static boolean grouped(String list, String a, String b) {
        // Each line naming a becomes 'a' and each naming b becomes 'b', with a checked first;
        // other lines are skipped. The pattern allows exactly one run of each, so "aab" passes,
        // while "aba" fails, and so does a list with only one of the two.
        StringBuilder keys = new StringBuilder();
        for (String line : list.split("\n"))
            if (line.contains(a)) keys.append('a');
            else if (line.contains(b)) keys.append('b');
        return keys.toString().matches("a+b+|b+a+");
    }

    @Test
    public void reputationByAverageOrMajority() throws Exception {
        report("TS_1", access("TS_1", "Cal", 0.12));
        report("TS_2", access("TS_2", "Cal", 0.15));
        report("TS_3", access("TS_3", "Cal", 0.9),
               new TestifyTrust(new Principal("TS_3"), new Principal("Cal"), 0.3));

        // Average of 0.12, 0.15 and 0.9 is 1.17 / 3 = 0.39.
        assertEquals(0.39, trust("Cal", BasicTrust.ACCESS, ReputationManager.AVERAGE), 1e-9);
        // 0.12 and 0.15 share the interval [0.1, 0.2), the fullest one, whose midpoint is 0.15.
        assertEquals(0.15, trust("Cal", BasicTrust.ACCESS, ReputationManager.MAJORITY), 1e-9);
        // Only TS_3 reported a testify trust, so the average is its 0.3 alone.
        assertEquals(0.3, trust("Cal", BasicTrust.TESTIFY, ReputationManager.AVERAGE), 1e-9);
        assertEquals(-1, trust("Cal", 3, ReputationManager.AVERAGE), 0);
        assertEquals(-1, trust("Cal", BasicTrust.ACCESS, 3), 0);
        assertEquals(-1, trust("Nobody", BasicTrust.ACCESS, ReputationManager.AVERAGE), 0);
        assertTrue(RSFrame.theRSFrame.eventLog.lastElement().toString()
                   .endsWith("Do not have the trust information for Nobody"));
    }

    @Test
    public void majorityTakesTheFullestIntervalAndTheLowestOnATie() {
        Vector v = new Vector(Arrays.asList(access("a", "x", 0.71), access("b", "x", 0.05),
                                            access("c", "x", 0.78), access("d", "x", 0.33)));
        // 0.71 and 0.78 fill [0.7, 0.8), so the result is its midpoint 0.75.
        assertEquals(0.75, new MajorityAlg().compute(v, BasicTrust.ACCESS), 1e-9);
        v.addElement(access("e", "x", 0.01));
        // With 0.01 added, [0.0, 0.1) also holds two values; the tie goes to the lower interval,
        // so the result is 0.05.
        assertEquals(0.05, new MajorityAlg().compute(v, BasicTrust.ACCESS), 1e-9);

        // a trust on an interval's lower bound counts in it; 1.0 in the top interval
        assertEquals(0.65, majority(0.6), 1e-9);
        assertEquals(0.35, majority(0.3), 1e-9);
        assertEquals(0.75, majority(0.7), 1e-9);
        assertEquals(0.55, majority(0.55), 1e-9);
        // 0.65 and 0.6 both fall in [0.6, 0.7), which beats 0.9's interval.
        assertEquals(0.65, majority(0.9, 0.65, 0.6), 1e-9);
        // 1.0 counts in the top interval [0.9, 1.0], so two of them give 0.95.
        assertEquals(0.95, majority(1.0, 1.0, 0.2), 1e-9);
        MajorityAlg thirds = new MajorityAlg();
        thirds.setInterval(0.3);   // the top interval, [0.9, 1.0], ends at 1.0
        assertEquals(0.95, thirds.compute(new Vector(Arrays.asList(access("a", "x", 1.0))), BasicTrust.ACCESS), 1e-9);
    }

    /**
     * All values come from one truster, but compute takes the Vector directly, so none of them
     * replaces another.
     */
    static double majority(double... values) {
        Vector v = new Vector();
        for (double d : values) v.addElement(access("t", "x", d));
        return new MajorityAlg().compute(v, BasicTrust.ACCESS);
    }

    @Test
    public void savedOnExitAndLoadedAtTheNextStart() throws Exception {
        report("TS_S", access("TS_S", "Dee", 0.7));
        // Saves without quitting the JVM, which would end the test run.
        RSFrame.theRSFrame.rmgr.exit();   // what exit() saves before it quits
        RSFrame.theRSFrame.dispose();

        // The new frame loads what was saved and binds a new server, so the stub is looked up
        // again.
        RSFrame.main(new String[0]);
        server = (Server) Naming.lookup("//localhost/ReputationServer");
        assertTrue(items(RSFrame.theRSFrame.pnRSFrame.lsTrustee.getModel()).contains("Dee\n"));
        assertEquals(0.7, trust("Dee", BasicTrust.ACCESS, ReputationManager.AVERAGE), 1e-9);
    }
}
