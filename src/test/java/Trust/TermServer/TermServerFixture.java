package Trust.TermServer;

import java.io.ByteArrayInputStream;

/** A TERM server started as its main does, set up with an evidence type, roles and a policy. */
public class TermServerFixture {
    public static final String TYPES = "Enrollment { school STRING mandatory, year INT optional } ;";
    public static final String POLICY =
        "Student ::= [University Enrollment { school == \"Example U\" && year >= 2 } 50 , 1] ;";
    public static final String EVIDENCE = "[Example_College Alice Enrollment { \"Example U\", 3 } 80 , 10] ;";

    /** Access roles Student (trust 0.5, POLICY) and Boss (trust 0.9, no policy). */
    public static void start(String name) throws Exception {
        TSFrame.main(new String[] {name});
        // TSFrame.main leaves its frame in the static theTSFrame, and the steps below set up that
        // instance.
        TSFrame f = TSFrame.theTSFrame;
        f.addEvidenceTypes(new ByteArrayInputStream(TYPES.getBytes()));
        f.addNewRole("Student", 1, 0.5);
        f.addNewRole("Boss", 1, 0.9);
        // POLICY refers to the Enrollment type and the Student role, so it is added after both.
        f.addPolicies(new ByteArrayInputStream(POLICY.getBytes()));
    }
}
