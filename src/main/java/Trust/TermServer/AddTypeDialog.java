/*
 * Modal dialog that collects an evidence type definition as text, either typed in or loaded from a
 * file, and hands it to the owning TSFrame. Load fills the text area with the file's lines. Add
 * converts the text to bytes and passes them to ownerFrame.addEvidenceTypes, and the dialog stays
 * open with an error message if that call returns false. Showing the dialog again clears the text,
 * while the last browsed directory is kept between uses.
 */
package Trust.TermServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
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

public class AddTypeDialog extends JDialog implements ActionListener {
    static AddTypeDialog theAddTypeDialog;

    JPanel pnPanel0;
    JLabel lbLabel0;
    JTextArea taType;
    JButton btLoad;
    JButton btAdd, btCancel;
    JScrollPane scpType;

    TSFrame ownerFrame;

    /**
     * Starting folder for the file chooser; it is updated after every chooser use, including a
     * cancel, so the next load opens where the user last browsed.
     */
    File currentDir = new File(".");

    public AddTypeDialog(TSFrame f) {
        super(f,"Add Evidence Type",true);
        ownerFrame = f;

        setLocationRelativeTo(f);

        pnPanel0 = new JPanel();
        pnPanel0.setBorder(BorderFactory.createTitledBorder(""));

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pnPanel0.setLayout(gridbag);

        lbLabel0 = new JLabel ("Evidence Type Description:");
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 7;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0,0,5,0);
        gridbag.setConstraints(lbLabel0, c);
        pnPanel0.add(lbLabel0);

        // The scroll pane holding this area gets grid weights of 1, so it takes all extra space
        // when the dialog is resized, while the label and buttons keep weight 0.
        taType = new JTextArea(2,10);
        scpType = new JScrollPane(taType);
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 18;
        c.gridheight = 14;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.NORTH;
        gridbag.setConstraints(scpType, c);
        pnPanel0.add(scpType);

        btLoad = new JButton("Load From File");
        btLoad.addActionListener(this);
        c.gridx = 1;
        c.gridy = 16;
        c.gridwidth = 5;
        c.gridheight = 2;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(5,0,0,0);
        gridbag.setConstraints(btLoad, c);
        pnPanel0.add(btLoad);

        btAdd = new JButton("Add");
        btAdd.addActionListener(this);
        c.gridx = 7;
        c.gridy = 16;
        c.gridwidth = 5;
        c.gridheight = 2;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(5,3,0,0);
        gridbag.setConstraints(btAdd, c);
        pnPanel0.add(btAdd);

        btCancel = new JButton("Cancel");
        btCancel.addActionListener(this);
        c.gridx = 13;
        c.gridy = 16;
        c.gridwidth = 4;
        c.gridheight = 2;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(5,3,0,0);
        gridbag.setConstraints(btCancel, c);
        pnPanel0.add(btCancel);

        // Hiding instead of disposing lets the same instance be shown again; setVisible then
        // clears the old text.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        setContentPane(pnPanel0);
        pack();
        // This fixed size is applied after pack, so it overrides the packed preferred size.
        setSize(340,260);
    }

    /**
     * Lets the user pick one file and fills the definition text from it line by line; if the file
     * cannot be opened or read, it shows an error and returns.
     */
    private void loadType() {
        JFileChooser fileDlg = new JFileChooser (currentDir);
        fileDlg.setDialogTitle("Choose a type definition file");
        fileDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int result = fileDlg.showOpenDialog(this);
        currentDir = fileDlg.getCurrentDirectory();
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = fileDlg.getSelectedFile();
            RandomAccessFile raf;
            try {
                raf = new RandomAccessFile(file,"r");
            } catch (Exception e) {
                error("Can not open the given type definition file.");
                return;
            }

            // A fresh text area is built and later swapped into the scroll pane, so loaded lines
            // replace earlier text instead of being appended; the taType field already points to
            // it, so Add reads the new area.
            taType = new JTextArea(2,10);
            String str;
            while (true) {
                try {
                    // RandomAccessFile.readLine turns each byte into one char and strips the line
                    // terminator, so each line is re-added with a newline.
                    str = raf.readLine();
                } catch (Exception e) {
                    try {
                        raf.close();
                    } catch (Exception ee) {}
                    error("Encounter a problem when reads the type definition file: "+file.getName());
                    return;
                }
                
                if (str ==null)
                    break;
                taType.append(str+"\n");
            }

            try {
                raf.close();
            } catch (Exception e) {}

            // Swapping the viewport is what makes the newly built text area visible.
            scpType.setViewportView(taType);
        }
    }

    public void actionPerformed (ActionEvent ae) {
        // Empty text skips parsing and simply closes; non-empty text closes only when
        // addEvidenceTypes returns true.
        if (ae.getSource() == btAdd) {
            String strType = taType.getText();
            if (strType != null && strType.length() > 0) {
                // getBytes uses the platform default charset.
                ByteArrayInputStream bais = new ByteArrayInputStream(strType.getBytes());
                if (ownerFrame.addEvidenceTypes(bais) == false) {
                    error("The syntax for the type definition is wrong.");
                    return;
                }
            }

            setVisible(false);
        }
        else if (ae.getSource() == btLoad) {
            loadType();
        }
        else {
            setVisible(false);
        }
    }

    void error (String str) {
        JOptionPane.showMessageDialog(this, str, "Add Policies", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Clears the text each time the dialog is shown, so a previous definition is not submitted
     * again; hiding keeps the text.
     */
    public void setVisible (boolean b) {
        if (b == true) {
            taType.setText(null);
        }
        super.setVisible(b);
    }
}
