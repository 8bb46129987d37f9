/*
 * Dialog with one Dilution field, filled from the AlgDWT's current value; apply hands the edited
 * value to setParameter.
 */
package Trust.TermServer;

public class SetParaDWT extends SetParaDialog {
    AlgDWT alg;

    public SetParaDWT(TSFrame f, AlgDWT a) {
        super(f, "DWT Parameters", new String[] {"Dilution"},
              new String[] {String.valueOf(a.dilution)});
        alg = a;
        setVisible(true);
    }

    boolean apply() {
        return alg.setParameter(getParameter(0));
    }
}
