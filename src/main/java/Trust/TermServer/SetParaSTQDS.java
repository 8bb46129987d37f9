/*
 * Dialog with seven fields seeded from an AlgSTQDS. The field index matches the argument position,
 * so apply passes the values to setParameters in label order.
 */
package Trust.TermServer;

public class SetParaSTQDS extends SetParaDialog {
    AlgSTQDS alg;

    public SetParaSTQDS(TSFrame f, AlgSTQDS a) {
        super(f, "STQD-S Parameters",
              new String[] {"Construction", "Destruction", "Threshold", "Period",
                            "Penalty 1", "Penalty 2", "Penalty 3"},
              new String[] {String.valueOf(a.construction), String.valueOf(a.destruction),
                            String.valueOf(a.threshold), String.valueOf(a.period),
                            String.valueOf(a.penalty1), String.valueOf(a.penalty2),
                            String.valueOf(a.penalty3)});
        // The algorithm is stored before the dialog is shown, so apply always has a target.
        alg = a;
        setVisible(true);
    }

    boolean apply() {
        // Period is read straight from its text field as an int, unlike the other fields, so an
        // entry such as 2.5 throws NumberFormatException here.
        return alg.setParameters(getParameter(0), getParameter(1), getParameter(2),
                                 Integer.parseInt(tfParameters[3].getText()),
                                 getParameter(4), getParameter(5), getParameter(6));
    }
}
