/*
 * Builds a modal dialog for editing the numeric parameters of a trust algorithm. The constructor
 * lays out one label and text field per entry of names, each field prefilled with the matching
 * entry of values, and puts OK and Cancel on the row below. Pressing OK calls the subclass's
 * apply(), which reads the fields through getParameter. If parsing throws NumberFormatException or
 * apply returns false, an error box appears and the dialog stays open. A successful OK, Cancel or
 * closing the window disposes the dialog.
 */
package Trust.TermServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base of the dialogs that set the parameters of a trust production algorithm:
 * one field a parameter, filled with its current value, then OK and Cancel.
 * A subclass shows the dialog at the end of its constructor, as AddRoleDialog does.
 */
abstract class SetParaDialog extends JDialog implements ActionListener {
    JPanel pnPanel0;
    /**
     * One field per parameter, in the order of names; getParameter(i) reads the field at index i,
     * so subclasses address parameters by that position.
     */
    JTextField[] tfParameters;
    JButton btOK, btCancel;

    SetParaDialog(TSFrame f, String title, String[] names, String[] values) {
        // Modal with the frame as owner: a subclass's setVisible(true) blocks until dispose is
        // called.
        super(f, title, true);

        pnPanel0 = new JPanel();
        pnPanel0.setBorder(BorderFactory.createTitledBorder(""));

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pnPanel0.setLayout(gridbag);

        // Sized by names, but the loop also reads values[i], so values must have at least as many
        // entries or the constructor throws ArrayIndexOutOfBoundsException.
        tfParameters = new JTextField[names.length];
        for (int i = 0; i < names.length; i++) {
            JLabel lbParameter = new JLabel(names[i] + ":");
            // Each label takes columns 1-4 of row i and its field columns 5-10; only the field
            // gets weightx 1, so any extra width goes to the fields.
            c.gridx = 1;
            c.gridy = i;
            c.gridwidth = 4;
            c.gridheight = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 0;
            c.weighty = 0;
            c.anchor = GridBagConstraints.NORTH;
            c.insets = new Insets(0,0,5,5);
            gridbag.setConstraints(lbParameter, c);
            pnPanel0.add(lbParameter);

            // The value text is shown as given and is not parsed until OK; 8 is the preferred
            // width in columns.
            tfParameters[i] = new JTextField(values[i], 8);
            c.gridx = 5;
            c.gridwidth = 6;
            c.weightx = 1;
            gridbag.setConstraints(tfParameters[i], c);
            pnPanel0.add(tfParameters[i]);
        }

        btOK = new JButton("OK");
        btOK.addActionListener(this);
        // The constraint object is reused, so gridheight and weighty carry over from the loop; the
        // buttons go on row names.length, just under the last parameter, with fill NONE so they
        // keep their preferred size.
        c.gridx = 3;
        c.gridy = names.length;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(10,0,0,5);
        gridbag.setConstraints(btOK, c);
        pnPanel0.add(btOK);

        btCancel = new JButton("Cancel");
        btCancel.addActionListener(this);
        // Only gridx changes, so Cancel has the same row, width and insets as OK, at columns 7-9.
        c.gridx = 7;
        gridbag.setConstraints(btCancel, c);
        pnPanel0.add(btCancel);

        // Closing the window skips apply, the same as Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setContentPane(pnPanel0);
        // pack must come first so the final size is known when the dialog is centred over the
        // frame.
        pack();
        setLocationRelativeTo(f);
    }

    /**
     * Hand the fields to the algorithm.
     *
     * @return false if the algorithm refuses the values
     */
    abstract boolean apply();

    double getParameter(int i) {
        // parseDouble accepts surrounding whitespace but throws NumberFormatException on text such
        // as "high" or an empty field; apply lets it propagate to actionPerformed.
        return Double.parseDouble(tfParameters[i].getText());
    }

    public void actionPerformed(ActionEvent ae) {
        // Any other source, here only btCancel, goes straight to dispose.
        if (ae.getSource() == btOK) {
            boolean valid;
            try {
                valid = apply();
            } catch (NumberFormatException e) {
                error("Invalid input in the parameter field");
                return;
            }
            if (!valid) {
                error("Invalid value of the parameter");
                return;
            }
        }
        dispose();
    }

    /**
     * The box is owned by this dialog and titled with the dialog's own title, for example "STQD-S
     * Parameters".
     */
    void error(String str) {
        JOptionPane.showMessageDialog(this, str, getTitle(), JOptionPane.ERROR_MESSAGE);
    }
}
