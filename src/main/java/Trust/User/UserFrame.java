/*
 * Runs a Swing client that asks a TERM server over Java RMI for a role and then reports
 * interaction ratings to it. At startup the frame lists the names bound under the server location,
 * skipping reputation servers, and fills a combo box. The user picks a server, types a user and
 * role name, highlights evidence loaded from parsed files, and submits. A successful request
 * enables the Interact tab, where ratings are appended to a vector that the drawing panel also
 * shows, and each batch is sent to the same server; a zero reply revokes the role and locks the
 * tab again. The frame and its panel sit in static fields, and the panel's button handler calls
 * back into the frame.
 */
package Trust.User;

import Trust.Common.GraphicsPanel;
import Trust.TermServer.ManageCenter;
import Trust.TermServer.Parser.EvidenceParser;
import Trust.TermServer.TermServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the client's state (server stub, ratings, evidence, last directory) and the request and
 * interaction logic; the nested panel builds the widgets and forwards button events here.
 */
public class UserFrame extends JFrame {
    /**
     * Set by main; the constructor does all setup, so this reference only keeps the single frame
     * reachable.
     */
    static UserFrame theUserFrame;
    /**
     * Static and assigned in the constructor before init runs, because init and every logic method
     * reach the widgets through it rather than through an instance field.
     */
    static UserFramePanel pnUserFramePanel;

    // -------------- Logic Part --------------------
    static String serverLocation = "//localhost/TERM/";
    /**
     * Called both by the Exit button and by the window-closing listener, since the default close
     * operation is set to do nothing.
     */
    void exit() {
        System.exit(0);
    }   
    
    // Initialization routine performed upon startup.
    void init() {
        // first, list all the TERM servers.
        String[] servers = null;
        // A failed registry listing is swallowed here: servers stays null, the combo box stays
        // empty, and the problem only shows up later as a lookup error in submitRequest.
        try {
            servers = Naming.list(serverLocation);
        } catch (Exception e) {
            ;  // ignore here; we'll deal with it later on.
        }
       // Naming.list returns full RMI URLs, so a name such as "//localhost/TERM/ReputationServer"
       // is dropped by its suffix while any other bound name becomes a choice; the stored string
       // is later passed unchanged to Naming.lookup.
       if (servers != null)
           for (int i = 0; i < servers.length; i++)
               if (! servers[i].endsWith("ReputationServer"))
                   pnUserFramePanel.cmbServer.addItem(servers[i]);
       
       // The Interact tab starts disabled and stays so until a role request succeeds; this also
       // clears any ratings and selects the request tab.
       enableInteraction(false);
       // The dialog is created once and reused; the "Add Interaction Sequence" button only toggles
       // its visibility.
       dialog = new InteractionDialog(this);
    }
    
    // data vectors
    Vector userRatings = new Vector();
    /**
     * Evidence items parsed from loaded files accumulate here across loads and are never removed;
     * the evidence list displays this vector.
     */
    Vector userEvidence = new Vector();
    /**
     * Opened by the sequence button and created in init, so it is null if the button is pressed
     * before init finishes.
     */
    InteractionDialog dialog;
    
    /**
     * Appends a batch of ratings locally first, so the graph shows them even when the remote call
     * then fails; the server's reply decides whether the role survives.
     */
    void addInteraction(Vector v) {
        // add the vector
        userRatings.addAll(v);
        // The drawing panel was given this same userRatings vector in the panel constructor, so
        // refresh is needed after each change for it to draw the new values.
        pnUserFramePanel.pnDrawPanel.refresh();
        
        boolean b = false;

        // notify the termServer
        try {
            // A nonzero return keeps the role; zero means the server revoked it after these
            // ratings.
            b = (termServer.interact(v) != 0);
        }
        catch (RemoteException re) {
            // On a remote failure the method returns without touching the tab, so the user can
            // keep adding ratings and retry; the ratings added above stay in the local vector.
            error("Cannot connect to the server.");
            return;
        }
        
        if (! b) {
            // role is revoked
            error("The role is revoked due to low trust value.");
            // Revocation clears userRatings, jumps back to the request tab and disables Interact,
            // so a new role request is needed before more ratings can be sent.
            enableInteraction(false);
        }
    }
    
    /**
     * Single-rating version of the method above, driven by the "Add One Interaction" button: the
     * slider's 0–100 value is divided by 100, so a slider at 90 sends 0.9 to the server.
     */
    void addInteraction(Double d) {
        // add the rating
        userRatings.addElement(d);
        pnUserFramePanel.pnDrawPanel.refresh();
        
        boolean b = false;

        // notify the termServer
        try {
            // Same reply rule as the vector form: zero means the role is revoked, any other value
            // keeps it.
            b = (termServer.interact(d.doubleValue()) != 0);
        }
        catch (RemoteException re) {
            error("Cannot connect to the server.");
            // Unlike the vector form, this path also prints the remote exception's message to
            // standard error.
            System.err.println(re.getMessage());            
            return;
        }
        
        if (! b) {
            // role is revoked
            error("The role is revoked due to low trust value.");
            enableInteraction(false);
        }
    }
    
    /**
     * Selection is cleared before the data is replaced so that old selected indices don't end up
     * pointing at different items once the list is reloaded.
     */
    void setEvidence() {
        // clear
        pnUserFramePanel.lsEvidence.clearSelection();
        // repaint
        pnUserFramePanel.lsEvidence.setListData(userEvidence);
    }
    
    /**
     * A null result from the parser adds nothing but still refreshes the list; duplicates are
     * kept, so loading the same file twice lists its evidence twice.
     */
    void addEvidence(Vector v) {
        if (v != null) userEvidence.addAll(v);
        setEvidence();
    }
    
    /**
     * Every call, enabling or not, empties userRatings, so each granted role starts with an empty
     * graph; tab 0 is "Request Role" and tab 1 is "Interact", following the order the tabs are
     * added.
     */
    void enableInteraction(boolean b) {
        userRatings.clear();
        pnUserFramePanel.tbpTabs.setSelectedIndex(0);
        pnUserFramePanel.tbpTabs.setEnabledAt(1, b);
    }
    
    void error(String msg) {
        JOptionPane.showMessageDialog(this, 
                                      msg, 
                                      "User Application",
                                      JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Stub of the server that granted the current role; addInteraction sends ratings through it,
     * and it is replaced on each submit.
     */
    TermServer termServer = null;
    
    /**
     * Requests a role from the selected server and enables interaction only when the reply is none
     * of the four refusal codes checked below.
     */
    void submitRequest() {
        // disable interaction
        termServer = null;
        // Reset first so a failed submit never leaves the old server's stub or an enabled Interact
        // tab from an earlier grant.
        enableInteraction(false);
        // lookup server
        JComboBox cmbServer = pnUserFramePanel.cmbServer;
        try {
            // The combo item is the full RMI URL from init; if lookup throws, or the combo has
            // nothing selected and the lookup fails, the error names the selected item and the
            // method returns.
            termServer = (TermServer)Naming.lookup
                                     ((String)cmbServer.getSelectedItem());
        } catch (Exception e) {
            error("Cannot connect to server " 
                  + cmbServer.getSelectedItem());
            return;
        }
        // The server is looked up before the names are checked, so an unreachable server is
        // reported even when the name fields are empty.
        if (termServer == null) {
            error("Cannot connect to server " 
                  + cmbServer.getSelectedItem());
            return;
        }
        // check if user name and role name are both non-empty
        String userName = pnUserFramePanel.tfUserName.getText();
        String roleName = pnUserFramePanel.tfRoleName.getText();
        // Only empty text is rejected; names made of spaces pass through to the server unchanged.
        if (userName.length() ==  0 || roleName.length() == 0) {
            error("The user name or role name is empty");
            return;
        }
        // create evidence
        Vector v = new Vector();
        // Only highlighted evidence is sent; with nothing selected the vector is empty and the
        // server decides whether that is enough.
        Object objs[] = pnUserFramePanel.lsEvidence.getSelectedValues();
        for (int i = 0; i < objs.length; i++) v.addElement(objs[i]);
        
        // do the remote call
        int status = 0;
        try {
            // Any exception from the remote call, not just RemoteException, is reported as a
            // failed call.
            status = termServer.requestRole(userName, roleName, v);
        }
        catch (Exception e)
        {
            error("Remote call fails.");
            return;
        }
        
        // Each refusal code from ManageCenter has its own message and leaves interaction disabled;
        // any other status value, known or not, falls through to the grant below.
        if (status == ManageCenter.ROLENOTEXIST) {
            error("The role does not exist.");
            return;
        }
        if (status == ManageCenter.TRUSTISLOW) {
            error("Trust value does not meet the requirement.");
            return;
        }
        if (status == ManageCenter.EVIDENCENOTENOUGH) {
            error("Evidence is not enough.");
            return;
        }
        if (status == ManageCenter.NOTACCESSROLE) {
            error("The requested role is not an access role.");
            return;
        }

        
        // Reached only when the server did not refuse; this enables tab 1 while still showing the
        // request tab, so the user switches to Interact manually.
        enableInteraction(true);
    }
    
    
    // --------------- UI Part ----------------------
    class SliderChangeListener implements ChangeListener {
        /**
         * Empty base class; the panel subclasses it anonymously through the frame instance
         * ("f.new") because, as an inner class, it needs an enclosing UserFrame.
         */
        public void stateChanged(ChangeEvent e) {
        }
    }
  
  // UI
  static class UserFramePanel extends JPanel implements ActionListener {
      /**
       * Two tabs: index 0 is the request form and index 1 the interaction view, the indices
       * enableInteraction depends on.
       */
      JTabbedPane tbpTabs;        // tab bar
      
      JPanel pnRequest;          // panel to submit a request
      
          /**
           * The indentation of the field declarations below mirrors how the panels nest in the
           * layout.
           */
          JPanel pnRequestFields;    // to include the following 3 labels
          JLabel lbServer;           // server location
          JLabel lbUserName;         // user name
          JLabel lbRoleName;         // role name
          JComboBox cmbServer;       // server URL
          JTextField tfUserName;     // user name
          JTextField tfRoleName;     // role name
          
          JPanel   pnEvidence;       // evidence panel, to include
              JList    lsEvidence;   // user specified evidence
              JButton  btLoad;       // load Evidence button
              JLabel   lbEvidenceHint;   // Hints
              JLabel   lbCtrlHint;
          
      JPanel pnInteractionPanel; // interaction panel
      
          GraphicsPanel pnDrawPanel; // to include the drawing panel
          JPanel        pnRatingPanel;     
              JSlider   sdRating;    // choose rating
              JButton   btAddOne;    // add one interaction
              JButton   btAddMore;   // add interaction sequence
              JLabel    lbRatingValue; // to show the current slider value
      
      JPanel        pnButtons;   // button panel
          JButton   btExit;
          /**
           * Lives outside the tabs, so it is reachable even while the Interact tab is disabled.
           */
          JButton   btSubmit;
              
      // Button handler
        public void actionPerformed(ActionEvent ae) {
            // One listener serves all five buttons, telling them apart by comparing the event
            // source with each button field.
            if (ae.getSource() == btExit) {
                userFrame.exit();
            }
            else if (ae.getSource() == btSubmit) {
                userFrame.submitRequest();
            }
            else if (ae.getSource() == btAddMore) {
                // show the dialog
                userFrame.dialog.setVisible(true);
            }
            else if (ae.getSource() == btAddOne) {
                // it is generated as a result of "add one" button
                // get the value from the slider
                userFrame.addInteraction(new Double(sdRating.getValue()/100.0));
            }
            else if (ae.getSource() == btLoad) {
                // choose an evidence file
                JFileChooser chooser = new JFileChooser(userFrame.currentDir);
                chooser.setDialogTitle("Choose an evidence file");
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                int returnVal = chooser.showOpenDialog(this);
                // The chooser's directory is saved before the cancel check, so the next load opens
                // where the user last browsed even after a cancel.
                userFrame.currentDir = chooser.getCurrentDirectory();
                if(returnVal != JFileChooser.APPROVE_OPTION) return;

                // get the selected file
                File f = chooser.getSelectedFile();
                
                // parse the file
                EvidenceParser parser;
                Vector evidence = null;
                // Try-with-resources closes the stream whether parsing succeeds or throws; any
                // failure is printed to standard error, nothing is added and the list stays as it
                // was.
                try (FileInputStream in = new FileInputStream(f)) {
                    parser = new EvidenceParser(in);
                    evidence = parser.Goal();
                } catch (Exception e) {
                    System.err.println("Fail to add evidence, the error is as follows");
                    System.err.println(e);
                    return;
                }
                userFrame.addEvidence(evidence);
            }
        }
          
      /**
       * Back-reference for the button handler; the panel is static, so it cannot reach the frame
       * implicitly.
       */
      final UserFrame userFrame;
      public UserFramePanel(UserFrame f) {
          userFrame = f;
          // set appearance
          setBorder(BorderFactory.createTitledBorder(""));
          GridBagLayout gridbag = new GridBagLayout();
          GridBagConstraints c = new GridBagConstraints();
          setLayout(gridbag);
          {
              // tbpTabs
              tbpTabs = new JTabbedPane();
              {
                  // pnRequest    
                  pnRequest = new JPanel();
                  GridBagLayout gb = new GridBagLayout();
                  GridBagConstraints gc = new GridBagConstraints();
                  pnRequest.setLayout(gb);
                  {
                    // Request Fields
                    pnRequestFields = new JPanel();
                    pnRequestFields.setBorder(BorderFactory.createTitledBorder(""));
                    GridBagLayout gbb = new GridBagLayout();
                    GridBagConstraints gcc = new GridBagConstraints();
                    pnRequestFields.setLayout(gbb);
                    
                    // server 
                    lbServer = new JLabel("TERM Server:");
                    // The same constraints object is reused for each widget, so every field is set
                    // again each time to keep settings from the previous widget from leaking into
                    // the next.
                    gcc.gridx = 0;
                    gcc.gridy = 1;
                    gcc.gridwidth = 1;
                    gcc.gridheight = 1;
                    gcc.fill = GridBagConstraints.NONE;
                    gcc.weightx = 0;
                    gcc.weighty = 0;
                    gcc.anchor = GridBagConstraints.NORTH;
                    gbb.setConstraints(lbServer, gcc);
                    pnRequestFields.add(lbServer);
                    
                    // user name
                    lbUserName = new JLabel("User Name:");
                    gcc.gridx = 0;
                    gcc.gridy = 3;
                    gcc.gridwidth = 1;
                    gcc.gridheight = 1;
                    gcc.fill = GridBagConstraints.HORIZONTAL ;
                    gcc.weightx = 0;
                    gcc.weighty = 0;
                    gcc.anchor = GridBagConstraints.NORTH;
                    gbb.setConstraints(lbUserName, gcc);
                    pnRequestFields.add(lbUserName);
                    
                    // role name
                    lbRoleName = new JLabel("Requested Role:");
                    gcc.gridx = 2;
                    gcc.gridy = 3;
                    gcc.gridwidth = 1;
                    gcc.gridheight = 1;
                    gcc.fill = GridBagConstraints.HORIZONTAL ;
                    gcc.weightx = 0;
                    gcc.weighty = 0;
                    gcc.anchor = GridBagConstraints.NORTH;
                    gbb.setConstraints(lbRoleName, gcc);
                    pnRequestFields.add(lbRoleName);
                        
                    // server choice list
                    String items[] = new String[0];
                    // Starts empty; init fills it with server URLs after the panel is built.
                    cmbServer = new JComboBox(items);
                    gcc.gridx = 1;
                    gcc.gridy = 1;
                    // The combo spans columns 1 to 3 so it lines up under both text fields on row
                    // 3, while the labels take columns 0 and 2.
                    gcc.gridwidth = 3;
                    gcc.gridheight = 1;
                    gcc.fill = GridBagConstraints.HORIZONTAL ;
                    gcc.weightx = 1;
                    gcc.weighty = 0;
                    gcc.anchor = GridBagConstraints.NORTH;
                    gbb.setConstraints(cmbServer, gcc);
                    pnRequestFields.add(cmbServer);
                    
                    // user name text field
                    tfUserName = new JTextField();
                    gcc.gridx = 1;
                    gcc.gridy = 3;
                    gcc.gridwidth = 1;
                    gcc.gridheight = 1;
                    gcc.fill = GridBagConstraints.HORIZONTAL ;
                    gcc.weightx = 1;
                    gcc.weighty = 0;
                    gcc.anchor = GridBagConstraints.NORTH;
                    gbb.setConstraints(tfUserName, gcc);
                    pnRequestFields.add(tfUserName);
                    
                    // role name text field
                    tfRoleName = new JTextField();
                    gcc.gridx = 3;
                    gcc.gridy = 3;
                    gcc.gridwidth = 1;
                    gcc.gridheight = 1;
                    gcc.fill = GridBagConstraints.HORIZONTAL ;
                    gcc.weightx = 1;
                    gcc.weighty = 0;
                    gcc.anchor = GridBagConstraints.NORTH;
                    gbb.setConstraints(tfRoleName, gcc);
                    pnRequestFields.add(tfRoleName);
                    
                    // put fields into request
                    gc.gridx = 0;
                    gc.gridy = 0;
                    gc.gridwidth = 1;
                    gc.gridheight = 1;
                    gc.fill = GridBagConstraints.BOTH;
                    gc.weightx = 1;
                    gc.weighty = 0;
                    gc.anchor = GridBagConstraints.NORTH;
                    gb.setConstraints(pnRequestFields, gc);
                    pnRequest.add(pnRequestFields);
                  }
                  {
                    // Evidence User interface
                    pnEvidence = new JPanel();
                    pnEvidence.setBorder(BorderFactory.createTitledBorder(""));
                    GridBagLayout gbb = new GridBagLayout();
                    GridBagConstraints gcc = new GridBagConstraints();
                    pnEvidence.setLayout(gbb);
                    {
                        // evidence list
                        String items[] = new String[0];
                        // Starts with no items; setEvidence later replaces its data with the
                        // frame's evidence vector.
                        lsEvidence = new JList(items);;
                        JScrollPane sp = new JScrollPane(lsEvidence);
                        gcc.gridx = 0;
                        gcc.gridy = 0;
                        // The list takes a 5-by-5 block of cells with both weights 1, so it
                        // absorbs any extra space, and the button and hints sit in column 5 beside
                        // it.
                        gcc.gridwidth = 5;
                        gcc.gridheight = 5;
                        gcc.fill = GridBagConstraints.BOTH ;
                        gcc.weightx = 1;
                        gcc.weighty = 1;
                        gcc.anchor = GridBagConstraints.NORTH;
                        gbb.setConstraints(sp, gcc);
                        pnEvidence.add(sp);
                    }
                    {
                        // button, hint1, hint2
                        // load button
                        btLoad = new JButton("Load Evidence");
                        btLoad.addActionListener(this);
                        gcc.gridx = 5;
                        gcc.gridy = 1;
                        gcc.gridwidth = 1;
                        gcc.gridheight = 1;
                        gcc.fill = GridBagConstraints.HORIZONTAL ;
                        gcc.weightx = 0;
                        gcc.weighty = 1;
                        gcc.anchor = GridBagConstraints.CENTER;
                        gbb.setConstraints(btLoad, gcc);
                        pnEvidence.add(btLoad);
                        
                        // hint1
                        lbEvidenceHint = new JLabel("Highlight the evidences to be submitted.");
                        gcc.gridx = 5;
                        gcc.gridy = 3;
                        gcc.gridwidth = 1;
                        gcc.gridheight = 1;
                        gcc.fill = GridBagConstraints.NONE ;
                        gcc.weightx = 0;
                        gcc.weighty = 0;
                        gcc.anchor = GridBagConstraints.NORTH;
                        gbb.setConstraints(lbEvidenceHint, gcc);
                        pnEvidence.add(lbEvidenceHint);
                        
                        // hint2
                        lbCtrlHint = new JLabel("Use Ctrl-  to select multiple evidence.");
                        gcc.gridx = 5;
                        gcc.gridy = 4;
                        gcc.gridwidth = 1;
                        gcc.gridheight = 1;
                        gcc.fill = GridBagConstraints.NONE ;
                        gcc.weightx = 0;
                        gcc.weighty = 0;
                        gcc.anchor = GridBagConstraints.NORTH;
                        gbb.setConstraints(lbCtrlHint, gcc);
                        pnEvidence.add(lbCtrlHint);
                        
                    }
                    // put it into request
                    gc.gridx = 0;
                    gc.gridy = 1;
                    gc.gridwidth = 1;
                    gc.gridheight = 1;
                    gc.fill = GridBagConstraints.BOTH;
                    gc.weightx = 1;
                    gc.weighty = 1;
                    gc.anchor = GridBagConstraints.NORTH;
                    gb.setConstraints(pnEvidence, gc);
                    pnRequest.add(pnEvidence);
                  }
                }
                tbpTabs.addTab("Request Role", pnRequest);
        
                // pnInteractionPanel    
                pnInteractionPanel = new JPanel();
                GridBagLayout gb = new GridBagLayout();
                GridBagConstraints gc = new GridBagConstraints();
                pnInteractionPanel.setLayout(gb);
                {
                    pnDrawPanel = new GraphicsPanel();
                    // Instance field initializers run before the constructor body, so userRatings
                    // already exists when the frame builds this panel; the frame calls refresh
                    // after each change to that vector.
                    pnDrawPanel.setData(f.userRatings);
                    pnDrawPanel.setBorder(BorderFactory.createTitledBorder(""));
                    GridBagLayout gbb = new GridBagLayout();
                    pnDrawPanel.setLayout(gbb);
                    // put this into the interaction panel
                    gc.gridx = 0;
                    gc.gridy = 0;
                    // Draw panel takes 16 of the 20 columns and has weight 1, while the rating
                    // panel on its right takes columns 16–19 with weightx 0, so resizing widens
                    // only the graph.
                    gc.gridwidth = 16;
                    gc.gridheight = 20;
                    gc.fill = GridBagConstraints.BOTH;
                    gc.weightx = 1;
                    gc.weighty = 1;
                    gc.anchor = GridBagConstraints.NORTH;
                    gb.setConstraints(pnDrawPanel, gc);
                    pnInteractionPanel.add(pnDrawPanel);
                }
                {
                    // sliders
                    pnRatingPanel = new JPanel();
                    pnRatingPanel.setBorder(BorderFactory.createTitledBorder(""));
                    GridBagLayout gbb = new GridBagLayout();
                    GridBagConstraints gcc = new GridBagConstraints();
                    pnRatingPanel.setLayout(gbb);
                    {
                        // slider
                        sdRating = new JSlider();
                        sdRating.setOrientation(JSlider.VERTICAL);
                        // The 0–100 range maps to ratings 0.0–1.0 through division by 100 both
                        // here and in the "Add One" handler.
                        sdRating.setMaximum(100);
                        sdRating.setMinimum(0);
                        sdRating.setValue(90);
                        sdRating.addChangeListener(f.new SliderChangeListener() {
                            public void stateChanged(javax.swing.event.ChangeEvent e) {
                                // For a slider at 75 this shows "Rating Value: 0.75";
                                // String.valueOf drops trailing zeros, so 90 shows "0.9" rather
                                // than the initial "0.90".
                                double value = sdRating.getValue()/100.0;
                                lbRatingValue.setText("Rating Value: " + String.valueOf(value));
                            }
                        });
                        gcc.gridx = 1;
                        gcc.gridy = 1;
                        gcc.gridwidth = 1;
                        gcc.gridheight = 1;
                        gcc.fill = GridBagConstraints.BOTH ;
                        gcc.weightx = 1;
                        gcc.weighty = 1;
                        gcc.anchor = GridBagConstraints.NORTH;
                        // These insets stay in the shared constraints, so the "Add One" button
                        // below, which does not reset them, also gets the 10-pixel bottom gap.
                        gcc.insets = new Insets(0,0,10,0);
                        gbb.setConstraints(sdRating, gcc);
                        pnRatingPanel.add(sdRating);
                        
                        btAddOne = new JButton("Add One Interaction");
                        btAddOne.addActionListener(this);
                        gcc.gridx = 1;
                        gcc.gridy = 4;
                        gcc.gridwidth = 1;
                        gcc.gridheight = 2;
                        gcc.fill = GridBagConstraints.HORIZONTAL;
                        gcc.weightx = 1;
                        gcc.weighty = 0;
                        gcc.anchor = GridBagConstraints.NORTH;
                        gbb.setConstraints(btAddOne, gcc);
                        pnRatingPanel.add(btAddOne);

                        btAddMore = new JButton("Add Interaction Sequence");
                        btAddMore.addActionListener(this);
                        gcc.gridx = 1;
                        gcc.gridy = 6;
                        gcc.gridwidth = 1;
                        gcc.gridheight = 2;
                        gcc.fill = GridBagConstraints.HORIZONTAL;
                        gcc.weightx = 1;
                        gcc.weighty = 0;
                        gcc.anchor = GridBagConstraints.SOUTH;
                        // Insets are reset here and again for the value label, so each of these
                        // two gets its own spacing.
                        gcc.insets = new Insets(20,0,0,0);
                        gbb.setConstraints(btAddMore, gcc);
                        pnRatingPanel.add(btAddMore);
                        
                        // Initial text is written by hand to match the starting slider value of
                        // 90, since the change listener only fires on later moves.
                        lbRatingValue = new JLabel("Rating Value: 0.90");
                        gcc.gridx = 1;
                        gcc.gridy = 2;
                        gcc.gridwidth = 1;
                        gcc.gridheight = 1;
                        gcc.fill = GridBagConstraints.HORIZONTAL ;
                        gcc.weightx = 1;
                        gcc.weighty = 0;
                        gcc.anchor = GridBagConstraints.NORTH;
                        gcc.insets = new Insets(0,0,5,0);
                        gbb.setConstraints(lbRatingValue, gcc);
                        pnRatingPanel.add(lbRatingValue);
                        
                        
                    }
                    // put this into the interaction panel
                    gc.gridx = 16;
                    gc.gridy = 0;
                    gc.gridwidth = 4;
                    gc.gridheight = 20;
                    gc.fill = GridBagConstraints.VERTICAL;
                    gc.weightx = 0;
                    gc.weighty = 1;
                    gc.anchor = GridBagConstraints.NORTH;
                    gb.setConstraints(pnRatingPanel, gc);
                    pnInteractionPanel.add(pnRatingPanel);
                }
                tbpTabs.addTab("Interact", pnInteractionPanel);

            
            
            c.gridx = 0;
            c.gridy = 0;
            // The tabs take rows 0–18 of a 30-column grid and the button bar sits on row 19 with
            // weighty 0, so the tabs receive all vertical growth.
            c.gridwidth = 30;
            c.gridheight = 19;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1;
            c.weighty = 1;
            c.anchor = GridBagConstraints.NORTH;
            gridbag.setConstraints(tbpTabs, c);
            add(tbpTabs);
            }
            
            {
                // pnButtons
                pnButtons = new JPanel();
                GridBagLayout gb = new GridBagLayout();
                GridBagConstraints gc = new GridBagConstraints();
                pnButtons.setLayout(gb);
                // Exit Button
                btExit = new JButton("Exit");
                btExit.addActionListener(this);
                // Submit is placed at column 0 and Exit at column 2, so Submit appears to the left
                // of Exit even though Exit is added first.
                gc.gridx = 2;
                gc.gridy = 0;
                gc.gridwidth = 8;
                gc.gridheight = 1;
                gc.fill = GridBagConstraints.BOTH;
                gc.weightx = 0;
                gc.weighty = 0;
                gc.anchor = GridBagConstraints.NORTH;
                gb.setConstraints(btExit, gc);
                pnButtons.add(btExit);
                
                // Submit Button
                btSubmit = new JButton("Submit Requst");
                btSubmit.addActionListener(this);
                gc.gridx = 0;
                gc.gridy = 0;
                gc.gridwidth = 1;
                gc.gridheight = 1;
                gc.fill = GridBagConstraints.BOTH;
                gc.weightx = 0;
                gc.weighty = 0;
                gc.anchor = GridBagConstraints.NORTH;
                // Only Submit gets a right inset, giving a 5-pixel gap between it and Exit.
                gc.insets = new Insets(0,0,0,5);
                gb.setConstraints(btSubmit, gc);
                pnButtons.add(btSubmit);
                
                c.gridx = 0;
                c.gridy = 19;
                c.gridwidth = 30;
                c.gridheight = 1;
                c.fill = GridBagConstraints.VERTICAL;
                c.weightx = 1;
                c.weighty = 0;
                // The bar fills only vertically and anchors east, so both buttons stay at the
                // right edge of the frame's width.
                c.anchor = GridBagConstraints.EAST;
                gridbag.setConstraints(pnButtons, c);
                add(pnButtons);
            }

      }
    }

    
    // Main program
      public static void main(String argv[]) {
          // If the system look and feel cannot be set, each failure is ignored and Swing keeps its
          // default look.
          try {
              UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          } 
          catch (ClassNotFoundException cnfe) {;}
          catch (InstantiationException ie) {;}
          catch (IllegalAccessException iae) {;}
          catch (javax.swing.UnsupportedLookAndFeelException ulafe) {;}
          // The constructor builds, initializes and shows the window, so nothing else is needed
          // here.
          theUserFrame = new UserFrame();
      }
          
    // set icon
      private void setOwnIcon(File file) {
        // Opening the file read-only is just a readability test; the icon is set only when that
        // open succeeds.
        boolean b = true;
        try {
            RandomAccessFile f = new RandomAccessFile(file, "r");
            f.close();
        } catch (Exception e) { 
            b = false;
        }
        if (b) setIconImage(new ImageIcon(file.getPath()).getImage());
      }
          

    /**
     * Starts at the working directory and is updated after each use of the evidence file chooser.
     */
    File currentDir = new File(".");
      
    // UserFrame constructor
      public UserFrame() {
            super("User Application"); 
            pnUserFramePanel = new UserFramePanel(this);
            // The close box is routed to exit through the listener below so that closing the
            // window ends the whole process.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {exit();}
            });
            // Relative path, resolved against the working directory; a missing or unreadable file
            // just leaves the default icon.
            setOwnIcon(new File("icons/user.gif"));
            setContentPane(pnUserFramePanel);
            // pack lays out the components, and setSize then overrides the packed size with a
            // fixed 500×400.
            pack();
            setSize(500,400);
            // init must run after the panel exists, since it fills the combo box and disables the
            // Interact tab, and before the window is shown.
            init();
            setVisible(true);
      }
}
