/*
 * Tests the three parsers for policies, evidence types and evidence instances on in-memory text.
 * Each helper wraps a string in a stream and calls Goal(), which returns a Vector of the parsed
 * objects. refused() passes only when parsing throws ParseException. ops() renders one policy
 * unit's condition as its postfix list of op classes and values, so a test can check both
 * precedence and grouping.
 */
package Trust.TermServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Trust.TermServer.Parser.EvidenceParser;
import Trust.TermServer.Parser.ParseException;
import Trust.TermServer.Parser.PolicyParser;
import Trust.TermServer.Parser.TypeParser;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

public class ParserTest {

    static ByteArrayInputStream in(String s) {
        // getBytes uses the platform charset; the test texts are all ASCII, so the charset does
        // not change them.
        return new ByteArrayInputStream(s.getBytes());
    }

    static Vector policies(String s) throws Exception { return new PolicyParser(in(s)).Goal(); }
    static Vector types(String s) throws Exception { return new TypeParser(in(s)).Goal(); }
    static Vector evidence(String s) throws Exception { return new EvidenceParser(in(s)).Goal(); }

    /**
     * Lets refused() take any of the three helpers as a method reference.
     */
    interface Parse { Vector parse(String s) throws Exception; }

    /**
     * Only ParseException counts as a refusal; any other exception escapes and fails the test, so
     * lexical errors must also reach the callers as ParseException.
     */
    static void refused(Parse p, String s) throws Exception {
        try {
            p.parse(s);
            fail("accepted: " + s);
        } catch (ParseException e) {
            // as the callers expect: TSFrame and UserFrame catch Exception
        }
    }

    /** A unit's ops, in their order. */
    static String ops(Policy p, int unit) {
        StringBuilder s = new StringBuilder();
        // Each op prints as its class's simple name, a colon and its trimmed text, for example
        // "Integer:2" or "Op:>="; string values print without quotes.
        for (Object o : ((PolicyUnit) p.policyUnits.elementAt(unit)).ops)
            s.append(o.getClass().getSimpleName()).append(':').append(o.toString().trim()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void policiesKeepTheirUnitsAndPostfixOps() throws Exception {
        // A policy reads role ::= [issuer type { condition } reliability , redundancy] ;, and the
        // units of one policy are joined by ^.
        Vector v = policies("Student ::= [University Enrollment { school == \"Example U\" && year >= 2 } 50 , 3] ;\n"
                            + "Staff ::= [Bureau Badge { (a != 1 || b < 2) && c <= 3 } 0]"
                            + " ^ [University Badge { a > 0 || b == \"x-y./_@\" && c == 1 } 100] ;");
        assertEquals(2, v.size());
        Policy student = (Policy) v.elementAt(0);
        PolicyUnit u = (PolicyUnit) student.policyUnits.elementAt(0);
        assertEquals("Student", student.roleName);
        assertEquals("University", u.issuer);
        assertEquals("Enrollment", u.type);
        assertEquals(50, u.reliability);
        assertEquals(3, u.redundency);
        // Postfix order: each comparison is its attribute, its value, then its operator, and the
        // AND comes after both comparisons.
        assertEquals("AttributeValue:school String:Example U Op:== AttributeValue:year Integer:2 Op:>= Op:AND",
                     ops(student, 0));

        Policy staff = (Policy) v.elementAt(1);
        assertEquals(2, staff.policyUnits.size());
        // A unit with no ", n" part gets redundancy 1.
        assertEquals(1, ((PolicyUnit) staff.policyUnits.elementAt(0)).redundency);
        // The parentheses make OR apply first, so OR comes right after b's comparison and AND
        // last.
        assertEquals("AttributeValue:a Integer:1 Op:!= AttributeValue:b Integer:2 Op:< Op:OR "
                     + "AttributeValue:c Integer:3 Op:<= Op:AND", ops(staff, 0));
        // Without parentheses && binds tighter than ||, so this reads a > 0 || (b == ... && c ==
        // 1), and AND comes before the final OR.
        assertEquals("AttributeValue:a Integer:0 Op:> AttributeValue:b String:x-y./_@ Op:== "
                     + "AttributeValue:c Integer:1 Op:== Op:AND Op:OR", ops(staff, 1));
        // Blank input gives an empty Vector instead of an error.
        assertEquals(0, policies("  \n").size());
    }

    @Test
    public void badPoliciesAreRefused() throws Exception {
        refused(ParserTest::policies, "R ::= [U E { a == 1 } 50]");           // no ;
        refused(ParserTest::policies, "R ::= [U E { a == } 50] ;");
        // An integer with a leading zero is not accepted.
        refused(ParserTest::policies, "R ::= [U E { a == 01 } 50] ;");
        refused(ParserTest::policies, "R ::= [U E { a == \"a#b\" } 50] ;");   // lexical errors too
    }

    @Test
    public void typesKeepTheirAttributes() throws Exception {
        Vector v = types("Enrollment { school STRING mandatory, year INT optional, note STRING } ;"
                         + "Badge { code INT } ;");
        assertEquals(2, v.size());
        // An attribute without mandatory or optional is listed as optional.
        assertEquals("Enrollment [{school , STRING , mandatory},{year , INT , optional},{note , STRING , optional}]",
                     v.elementAt(0).toString());
        assertEquals("Badge [{code , INT , optional}]", v.elementAt(1).toString());

        // Refused in turn: an unknown type FLOAT, an empty attribute list, a missing semicolon and
        // trailing text.
        refused(ParserTest::types, "Badge { code FLOAT } ;");
        refused(ParserTest::types, "Badge { } ;");
        refused(ParserTest::types, "Badge { code INT }");
        refused(ParserTest::types, "Badge { code INT } ; #");
    }

    @Test
    public void evidenceKeepsItsValuesAndOpinion() throws Exception {
        // Evidence reads [issuer subject type { values } belief , uncertainty] ;, with the values
        // given in the order of the type's attributes.
        Vector v = evidence("[Example_College Alice Enrollment { \"Example U\", 3, null } 80 , 10] ;"
                            + "[Sample_Agency Bob Badge { } 0 , 100] ;");
        assertEquals(2, v.size());
        EvidenceInstance e = (EvidenceInstance) v.elementAt(0);
        assertEquals("Example_College", e.issuer);
        assertEquals("Alice", e.subject);
        assertEquals("Enrollment", e.type);
        assertEquals("Example U", e.values.elementAt(0));
        assertEquals(3, e.values.elementAt(1));
        // The keyword null becomes a Null object rather than a Java null.
        assertTrue(e.values.elementAt(2) instanceof Null);
        assertEquals(10, e.uncertain.intValue());
        // (80 + 10 / 2) / 100 = 0.85.
        assertEquals(0.85, e.getPE(), 1e-9);
        assertEquals(0, ((EvidenceInstance) v.elementAt(1)).values.size());

        // Refused in turn: a missing uncertainty, a trailing comma, the word nil and a
        // single-quoted value.
        refused(ParserTest::evidence, "[A B C { 1 } 80] ;");
        refused(ParserTest::evidence, "[A B C { 1, } 80 , 10] ;");
        refused(ParserTest::evidence, "[A B C { nil } 80 , 10] ;");
        refused(ParserTest::evidence, "[A B C { 'x' } 80 , 10] ;");
    }
}
