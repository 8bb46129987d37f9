/*
 * Modal dialog that collects a role name, an Access or Testify type and a required trust from 0.0
 * to 1.0, then passes them to the owner frame's addNewRole. The constructor builds the form and
 * shows the dialog itself, so creating one blocks the caller until the dialog closes. Any button
 * click then disposes it, so each role needs a new dialog.
 */
package Trust.TermServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddRoleDialog extends JDialog implements ActionListener {
  JPanel panel; //main panel
  ButtonGroup radioGroup;

  JLabel nameLabel;
  JLabel typeLabel;
  JTextField tfName;
  JButton btAdd;
  JButton btCancel;
  JRadioButton rbAccess;
  JRadioButton rbTestify;
  JLabel lbTrust;
  JSlider sdValue;

  TSFrame ownerFrame;

  public AddRoleDialog(TSFrame owner) {
    super(owner, "Add Role", true);
    ownerFrame = owner;

    panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder(""));
    radioGroup = new ButtonGroup();

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    panel.setLayout(gb);

    nameLabel = new JLabel("Name:");
    gc.gridx = 2;
    gc.gridy = 3;
    gc.gridwidth = 3;
    gc.gridheight = 2;
    gc.fill = gc.BOTH;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(nameLabel, gc);
    panel.add(nameLabel);

    typeLabel = new JLabel("Type:");
    gc.gridx = 2;
    gc.gridy = 6;
    gc.gridwidth = 3;
    gc.gridheight = 2;
    gc.fill = gc.BOTH;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(typeLabel, gc);
    panel.add(typeLabel);

    tfName = new JTextField();
    gc.gridx = 6;
    gc.gridy = 3;
    gc.gridwidth = 12;
    gc.gridheight = 2;
    gc.fill = gc.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(tfName, gc);
    panel.add(tfName);

    btAdd = new JButton("Add");
    btAdd.addActionListener(this);
    gc.gridx = 5;
    gc.gridy = 14;
    gc.gridwidth = 4;
    gc.gridheight = 2;
    gc.fill = gc.NONE;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.CENTER;
    gc.insets = new Insets(10, 0, 0, 5);
    gb.setConstraints(btAdd, gc);
    panel.add(btAdd);

    btCancel = new JButton("Cancel");
    btCancel.addActionListener(this);
    gc.gridx = 12;
    gc.gridy = 14;
    gc.gridwidth = 4;
    gc.gridheight = 2;
    gc.fill = gc.NONE;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.CENTER;
    gc.insets = new Insets(10, 0, 0, 0);
    gb.setConstraints(btCancel, gc);
    panel.add(btCancel);

    rbAccess = new JRadioButton("Access", true);
    radioGroup.add(rbAccess);
    gc.gridx = 6;
    gc.gridy = 6;
    gc.gridwidth = 5;
    gc.gridheight = 2;
    gc.fill = gc.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(rbAccess, gc);
    panel.add(rbAccess);

    rbTestify = new JRadioButton("Testify");
    radioGroup.add(rbTestify);
    gc.gridx = 12;
    gc.gridy = 6;
    gc.gridwidth = 5;
    gc.gridheight = 2;
    gc.fill = gc.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(rbTestify, gc);
    panel.add(rbTestify);

    // The starting text matches the slider's starting value of 60, since 60 / 100 = 0.6.
    lbTrust = new JLabel("Required trust: 0.6");
    gc.gridx = 2;
    gc.gridy = 9;
    gc.gridwidth = 10;
    gc.gridheight = 2;
    gc.fill = gc.BOTH;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(lbTrust, gc);
    panel.add(lbTrust);

    // The slider works in whole hundredths from 0 to 100. Dividing by 100.0 gives the trust, so 75
    // gives 0.75.
    sdValue = new JSlider();
    sdValue.setMaximum(100);
    sdValue.setMinimum(0);
    sdValue.setValue(60);
    //register listener
    sdValue.addChangeListener(new SliderChangeListener() {
      public void stateChanged(ChangeEvent e) {
        double tmp = sdValue.getValue() / 100.0;
        lbTrust.setText("Required trust:: " + String.valueOf(tmp));
      }
    });
    gc.gridx = 2;
    gc.gridy = 12;
    gc.gridwidth = 16;
    gc.gridheight = 2;
    gc.fill = gc.BOTH;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(sdValue, gc);
    panel.add(sdValue);

    // Closing the window disposes the dialog without calling addNewRole, the same as Cancel.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    setContentPane(panel);
    pack();
    setSize(250, 200);
    setLocationRelativeTo(owner);
    // This is called last, after layout, size and position are set. Because the dialog is modal,
    // the call does not return until the dialog is closed.
    setVisible(true);
  }

  /**
   * This base listener does nothing; only the anonymous subclass in the constructor gives it
   * behaviour.
   */
  class SliderChangeListener implements ChangeListener {
    public void stateChanged(ChangeEvent evt) {
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btAdd) {
      //role type: 1 access, 2 testify, 0 none
      int type;
      if (rbAccess.isSelected())
        type = 1;
      else if (rbTestify.isSelected())
        type = 2;
      else
        type = 0;

      // The name is passed exactly as typed, including an empty string, because no check is made
      // here. The slider value is turned into the 0.0 to 1.0 trust.
      ownerFrame.addNewRole(tfName.getText(), type, sdValue.getValue() / 100.0);
    }

    // This line runs for both Add and Cancel, so the dialog is disposed after either button.
    dispose();
  }
}
