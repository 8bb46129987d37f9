/*
 * End-to-end tests of a TERM server named Alpha and its Swing frame, with a reputation server
 * running in the same JVM. start() launches a registry, the RSFrame and then the TERM fixture, in
 * that order. Tests press buttons and set fields on the EDT through TestSupport helpers, call the
 * server over RMI or call ManageCenter directly, and then read back the lists, the event log or
 * the manager's state. All tests share one frame and manager, so each test uses role and user
 * names of its own.
 */
package Trust.TermServer;

import static Trust.TestSupport.choose;
import static Trust.TestSupport.file;
import static Trust.TestSupport.items;
import static Trust.TestSupport.onEdt;
import static Trust.TestSupport.open;
import static Trust.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Trust.Common.AccessTrust;
import Trust.Common.BasicTrust;
import Trust.Common.Principal;
import Trust.ReputationServer.RSFrame;
import Trust.ReputationServer.Server;
import Trust.TermServer.Parser.EvidenceParser;
import Trust.TestSupport;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.rmi.Naming;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class TSFrameTest {
    static Server reputation;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startRegistry();
        RSFrame.main(new String[0]);
        reputation = (Server) Naming.lookup("//localhost/ReputationServer");
        TermServerFixture.start("Alpha");
    }

    /**
     * These read the statics on every call instead of caching them, so they follow the new frame
     * after the save test restarts it.
     */
    static TSFrame frame() { return TSFrame.theTSFrame; }
    static TSFrame.TSFramePanel panel() { return TSFrame.pnTSFramePanel; }
    static ManageCenter mgr() { return TSFrame.theTSFrame.mgr; }

    static TermServer server() throws Exception {
        return (TermServer) Naming.lookup("//localhost/TERM/Alpha");
    }

    /**
     * Parses evidence text into the Vector that requestRole takes.
     */
    static Vector evidence(String text) throws Exception {
        return new EvidenceParser(new ByteArrayInputStream(text.getBytes())).Goal();
    }

    static String log() {
        return items(panel().lsEventLog.getModel());
    }

    @Test
    public void startBindsTheNameWithTheWalkThroughRoles() throws Exception {
        assertTrue(Naming.lookup("//localhost/TERM/Alpha") instanceof TermServer);
        assertTrue(log().contains("TERM server is ready."));
        String roles = items(panel().lsRole.getModel());
        assertTrue(roles.contains("University\n") && roles.contains("Bureau\n"));
        assertTrue(mgr().holdRole("Example_College", "University"));
        assertTrue(mgr().holdRole("Sample_Agency", "Bureau"));
    }

    static String addRole(String name, boolean testify, int trust) throws Exception {
        // open waits until a dialog with the given title appears and returns it.
        AddRoleDialog d = (AddRoleDialog) open(() -> panel().btAddRole.doClick(), "Add Role");
        onEdt(() -> {
            d.tfName.setText(name);
            (testify ? d.rbTestify : d.rbAccess).setSelected(true);
            // The slider gives the required trust in hundredths: 40 becomes 0.4.
            d.sdValue.setValue(trust);
        });
        // As the assertions use it, run returns the text of the error message box shown, or null
        // when none was shown.
        return run(() -> d.btAdd.doClick());
    }

    @Test
    public void addRoleDialogAddsAnAccessOrTestifyRoleAndRefusesEmptyOrExisting() throws Exception {
        assertNull(addRole("Clerk", false, 40));
        Role clerk = mgr().getRole("Clerk");
        // An access role is stored as type 2; the testify role Notary gets type 1.
        assertEquals(2, clerk.type);
        assertEquals(0.4, clerk.requiredTrust, 1e-9);
        assertTrue(items(panel().lsRoleDef.getModel()).contains("Clerk\n"));

        addRole("Notary", true, 70);
        assertEquals(1, mgr().getRole("Notary").type);

        // An empty name is refused and the reason logged.
        addRole("", false, 40);
        assertTrue(log().contains("Fail to add a new role: name is null."));
        addRole("Clerk", true, 90);
        assertTrue(log().contains("Fail to add a new role: the role already exists."));
        // A duplicate is refused and the existing role is left as it was: the same object, still
        // requiring 0.4.
        assertSame(clerk, mgr().getRole("Clerk"));
        assertEquals(0.4, clerk.requiredTrust, 1e-9);
    }

    @Test
    public void deleteRolePolicyAndEvidenceType() throws Exception {
        TSFrame.TSFramePanel p = panel();
        frame().addNewRole("Temp", 1, 0.1);
        frame().addEvidenceTypes(new ByteArrayInputStream("Badge { code INT } ;".getBytes()));
        frame().addPolicies(new ByteArrayInputStream(
            ("Temp ::= [University Badge { code == 1 } 10] ; "
             + "Temp ::= [University Badge { code == 2 } 10] ;").getBytes()));
        // addUser takes the access trust and then the testify trust, as the submit test confirms.
        mgr().addUser("Tom", 0.9, 0.5);
        mgr().addMap("Tom", "Temp");
        Role temp = mgr().getRole("Temp");

        // nothing selected: nothing happens
        onEdt(() -> { p.lsRoleDef.clearSelection(); p.lsEvidenceType.clearSelection(); });
        onEdt(() -> { p.btDelRole.doClick(); p.btDelPolicy.doClick(); p.btDeleteEvidenceType.doClick(); });
        assertSame(temp, mgr().getRole("Temp"));
        assertEquals(2, mgr().getPolicies(temp).size());
        assertTrue(mgr().getType("Badge") != null);

        onEdt(() -> p.lsRoleDef.setSelectedValue(temp, false));
        assertEquals(2, p.lsRolePolicy.getModel().getSize());
        Policy first = (Policy) p.lsRolePolicy.getModel().getElementAt(0);
        // Deletes the selected first policy from both the manager and the policy list.
        onEdt(() -> { p.lsRolePolicy.setSelectedIndex(0); p.btDelPolicy.doClick(); });
        assertEquals(1, mgr().getPolicies(temp).size());
        assertFalse(mgr().getPolicies(temp).contains(first));
        assertEquals(1, p.lsRolePolicy.getModel().getSize());

        // Deleting a role also removes its policies, takes it from users that held it, and clears
        // it from every list.
        onEdt(() -> { p.lsRoleDef.setSelectedValue(temp, false); p.btDelRole.doClick(); });
        assertNull(mgr().getRole("Temp"));
        assertNull(mgr().getPolicies(temp));
        assertFalse(mgr().holdRole("Tom", "Temp"));
        assertFalse(items(p.lsRoleDef.getModel()).contains("Temp\n"));
        assertFalse(items(p.lsRole.getModel()).contains("Temp\n"));
        assertEquals(0, p.lsRolePolicy.getModel().getSize());

        onEdt(() -> { p.lsEvidenceType.setSelectedValue(mgr().getType("Badge"), false); p.btDeleteEvidenceType.doClick(); });
        assertNull(mgr().getType("Badge"));
        assertFalse(items(p.lsEvidenceType.getModel()).contains("Badge ["));
    }

    @Test
    public void addPoliciesTypedOrFromAFileAndRefuseBadSyntax() throws Exception {
        frame().addNewRole("Reader", 1, 0.1);
        Role reader = mgr().getRole("Reader");
        onEdt(() -> panel().lsRoleDef.setSelectedValue(reader, false));
        // The frame keeps a single AddPolicyDialog, which is reopened for each add.
        AddPolicyDialog d = frame().policyDialog;

        open(() -> panel().btAddPolicy.doClick(), "Add Policy");
        // choose answers the file chooser with a file holding the given text, and Load copies that
        // text into the dialog.
        choose(() -> d.btLoad.doClick(), "Choose a policy file",
               file("Reader ::= [University Enrollment { year > 0 } 10] ;\n"));
        assertTrue(d.taPolicy.getText().startsWith("Reader ::="));
        // On success the policy is added and the dialog is hidden.
        assertNull(run(() -> d.btAdd.doClick()));
        assertFalse(d.isVisible());
        assertEquals(1, mgr().getPolicies(reader).size());
        assertEquals(1, panel().lsRolePolicy.getModel().getSize());

        open(() -> panel().btAddPolicy.doClick(), "Add Policy");
        onEdt(() -> d.taPolicy.setText("Reader ::= [University Enrollment { year < 9 } 10] ;"));
        assertNull(run(() -> d.btAdd.doClick()));
        assertEquals(2, panel().lsRolePolicy.getModel().getSize());

        open(() -> panel().btAddPolicy.doClick(), "Add Policy");
        onEdt(() -> d.taPolicy.setText("Reader ::= [University Enrollment { year < } 10] ;"));
        // A syntax error keeps the dialog open with its text, and Cancel then adds nothing.
        assertEquals("The syntax for the policies is wrong.", run(() -> d.btAdd.doClick()));
        assertTrue(d.isVisible());
        run(() -> d.btCancel.doClick());
        assertEquals(2, mgr().getPolicies(reader).size());
    }

    @Test
    public void addEvidenceTypesTypedOrFromAFileAndRefuseBadSyntax() throws Exception {
        AddTypeDialog d = frame().typeDialog;
        open(() -> panel().btAddEvidenceType.doClick(), "Add Evidence Type");
        onEdt(() -> d.taType.setText("Licence { number INT mandatory } ;"));
        assertNull(run(() -> d.btAdd.doClick()));
        assertEquals("Licence [{number , INT , mandatory}]", mgr().getType("Licence").toString());

        open(() -> panel().btAddEvidenceType.doClick(), "Add Evidence Type");
        // Loaded text is added the same way as typed text.
        choose(() -> d.btLoad.doClick(), "Choose a type definition file", file("Permit { zone STRING } ;\n"));
        assertNull(run(() -> d.btAdd.doClick()));
        assertTrue(items(panel().lsEvidenceType.getModel()).contains("Permit [{zone , STRING , optional}]"));

        open(() -> panel().btAddEvidenceType.doClick(), "Add Evidence Type");
        onEdt(() -> d.taType.setText("Visa { kind FLOAT } ;"));
        assertEquals("The syntax for the type definition is wrong.", run(() -> d.btAdd.doClick()));
        run(() -> d.btCancel.doClick());
        assertNull(mgr().getType("Visa"));
    }

    static JDialog chooseAlg(int index, String title) throws Exception {
        // Index 1 is DWT, 2 STQD and 3 STQD-S; each opens a parameter dialog with that title.
        return open(() -> panel().cmbTrustAlg.setSelectedIndex(index), title);
    }

    @Test
    public void chooseTheTrustAlgorithmAndSetItsParameters() throws Exception {
        SetParaDWT dwt = (SetParaDWT) chooseAlg(1, "DWT Parameters");
        // The field starts with the algorithm's current dilution.
        assertEquals("0.9", dwt.tfParameters[0].getText());
        onEdt(() -> dwt.tfParameters[0].setText("0.7"));
        assertNull(run(() -> dwt.btOK.doClick()));
        assertFalse(dwt.isVisible());
        assertSame(mgr().algDWT, mgr().getCurrentAlg());
        assertEquals(0.7, mgr().algDWT.dilution, 0);

        SetParaSTQD stqd = (SetParaSTQD) chooseAlg(2, "STQD Parameters");
        onEdt(() -> { stqd.tfParameters[0].setText("0.2"); stqd.tfParameters[1].setText("0.3"); });
        run(() -> stqd.btOK.doClick());
        assertSame(mgr().algSTQD, mgr().getCurrentAlg());
        assertEquals(0.2, mgr().algSTQD.construction, 0);
        assertEquals(0.3, mgr().algSTQD.destruction, 0);

        SetParaSTQDS s = (SetParaSTQDS) chooseAlg(3, "STQD-S Parameters");
        assertEquals("5", s.tfParameters[3].getText());
        onEdt(() -> s.tfParameters[6].setText("0.5"));
        // A value that parses but that apply refuses.
        assertEquals("Invalid value of the parameter", run(() -> s.btOK.doClick()));
        onEdt(() -> { s.tfParameters[6].setText("3"); s.tfParameters[3].setText("2.5"); });
        // With field 6 valid again, 2.5 in field 3 cannot be read as the whole-number period.
        assertEquals("Invalid input in the parameter field", run(() -> s.btOK.doClick()));
        assertTrue(s.isVisible());
        onEdt(() -> s.tfParameters[3].setText("7"));
        // Cancel keeps the period at 5 and penalty3 at 2.0, but the algorithm chosen in the combo
        // box stays current.
        run(() -> s.btCancel.doClick());
        assertEquals(5, mgr().algSTQDS.period);
        assertEquals(2.0, mgr().algSTQDS.penalty3, 0);
        assertSame(mgr().algSTQDS, mgr().getCurrentAlg());

        // Index 0, EWI, is run with onEdt rather than open, so no parameter dialog is waited for.
        onEdt(() -> panel().cmbTrustAlg.setSelectedIndex(0));
        assertSame(mgr().algEWI, mgr().getCurrentAlg());
    }

    static String leave(JTextField field, String text) throws Exception {
        return run(() -> {
            // Only the DefaultTrustListener instances are called, directly, to act as a loss of
            // focus without moving the real focus.
            field.setText(text);
            for (FocusListener l : field.getFocusListeners())
                if (l instanceof DefaultTrustListener) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
    }

    @Test
    public void reputationAlgorithmAndDefaultTrusts() throws Exception {
        // Index 0 sets reputationAlg to 1 and index 1 sets it to 2.
        onEdt(() -> panel().cmbReputationAlg.setSelectedIndex(1));
        assertEquals(2, frame().reputationAlg);
        onEdt(() -> panel().cmbReputationAlg.setSelectedIndex(0));
        assertEquals(1, frame().reputationAlg);

        JTextField access = panel().tfDefaultAccess;
        assertNull(leave(access, "0.3"));
        assertEquals(0.3, mgr().defaultAccessTrust, 0);
        assertEquals("Invalid input in the Access trust field", leave(access, "high"));
        // Bad text is refused and the field goes back to the last accepted value.
        assertEquals("0.3", access.getText());
        assertEquals("Invalid value for the access trust", leave(access, "1.5"));
        assertEquals("0.3", access.getText());
        assertEquals(0.3, mgr().defaultAccessTrust, 0);
        // Both defaults are put back to 0.5, which other tests rely on, such as the refusal of
        // Zed.
        assertNull(leave(access, "0.5"));

        assertNull(leave(panel().tfDefaultTestify, "0.8"));
        assertEquals(0.8, mgr().defaultTestifyTrust, 0);
        assertEquals("Invalid value for the testify trust", leave(panel().tfDefaultTestify, "-1"));
        assertEquals(0.8, mgr().defaultTestifyTrust, 0);
        assertNull(leave(panel().tfDefaultTestify, "0.5"));
    }

    @Test
    public void roleRequestOutcomes() throws Exception {
        TermServer ts = server();
        Vector good = evidence(TermServerFixture.EVIDENCE);
        // Pilot is not a role; University is a testify role, so it cannot be requested.
        assertEquals(ManageCenter.ROLENOTEXIST, ts.requestRole("Alice", "Pilot", good));
        assertEquals(ManageCenter.NOTACCESSROLE, ts.requestRole("Alice", "University", good));
        // unknown to both servers: the default access trust, 0.5
        assertEquals(ManageCenter.TRUSTISLOW, ts.requestRole("Zed", "Boss", good));
        // Without evidence, or with evidence whose year of 1 does not meet the policy, the request
        // fails.
        assertEquals(ManageCenter.EVIDENCENOTENOUGH, ts.requestRole("Alice", "Student", new Vector()));
        assertEquals(ManageCenter.EVIDENCENOTENOUGH, ts.requestRole("Alice", "Student",
            evidence("[Example_College Alice Enrollment { \"Example U\", 1 } 80 , 10] ;")));
        // A refused request creates no user record.
        assertNull(mgr().getUser("Alice"));

        assertEquals(ManageCenter.SUCCEED, ts.requestRole("Alice", "Student", good));
        assertTrue(mgr().holdRole("Alice", "Student"));
        assertTrue(mgr().containUser("Student", "Alice"));
        assertTrue(items(panel().lsUser.getModel()).contains("Alice\n"));
        // A granted request makes the user current, shown as the title of the second tab.
        assertEquals("Current User: Alice", panel().tbpPanel0.getTitleAt(1));

        // evidence counts as far as its issuer is trusted to testify, the rest of its belief
        // uncertain: (90 + 10 / 2) / 100
        frame().addNewRole("Elite", 1, 0.1);
        frame().addNewRole("Honors", 1, 0.1);
        frame().addPolicies(new ByteArrayInputStream(("Elite ::= [University Enrollment { year > 0 } 97] ; "
                                                      + "Honors ::= [University Enrollment { year > 0 } 93] ;").getBytes()));
        Vector fromCollege = evidence("[Example_College Ben Enrollment { \"Example U\", 3 } 100 , 0] ;");
        // Ben's evidence counts 0.95, below Elite's 97 but above Honors' 93.
        assertEquals(ManageCenter.EVIDENCENOTENOUGH, ts.requestRole("Ben", "Elite", fromCollege));
        assertEquals(ManageCenter.SUCCEED, ts.requestRole("Ben", "Honors", fromCollege));
        // An issuer with testify trust 1.0 gets full credit for the same evidence, enough for 97.
        mgr().addUser("Trusty_College", 1.0, 1.0);
        mgr().addMap("Trusty_College", "University");
        assertEquals(ManageCenter.SUCCEED, ts.requestRole("Ben", "Elite",
            evidence("[Trusty_College Ben Enrollment { \"Example U\", 3 } 100 , 0] ;")));

        // an unknown user's trust comes from the reputation server
        reputation.report(new Principal("Other"), new Vector(Arrays.asList(
            new AccessTrust(new Principal("Other"), new Principal("Rep_User"), 0.95))));
        // Rep_User is unknown here, so the access trust 0.95 comes from the reputation server;
        // null evidence is accepted for Boss.
        assertEquals(ManageCenter.SUCCEED, ts.requestRole("Rep_User", "Boss", null));
        assertEquals(0.95, mgr().getUser("Rep_User").accessTrust, 0);
    }

    @Test
    public void interactionsUpdateTrustAndRevokeTheRole() throws Exception {
        onEdt(() -> panel().cmbTrustAlg.setSelectedIndex(0));
        TermServer ts = server();
        assertEquals(ManageCenter.SUCCEED, ts.requestRole("Ivy", "Student",
            evidence(TermServerFixture.EVIDENCE.replace("Alice", "Ivy"))));
        User ivy = mgr().getUser("Ivy");
        // A new user starts at the default access trust of 0.5.
        assertEquals(0.5, ivy.accessTrust, 0);

        assertEquals(1, ts.interact(0.9));
        // EWI averages the recorded values: (0.5 + 0.9) / 2 = 0.7.
        assertEquals(0.7, ivy.accessTrust, 1e-9);
        assertEquals(2, mgr().trustValues.size());
        assertTrue(ivy.updateAccessTrust);

        assertEquals(0, ts.interact(new Vector(Arrays.asList(0.0, 0.0, 0.0, 0.0))));
        // The first 0.0 gives 1.4 / 3, about 0.467, which revokes Student; the three later ratings
        // are not recorded, so three values remain.
        assertEquals(1.4 / 3, ivy.accessTrust, 1e-9);
        assertEquals(3, mgr().trustValues.size());
        assertFalse(ivy.holdRole("Student"));
        assertFalse(mgr().containUser("Student", "Ivy"));
        assertTrue(log().contains("Role Student has been revoked from user Ivy"));

        assertEquals(ManageCenter.SUCCEED, ts.requestRole("Joe", "Student",
            evidence(TermServerFixture.EVIDENCE.replace("Alice", "Joe"))));
        // 0.5 and 0.1 average 0.3, low enough to revoke the role at once.
        assertEquals(0, ts.interact(0.1));
        assertFalse(mgr().holdRole("Joe", "Student"));
    }

    @Test
    public void submitSendsTheChangedTrustsToTheReputationServer() throws Exception {
        mgr().addUser("Sub_User", 0.66, 0.77);
        onEdt(() -> panel().btSubmit.doClick());
        // Submit sends both trusts of the new user; the last argument selects reputation algorithm
        // 1.
        assertEquals(0.66, reputation.getTrust(new Principal("x"), new Principal("Sub_User"), BasicTrust.ACCESS, 1), 0);
        assertEquals(0.77, reputation.getTrust(new Principal("x"), new Principal("Sub_User"), BasicTrust.TESTIFY, 1), 0);
        assertTrue(log().contains("Submitted trust updates."));

        mgr().getUser("Sub_User").setAccessTrust(0.3);
        onEdt(() -> panel().btSubmit.doClick());
        assertEquals(0.3, reputation.getTrust(new Principal("x"), new Principal("Sub_User"), BasicTrust.ACCESS, 1), 0);
        // Once submitted, no changed trusts remain to report.
        assertEquals(0, mgr().prepareUpdates().size());   // everything was reported
    }

    @Test
    public void userAndRoleListsShowTheSelection() throws Exception {
        TSFrame.TSFramePanel p = panel();
        onEdt(() -> p.lsUser.setSelectedValue(mgr().getUser("Example_College"), false));
        // Selecting a user lists the user's roles and shows both trust values.
        assertEquals("University\n", items(p.lsUserRole.getModel()));
        assertEquals("Access Trust: 1.0", p.lbAccessTrust.getText());
        assertEquals("Testify Trust: 0.9", p.lbTestifyTrust.getText());

        onEdt(() -> p.lsRole.setSelectedValue(mgr().getRole("Bureau"), false));
        // Selecting a role lists the users who hold it.
        assertEquals("Sample_Agency\n", items(p.lsRoleUser.getModel()));
    }

    @Test
    public void savedOnExitAndLoadedAtTheNextStart() throws Exception {
        frame().addNewRole("Kept", 2, 0.3);
        frame().addPolicies(new ByteArrayInputStream(("Kept ::= [Bureau Enrollment { year == 4 } 20] ; "
                                                      + "Kept ::= [Bureau Enrollment { year > 1 } 20] ;").getBytes()));
        mgr().addUser("Kate", 0.6, 0.7);
        mgr().addMap("Kate", "Kept");
        mgr().addMap("Sample_Agency", "Kept");
        // Saves without quitting the JVM, then disposes the frame.
        mgr().save();   // what exit() saves before it quits
        frame().dispose();
        // a new run counts policies again, from a number that a saved one holds
        Policy.index = ((Policy) mgr().getPolicies(mgr().getRole("Kept")).elementAt(0)).policyNo;

        // main with "Alpha" loads the saved state and binds the name again.
        TSFrame.main(new String[] {"Alpha"});
        Role kept = mgr().getRole("Kept");
        assertEquals(1, kept.type);
        String loaded = mgr().getPolicies(kept).toString();
        assertEquals(2, mgr().getPolicies(kept).size());
        assertTrue(mgr().holdRole("Kate", "Kept"));
        assertTrue(mgr().holdRole("Sample_Agency", "Kept"));
        assertTrue(mgr().getType("Enrollment") != null);
        assertTrue(items(panel().lsUser.getModel()).contains("Kate\n"));

        // a policy added after the restart is the one that Delete Policy removes
        frame().addPolicies(new ByteArrayInputStream("Kept ::= [Bureau Enrollment { year > 2 } 20] ;".getBytes()));
        onEdt(() -> panel().lsRoleDef.setSelectedValue(kept, false));
        // The new policy follows the two loaded ones at index 2, so deleting index 2 must leave
        // exactly the loaded policies.
        onEdt(() -> { panel().lsRolePolicy.setSelectedIndex(2); panel().btDelPolicy.doClick(); });
        assertEquals(loaded, mgr().getPolicies(kept).toString());
    }
}
