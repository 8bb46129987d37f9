/*
 * Modal dialog in which the user types policy text or loads it from a file, then hands it to the
 * owner frame on Add. The file is read line by line into a new text area, which replaces the one
 * shown in the scroll pane. On Add, the text goes to TSFrame.addPolicies as a byte stream. A false
 * result shows an error and keeps the dialog open with its text. The dialog is hidden rather than
 * disposed, so it can be shown again, and each showing clears the text.
 */
package Trust.TermServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AddPolicyDialog extends JDialog implements ActionListener {
  static AddPolicyDialog theAddPolicyDialog = null;

  JPanel panel; //main panel

  JLabel descriptionLabel;
  JTextArea taPolicy;
  JButton btLoad;
  JButton btAdd;
  JButton btCancel;
  JScrollPane scpPolicy;

  /**
   * This frame receives the parsed policies through addPolicies; the boolean it returns decides
   * whether the dialog closes.
   */
  TSFrame ownerFrame;

  /**
   * Current directory used for loading policies.
   */
  File currentDir = new File(".");

  public AddPolicyDialog(TSFrame owner) {
    super(owner, "Add Policy", true);

    ownerFrame = owner;
    setLocationRelativeTo(owner);

    panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder(""));
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    panel.setLayout(gb);

    descriptionLabel = new JLabel("Policy Description:");
    gc.gridx = 1;
    gc.gridy = 1;
    gc.gridwidth = 7;
    gc.gridheight = 1;
    gc.fill = gc.HORIZONTAL;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gc.insets = new Insets(0, 0, 5, 0);
    gb.setConstraints(descriptionLabel, gc);
    panel.add(descriptionLabel);

    taPolicy = new JTextArea(2, 10);
    scpPolicy = new JScrollPane(taPolicy);
    gc.gridx = 1;
    gc.gridy = 2;
    gc.gridwidth = 18;
    gc.gridheight = 14;
    gc.fill = gc.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.anchor = gc.NORTH;
    gb.setConstraints(scpPolicy, gc);
    panel.add(scpPolicy);

    btLoad = new JButton("Load From File");
    btLoad.addActionListener(this);
    gc.gridx = 1;
    gc.gridy = 16;
    gc.gridwidth = 5;
    gc.gridheight = 2;
    gc.fill = gc.NONE;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gc.insets = new Insets(5, 0, 0, 0);
    gb.setConstraints(btLoad, gc);
    panel.add(btLoad);

    btAdd = new JButton("Add");
    btAdd.addActionListener(this);
    gc.gridx = 7;
    gc.gridy = 16;
    gc.gridwidth = 5;
    gc.gridheight = 2;
    gc.fill = gc.NONE;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gc.insets = new Insets(5, 3, 0, 0);
    gb.setConstraints(btAdd, gc);
    panel.add(btAdd);

    btCancel = new JButton("Cancel");
    btCancel.addActionListener(this);
    gc.gridx = 13;
    gc.gridy = 16;
    gc.gridwidth = 4;
    gc.gridheight = 2;
    gc.fill = gc.NONE;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = gc.NORTH;
    gc.insets = new Insets(5, 3, 0, 0);
    gb.setConstraints(btCancel, gc);
    panel.add(btCancel);

    // Closing only hides the dialog, so the same instance, with its currentDir, can be shown
    // again.
    setDefaultCloseOperation(HIDE_ON_CLOSE);

    setContentPane(panel);
    pack();
    // Calling setSize after pack replaces the packed size with a fixed 300 by 250.
    setSize(300, 250);
  }

/**
 * Load policies from file
 *
 */
  private void loadPolicy() {
    JFileChooser fc = new JFileChooser(currentDir);
    fc.setDialogTitle("Choose a policy file");
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int ret = fc.showOpenDialog(this);
    // The directory is saved even when the user cancels, so the next chooser opens in the folder
    // last browsed.
    currentDir = fc.getCurrentDirectory();
    if (ret == fc.APPROVE_OPTION) {
      File f = fc.getSelectedFile();
      RandomAccessFile raf;

      try {
        raf = new RandomAccessFile(f, "r");
      }
      catch (Exception ex) {
        error("Can not open the given policy file.");
        return;
      }

      String msg;
      taPolicy = new JTextArea(2, 10); //fresh area for the file contents
      while (true) {
        try {
          // readLine strips the line ending and returns null at end of file, which ends the loop.
          // Each line gets a newline appended so the text keeps its line breaks.
          msg = raf.readLine();
        }
        catch (Exception ex) {
          try {
            raf.close();
          }
          catch (Exception ex2) {
          }
          error("Encounter a problem when reads the policy file: " + f.getName());
          return;
        }
        if (msg != null)
          taPolicy.append(msg + "\n");
        else
          break;
      }

      //the whole file has been read
      try {
        raf.close();
      }
      catch (Exception ex3) {
      }

      // The new area has to be placed in the scroll pane, or the loaded text would not be
      // displayed even though taPolicy now refers to it.
      scpPolicy.setViewportView(taPolicy);
      return;
    }
  }

/**
 * Listens to "Add", "Load From File" or "Cancel" button
 *
 * @param e ActionEvent
 */
  public void actionPerformed(ActionEvent e) {
    //Add the policy
    if (e.getSource() == btAdd) {
      String content = taPolicy.getText();
      if (content != null && content.length() > 0) {
        // The text is turned into bytes with the platform default charset so that addPolicies can
        // read it as a stream.
        InputStream isr = new ByteArrayInputStream(content.getBytes());
        // A false result returns before the hide below, so the user can correct the text and try
        // again.
        if (!ownerFrame.addPolicies(isr)) {
          error("The syntax for the policies is wrong.");
          return;
        }
      }
      //we don't care the case of null or length <=0
      //that is the same as clicking "Cancel" button
      setVisible(false);
    }
    //Load from file
    else if (e.getSource() == btLoad) {
      loadPolicy();
    }
    //Cancel adding
    else {
      setVisible(false);
    }
  }

  void error(String msg) {
    JOptionPane.showMessageDialog(this, msg, "Add Policies",
                                  JOptionPane.ERROR_MESSAGE);
  }

  public void setVisible(boolean v) {
    if (v) {
      // The text is cleared when the dialog is shown, not when it is hidden, so each opening
      // starts empty. Dialogs are modal, so this call blocks until the dialog is hidden.
      taPolicy.setText(null);
    }
    super.setVisible(v);
  }
}
