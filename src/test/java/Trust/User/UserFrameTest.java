/*
 * Drives the user program's window against a reputation server and a TERM server named Gamma
 * running in one JVM. Evidence files are loaded through the file chooser, role requests are
 * submitted, and rating sequences are generated through the interaction dialog. Each error dialog
 * is closed and its text checked. The frame, its evidence list and its ratings are static and
 * shared by all tests, so each test loads its own evidence and works from the index where it
 * landed.
 */
package Trust.User;

import static Trust.TestSupport.choose;
import static Trust.TestSupport.file;
import static Trust.TestSupport.onEdt;
import static Trust.TestSupport.open;
import static Trust.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Trust.Common.GraphicsPanel;
import Trust.ReputationServer.RSFrame;
import Trust.TermServer.TermServerFixture;
import Trust.TestSupport;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DebugGraphics;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserFrameTest {

    @BeforeClass
    public static void start() throws Exception {
        // The registry comes first and the TERM server before the user frame, whose server list
        // already holds Gamma when checked.
        TestSupport.startRegistry();
        RSFrame.main(new String[0]);
        TermServerFixture.start("Gamma");
        UserFrame.main(new String[0]);
    }

    static UserFrame.UserFramePanel panel() { return UserFrame.pnUserFramePanel; }
    static UserFrame frame() { return UserFrame.theUserFrame; }

    /** Load an evidence file; the index of its first evidence in the list. */
    static int load(String content) throws Exception {
        // The list size before loading is the index of the first new evidence.
        int first = frame().userEvidence.size();
        choose(() -> panel().btLoad.doClick(), "Choose an evidence file", file(content));
        return first;
    }

    static String submit(String user, String role, int... evidence) throws Exception {
        onEdt(() -> {
            panel().tfUserName.setText(user);
            panel().tfRoleName.setText(role);
            panel().lsEvidence.setSelectedIndices(evidence);
        });
        return run(() -> panel().btSubmit.doClick());
    }

    static boolean interactEnabled() {
        return panel().tbpTabs.isEnabledAt(1);
    }

    @Test
    public void startListsTheTermServersButNotTheReputationServer() {
        JComboBox servers = panel().cmbServer;
        assertEquals(1, servers.getItemCount());
        // Only the TERM server is listed, not the reputation server in the same registry.
        assertEquals("//localhost:1099/TERM/Gamma", servers.getItemAt(0));
    }

    @Test
    public void loadEvidenceFromAFile() throws Exception {
        int first = load(TermServerFixture.EVIDENCE
                         + "\n[Example_College Bob Enrollment { \"Example U\", null } 70 , 20] ;\n");
        assertEquals(first + 2, panel().lsEvidence.getModel().getSize());
        assertTrue(panel().lsEvidence.getModel().getElementAt(first + 1).toString().startsWith(
            "Issuer: Example_College Subject: Bob Type: Enrollment"));

        // A file with a missing closing brace adds nothing.
        load("[Example_College Bob Enrollment { \"Example U\" 70 , 20] ;");
        assertEquals(first + 2, panel().lsEvidence.getModel().getSize());
    }

    @Test
    public void submitShowsEachStatusAndEnablesInteractionOnceGranted() throws Exception {
        // The evidence at good has year 3, which meets the policy's year >= 2; the one at good + 1
        // has year 1, which does not.
        int good = load(TermServerFixture.EVIDENCE
                        + "[Example_College Alice Enrollment { \"Example U\", 1 } 80 , 10] ;");
        assertEquals("The user name or role name is empty", submit("", "Student", good));
        assertEquals("The role does not exist.", submit("Alice", "Pilot", good));
        // University, named in the policy, exists as a role but is not an access role.
        assertEquals("The requested role is not an access role.", submit("Alice", "University", good));
        // Boss needs trust 0.9.
        assertEquals("Trust value does not meet the requirement.", submit("Alice", "Boss", good));
        assertEquals("Evidence is not enough.", submit("Alice", "Student", good + 1));
        assertFalse(interactEnabled());

        // Both evidences together get the role: no message, and the interaction tab, index 1, is
        // enabled.
        assertNull(submit("Alice", "Student", good, good + 1));
        assertTrue(interactEnabled());
    }

    /**
     * Fields fill the text boxes in order: number, high mean, high deviation, low mean, low
     * deviation, turning, period; boxes not given keep their text. A refused input leaves the
     * dialog open, so it is cancelled.
     */
    static String generate(int model, String... fields) throws Exception {
        InteractionDialog d = (InteractionDialog) open(() -> panel().btAddMore.doClick(),
                                                       "Generate Interaction Sequence");
        onEdt(() -> d.cmbModel.setSelectedIndex(model));
        onEdt(() -> {
            javax.swing.JTextField[] tf = {d.tfNumber, d.tfHighMean, d.tfHighDev, d.tfLowMean, d.tfLowDev,
                                           d.tfTurning, d.tfPeriod};
            for (int i = 0; i < fields.length; i++) tf[i].setText(fields[i]);
        });
        String msg = run(() -> d.btGenerate.doClick());
        if (d.isVisible()) run(() -> d.btCancel.doClick());
        return msg;
    }

    static String ratings(int from) {
        return frame().userRatings.subList(from, frame().userRatings.size()).toString();
    }

    @Test
    public void interactOneAtATimeOrInSequencesUntilTheRoleIsRevoked() throws Exception {
        int ev = load(TermServerFixture.EVIDENCE.replace("Alice", "Ivy"));
        assertNull(submit("Ivy", "Student", ev));   // access trust 0.5, as the role requires

        // The slider value 90 becomes the rating 0.9.
        onEdt(() -> panel().sdRating.setValue(90));
        assertNull(run(() -> panel().btAddOne.doClick()));
        assertEquals(Arrays.asList(0.9), frame().userRatings);

        assertEquals("Invalid input in the parameter field", generate(0, "five"));
        assertEquals("Invalid value of the parameter", generate(0, "5", "1.5"));
        // A turning point equal to the period is refused, as in the generator; no refused input
        // adds a rating.
        assertEquals("Invalid value of the parameter", generate(3, "5", "0.9", "0", "0.1", "0", "3", "3"));
        assertEquals(1, frame().userRatings.size());

        // the TERM server's trust (EWI) stays above 0.5 through these
        assertNull(generate(0, "3", "0.9", "0"));
        assertEquals("[0.9, 0.9, 0.9]", ratings(1));
        // Model 1 starts low: turning 1 gives one 0.2, then 0.8.
        assertNull(generate(1, "3", "0.8", "0", "0.2", "0", "1"));   // repenting: low, then high
        assertEquals("[0.2, 0.8, 0.8]", ratings(4));
        // Model 3 stays high for the first 2 of each 3 ratings.
        assertNull(generate(3, "5", "0.9", "0", "0.1", "0", "2", "3"));
        assertEquals("[0.9, 0.9, 0.1, 0.9, 0.9]", ratings(7));
        assertTrue(interactEnabled());
        // the x axis of the graph has a tick each tenth of the 12 ratings
        Vector labels = new Vector();
        GraphicsPanel g = panel().pnDrawPanel;
        // Labels are caught by a DebugGraphics whose drawString only records the string.
        onEdt(() -> g.paint(new DebugGraphics(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics()) {
            public void drawString(String s, int x, int y) { labels.addElement(s); }
        }));
        // 12 ratings / 10 = 1.2 per tick; 1.2, 2.4, 3.6 … 10.8 round to these nine labels, the
        // first strings drawn.
        assertEquals("[1, 2, 4, 5, 6, 7, 8, 10, 11]", labels.subList(0, 9).toString());

        // One 0.8 followed by 0.0 ratings pulls the trust below the role's 0.5, so the role is
        // revoked and the tab disabled.
        assertEquals("The role is revoked due to low trust value.",
                     generate(2, "20", "0.8", "0", "0.0", "0", "1"));   // cheater: high, then low
        assertFalse(interactEnabled());
    }
}
