/*
 * Dialog with Construction and Destruction fields, seeded from the AlgSTQD's current values; apply
 * passes both to setParameters in that order.
 */
package Trust.TermServer;

public class SetParaSTQD extends SetParaDialog {
    AlgSTQD alg;

    public SetParaSTQD(TSFrame f, AlgSTQD a) {
        super(f, "STQD Parameters", new String[] {"Construction", "Destruction"},
              new String[] {String.valueOf(a.construction), String.valueOf(a.destruction)});
        alg = a;
        setVisible(true);
    }

    boolean apply() {
        return alg.setParameters(getParameter(0), getParameter(1));
    }
}
