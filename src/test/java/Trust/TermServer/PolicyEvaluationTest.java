/*
 * Evaluates parsed policies against parsed evidence on a running TERM server named Delta. start()
 * brings up a registry and the server through TermServerFixture, whose issuers, roles and
 * Enrollment type the checks rely on. satisfies() parses unit text as a one-policy role R and
 * passes it with the parsed evidence to mgr.satisfy. holds() places one condition in a University
 * unit with reliability 50 and tests it against ALICE.
 */
package Trust.TermServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Trust.TermServer.Parser.EvidenceParser;
import Trust.TermServer.Parser.PolicyParser;
import Trust.TestSupport;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Policies evaluated by the TERM server's ManageCenter, on evidence of the type Enrollment. */
public class PolicyEvaluationTest {
    static ManageCenter mgr;
    // the evidence's probability expectation: (80 + 10 / 2) / 100 = 0.85
    static final String ALICE = "[Example_College Alice Enrollment { \"Example U\", 3 } 80 , 10] ;";

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startRegistry();
        TermServerFixture.start("Delta");
        mgr = TSFrame.theTSFrame.mgr;
    }

    static boolean satisfies(String units, String evidence) throws Exception {
        // R is not added as a role; the parsed Policy goes straight to satisfy.
        Policy p = (Policy) new PolicyParser(new ByteArrayInputStream(("R ::= " + units + " ;").getBytes()))
            .Goal().elementAt(0);
        Vector ev = new EvidenceParser(new ByteArrayInputStream(evidence.getBytes())).Goal();
        return mgr.satisfy(p, ev);
    }

    static boolean holds(String condition) throws Exception {
        return satisfies("[University Enrollment { " + condition + " } 50]", ALICE);
    }

    @Test
    public void comparisonsOnIntAndStringAttributes() throws Exception {
        String[] pass = {"year == 3", "year != 2", "year > 2", "year < 4", "year >= 3", "year <= 3",
                         "school == \"Example U\"", "school != \"Other U\""};
        String[] fail = {"year == 2", "year != 3", "year > 3", "year < 3", "year >= 4", "year <= 2",
                         "school == \"Other U\"", "school != \"Example U\"", "school > \"A\""};
        for (String c : pass) assertTrue(c, holds(c));
        for (String c : fail) assertFalse(c, holds(c));
    }

    @Test
    public void andTakesTheWeakerSideAndOrTheStronger() throws Exception {
        assertTrue(holds("year == 3 && school == \"Example U\""));
        assertFalse(holds("year == 3 && school == \"Other U\""));
        assertFalse(holds("school == \"Other U\" && year == 3"));
        assertTrue(holds("year == 2 || school == \"Example U\""));
        assertTrue(holds("school == \"Example U\" || year == 2"));
        assertFalse(holds("year == 2 || school == \"Other U\""));
        // && binds tighter, so this reads year == 2 || (year == 3 && school == "Other U"), which
        // is false.
        assertFalse(holds("year == 2 || year == 3 && school == \"Other U\""));
        assertTrue(holds("(year == 2 || year == 3) && school == \"Example U\""));
    }

    @Test
    public void reliabilityAndRedundancy() throws Exception {
        // The unit's reliability is the bar: 85 is met by ALICE's evidence and 86 is not.
        assertTrue(satisfies("[University Enrollment { year == 3 } 85]", ALICE));
        assertFalse(satisfies("[University Enrollment { year == 3 } 86]", ALICE));
        String twice = "[University Enrollment { year == 3 } 50 , 2]";
        // Redundancy 2 needs two matching pieces of evidence, so ALICE alone fails.
        assertFalse(satisfies(twice, ALICE));
        // A second copy stated as 60, 0 meets the bar of 50.
        assertTrue(satisfies(twice, ALICE + ALICE.replace("80 , 10", "60 , 0")));
        // A second copy stated as 0, 100 does not meet it, so the unit still fails.
        assertFalse(satisfies(twice, ALICE + ALICE.replace("80 , 10", "0 , 100")));
        // every unit must be met
        assertFalse(satisfies("[University Enrollment { year == 3 } 50] ^ [University Enrollment { year == 4 } 50]", ALICE));
        assertTrue(satisfies("[University Enrollment { year == 3 } 50] ^ [University Enrollment { year > 1 } 50]", ALICE));
    }

    @Test
    public void theIssuerMustHoldTheRoleAndTheEvidenceFitTheType() throws Exception {
        // The issuer must hold the unit's issuer role: Example_College does not hold Bureau, but
        // Sample_Agency does.
        assertFalse(satisfies("[Bureau Enrollment { year == 3 } 50]", ALICE));
        assertTrue(satisfies("[Bureau Enrollment { year == 3 } 50]", ALICE.replace("Example_College", "Sample_Agency")));
        // An issuer unknown to the server holds no role.
        assertFalse(satisfies("[University Enrollment { year == 3 } 50]", ALICE.replace("Example_College", "Nobody")));
        assertFalse(satisfies("[University Enrollment { year == 3 } 50]", ALICE.replace("Enrollment", "Badge")));
        // Renaming both the unit's type and the evidence's type to Badge still fails, so a match
        // of type names alone is not enough.
        assertFalse(satisfies("[University Badge { year == 3 } 50]", ALICE.replace("Enrollment", "Badge")));
        // Dropping the year value leaves evidence that fails even though its school value is
        // right.
        assertFalse(satisfies("[University Enrollment { year == 3 } 50]", ALICE.replace(", 3", "")));
    }

    @Test
    public void anAbsentValueFailsItsComparisonAndIsRefusedWhereMandatory() throws Exception {
        String noYear = ALICE.replace(", 3", ", null");
        // A null year fails every comparison on it, even >= 0.
        assertFalse(satisfies("[University Enrollment { year >= 0 } 50]", noYear));
        assertTrue(satisfies("[University Enrollment { year >= 0 || school == \"Example U\" } 50]", noYear));
        String noSchool = ALICE.replace("\"Example U\"", "null");
        // The condition tests only year, yet a null school fails it, since school is mandatory in
        // the fixture's Enrollment type.
        assertFalse(satisfies("[University Enrollment { year == 3 } 50]", noSchool));
    }
}
