/*
 * Runs a Swing administration window for a trust server that registers itself over Java RMI and
 * shows its users, roles, policies, evidence types and trust settings as tabs. main picks the
 * server name, then the constructor builds the nested TSFramePanel, and only after that does init
 * create the ManageCenter, bind a TermServerImpl over it and fill each list from the manager,
 * because those fill methods read the static panel. Button, combo box and text field events on the
 * panel call back into the frame, which changes the ManageCenter and then reloads the affected
 * lists from it. Outcomes of adding roles, policies and types, and of calls to a separate RMI
 * reputation server, are appended to eventLog, a timestamped vector that backs the Event Log list.
 */
package Trust.TermServer;

import Trust.Common.GraphicsPanel;
import Trust.Common.Names;
import Trust.Common.Principal;
import Trust.ReputationServer.ReputationManager;
import Trust.ReputationServer.Server;
import Trust.TermServer.Parser.PolicyParser;
import Trust.TermServer.Parser.TypeParser;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.rmi.Naming;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The frame behaves as a single instance: main stores it in theTSFrame and its panel in the static
 * pnTSFramePanel, and the helper methods below reach widgets only through that static field. A
 * second TSFrame would replace the panel that the first frame's methods update.
 */
public class TSFrame extends JFrame
{
    /**
     * Set by main only after the constructor returns. The panel passes it as parent to the role
     * and algorithm parameter dialogs, which open only from user events after construction has
     * finished.
     */
    static TSFrame theTSFrame;
    /**
     * Assigned at the start of the constructor, before init, because init and every set... method
     * below dereference it.
     */
    static TSFramePanel pnTSFramePanel;
    /**
     * Read by the constructor for the window title, by init for the RMI binding name and by the
     * reputation calls as this server's principal, so main must set it before creating the frame.
     */
    static String serverName;
    /**
     * Created in init and shared with the panel's handlers; holds the users, roles, policies,
     * types, current trust algorithm and default trust values that the lists display.
     */
    ManageCenter mgr;
    /**
     * Remote object created in init over mgr and bound in the RMI registry under serverLocation +
     * serverName.
     */
    TermServerImpl serverObj;
    /**
     * Created once in init and reused; the Add Policy button only makes it visible, so it must
     * exist before that button is used.
     */
    AddPolicyDialog policyDialog;
    /**
     * Created once in init and reused by the evidence type Add button, in the same way as
     * policyDialog.
     */
    AddTypeDialog typeDialog;
    /**
     * Algorithm code sent with each getTrust call to the reputation server; the reputation combo
     * box sets it to its selected index plus one.
     */
    int reputationAlg = ReputationManager.AVERAGE;
    
    /**
     * Holds the log lines as strings. The Event Log JList is built over this vector, and newly
     * appended entries appear once refreshEvents re-sets the list data.
     */
    Vector eventLog = new Vector();
    
    /**
     * RMI URL prefix; with the default name the server binds as //localhost/TERM/DefaultServer.
     */
    static String serverLocation = "//localhost/TERM/";
    /**
     * RMI name looked up anew on each submit or reputation request; no stub is kept between calls.
     */
    static String reputationServer = "//localhost/ReputationServer";
    
    /**
     * Owns every widget and routes their action events back to the frame; the frame in turn reads
     * and rewrites widgets through this panel's package-visible fields.
     */
    static class TSFramePanel extends JPanel implements ActionListener
    {        
        /**
         * The frame whose mgr, dialogs and methods every handler uses.
         */
        final TSFrame owner;
        
        /**
         * Tab order is relied on elsewhere: index 1 is the Current User tab that setCurrentUser
         * renames and showDrawing checks before repainting.
         */
        JTabbedPane tbpPanel0;
        
        JPanel pnPanel1;
        /**
         * Shows the frame's eventLog, one line per entry.
         */
        JList lsEventLog;
        
        /**
         * Plots the data handed over by setDrawingData on the Current User tab.
         */
        GraphicsPanel pnDrawPanel;
        
        JPanel pnPanel22;
        JSplitPane sppSplitPane1;
        JPanel pnPanel39;
        /**
         * Left side of the User List tab; its selection events go to a UserListListener that is
         * given both this panel and the frame.
         */
        JList lsUser;
        JPanel pnPanel40;
        /**
         * Filled by setUserInformation with the selected user's roles; no listener is attached.
         */
        JList lsUserRole;
        /**
         * Rewritten by setUserInformation to include the user's numeric access trust.
         */
        JLabel lbAccessTrust;
        JLabel lbTestifyTrust;
        JLabel lbLabel2;
        
        JPanel pnPanel42;
        JSplitPane sppSplitPane3;
        JPanel pnPanel51;
        /**
         * Left side of the Role List tab; selection events go to a RoleListListener built with
         * this panel and the frame.
         */
        JList lsRole;
        JPanel pnPanel52;
        /**
         * Filled by setRoleInformation with the users holding the selected role.
         */
        JList lsRoleUser;
        JLabel lbLabel3;
        
        JPanel pnPanel43;
        JPanel pnPanel53;
        /**
         * Role list of the Role Management tab; its selection chooses the role that Delete Role,
         * Delete Policy and addPolicies act on.
         */
        JList lsRoleDef;
        JButton btAddRole;
        JButton btDelRole;
        JPanel pnPanel54;
        /**
         * Holds Policy objects for the selected role; Delete Policy uses the selected entry's
         * policyNo.
         */
        JList lsRolePolicy;
        JButton btAddPolicy;
        JButton btDelPolicy;
        
        JPanel pnPanel57;
        /**
         * Holds EvidenceType objects; Delete removes the selected one by name.
         */
        JList lsEvidenceType;
        JButton btAddEvidenceType;
        JButton btDeleteEvidenceType;

        JPanel pnPanel59;
        JPanel pnPanel60;
        JLabel lbLabel4;
        /**
         * Its selected index is passed straight to mgr.setCurrentAlg, so entry order is part of
         * the contract with the manager.
         */
        JComboBox cmbTrustAlg;
        JPanel pnPanel61;
        JLabel lbLabel5;
        /**
         * Its selected index plus one becomes the frame's reputationAlg.
         */
        JComboBox cmbReputationAlg;
        JPanel pnPanel62;
        JLabel lbLabel6;
        JLabel lbLabel7;
        JLabel lbLabel8;
        /**
         * Checked through a focus listener, not on Enter, and stored in mgr.defaultAccessTrust
         * when valid.
         */
        JTextField tfDefaultAccess;
        JTextField tfDefaultTestify;
        
        JPanel pnPanel28;
        JButton btExit;
        JButton btSubmit;

        /**
         * Dispatches by comparing the event source with each widget reference, so a new control
         * must both register this panel as its listener and get its own branch here; sources with
         * no matching branch are ignored.
         */
        public void actionPerformed(ActionEvent ev)
        {
            if (ev.getSource() == btExit)
                owner.exit();
            else if (ev.getSource() == btSubmit)
                owner.submitTrust();
            else if (ev.getSource() == btAddRole)
                new AddRoleDialog(theTSFrame);
            else if (ev.getSource() == btDelRole)
            {
                // Delete Role works on the selection in the Role Management tab; with nothing
                // selected the click does nothing.
                Role r = (Role)lsRoleDef.getSelectedValue();
                if (r == null) return;
                // Walks r.users from the last index down, so if deleteMap removes the entry from
                // this same vector the lower indices still to be visited stay valid; with 3 users
                // it calls deleteMap for indices 2, 1 and 0.
                for (int i = r.users.size() - 1; i >= 0; i--)
                    owner.mgr.deleteMap((String)r.users.elementAt(i), r.name);
                // Only after the user mappings are gone are the role's policy entry and the role
                // itself dropped from the manager's maps, both keyed by the role name.
                owner.mgr.definedPolicies.remove(r.name);
                owner.mgr.managedRoles.remove(r.name);
                // The role disappears from the user, role and role definition views, so all three
                // are reloaded; reloading lsRoleDef also clears its selection.
                owner.setUserList();
                owner.setRoleList();
                owner.setRoleDef();
                // Passes the removed role so the policy pane is refreshed against the manager's
                // state after the removal; a null result from getPolicies empties the list.
                owner.setPolicyInformation(r);
            }
            else if (ev.getSource() == btAddPolicy)
                owner.policyDialog.setVisible(true);
            else if (ev.getSource() == btDelPolicy)
            {
                // Needs both a role and one of its policies selected; otherwise the click does
                // nothing.
                Role r = (Role)lsRoleDef.getSelectedValue();
                Policy p = (Policy)lsRolePolicy.getSelectedValue();
                if (r == null || p == null) return;
                // Policies are removed by role name and policyNo, so the entry's position in the
                // list plays no part.
                owner.mgr.deletePolicy(r.name, p.policyNo);
                // Reloads the selected role's policies so the deleted one disappears.
                owner.setPolicyInformation(r);
            }
            else if (ev.getSource() == btAddEvidenceType)
                owner.typeDialog.setVisible(true);
            else if (ev.getSource() == btDeleteEvidenceType)
            {
                // With no type selected the click does nothing; otherwise the type is removed by
                // its name and the list reloaded.
                EvidenceType t = (EvidenceType)lsEvidenceType.getSelectedValue();
                if (t == null) return;
                owner.mgr.deleteType(t.name);
                owner.setEvidenceType();
            }
            else if (ev.getSource() == cmbTrustAlg)
            {
                // The manager switches algorithm first, so getCurrentAlg below returns the newly
                // chosen object; the casts require it to be an AlgDWT for index 1, an AlgSTQD for
                // 2 and an AlgSTQDS for 3, or a ClassCastException is thrown.
                owner.mgr.setCurrentAlg(cmbTrustAlg.getSelectedIndex());
                switch (cmbTrustAlg.getSelectedIndex())
                {
                    // Each parameter dialog gets the frame as parent and the algorithm object the
                    // manager now holds.
                    case 1:
                        new SetParaDWT(theTSFrame, (AlgDWT)owner.mgr.getCurrentAlg());
                        break;
                    
                    case 2:
                        new SetParaSTQD(theTSFrame, (AlgSTQD)owner.mgr.getCurrentAlg());
                        break;
                    
                    case 3:
                        new SetParaSTQDS(theTSFrame, (AlgSTQDS)owner.mgr.getCurrentAlg());
                        break;
                    
                    // Index 0, EWI, switches the algorithm but opens no parameter dialog.
                    default:
                        break;
                }
            }
            else if (ev.getSource() == cmbReputationAlg)
            {
                // Adding one maps Average (index 0) to 1 and Majority (index 1) to 2; the value is
                // read only by getReputation.
                owner.reputationAlg = cmbReputationAlg.getSelectedIndex() + 1;
            }
            else if (ev.getSource() == tfDefaultAccess)
            {
            }
            else if (ev.getSource() == tfDefaultTestify)
            {
            }
        }
        
        /**
         * Validates the access trust text and stores it in mgr.defaultAccessTrust; on bad input it
         * shows an error, resets the field to the manager's current value and puts focus back so
         * the user has to correct it.
         */
        void setDefaultAccessTrust()
        {
            Double din;
            try
            {
                // Any parse failure, such as "abc" or an empty field, lands in the catch block.
                din = new Double(tfDefaultAccess.getText());
            }
            catch (Exception e)
            {
                owner.error("Invalid input in the Access trust field");
                tfDefaultAccess.setText(String.valueOf(owner.mgr.defaultAccessTrust));
                tfDefaultAccess.requestFocusInWindow();
                return;
            }
            double d = din.doubleValue();
            // Bounds are inclusive: "0" and "1" are stored, while "1.5" or "-0.1" shows an error
            // and restores the old value without changing the manager.
            if ((d < 0) || (d > 1))
            {
                owner.error("Invalid value for the access trust");
                tfDefaultAccess.setText(String.valueOf(owner.mgr.defaultAccessTrust));
                tfDefaultAccess.requestFocusInWindow();
            }
            else
                owner.mgr.defaultAccessTrust = d;
        }
        
        /**
         * Same checks as setDefaultAccessTrust, applied to the testify field and
         * mgr.defaultTestifyTrust; for example "0.3" is stored and "2" is rejected and replaced by
         * the current value.
         */
        void setDefaultTestifyTrust()
        {
            Double din;
            try
            {
                din = new Double(tfDefaultTestify.getText());
            }
            catch (Exception e)
            {
                owner.error("Invalid input in the Testify trust field");
                tfDefaultTestify.setText(String.valueOf(owner.mgr.defaultTestifyTrust));
                tfDefaultTestify.requestFocusInWindow();
                return;
            }
            double d = din.doubleValue();
            if ((d < 0) || (d > 1))
            {
                owner.error("Invalid value for the testify trust");
                tfDefaultTestify.setText(String.valueOf(owner.mgr.defaultTestifyTrust));
                tfDefaultTestify.requestFocusInWindow();
            }
            else
                owner.mgr.defaultTestifyTrust = d;
        }
        
        /**
         * Builds the tab pane and the bottom button bar. Within each container one
         * GridBagConstraints object is reused for every component, so any field not set again,
         * such as insets, carries over to the next component added with it.
         */
        public TSFramePanel(TSFrame owner)
        {
            this.owner = owner;
            
            // The outer layout and its constraints c are shared by the tab pane and the button bar
            // added at the end.
            GridBagLayout layout = new GridBagLayout();
	    GridBagConstraints c = new GridBagConstraints();
            setLayout(layout);
            
            {
                tbpPanel0 = new JTabbedPane();
                {
                    pnPanel1 = new JPanel();
                    {
                        GridBagLayout pnPanel1Layout = new GridBagLayout();
                        GridBagConstraints pnPanel1Constraints = new GridBagConstraints();
                        pnPanel1.setLayout(pnPanel1Layout);
                        {
                            // Built directly over the frame's eventLog vector, so entries written
                            // before this point show from the start.
                            lsEventLog = new JList(owner.eventLog);
                        }
                        JScrollPane pane = new JScrollPane(lsEventLog);
                        {
                            // A single cell with fill BOTH and both weights 1 lets the scroll pane
                            // take all of the tab's space.
                            pnPanel1Constraints.gridx = 0;
                            pnPanel1Constraints.gridy = 0;
                            pnPanel1Constraints.gridwidth = 1;
                            pnPanel1Constraints.gridheight = 1;
                            pnPanel1Constraints.fill = GridBagConstraints.BOTH;
                            pnPanel1Constraints.weightx = 1.0;
                            pnPanel1Constraints.weighty = 1.0;
                            pnPanel1Constraints.anchor = GridBagConstraints.NORTH;
                            pnPanel1Layout.setConstraints(pane, pnPanel1Constraints);
                            pnPanel1.add(pane);
                        }
                    }
                    tbpPanel0.addTab("Event Log", pnPanel1);
                }
                {
                    // The y-axis label is set here once; the plotted data arrive later through
                    // setDrawingData.
                    pnDrawPanel = new GraphicsPanel();
                    pnDrawPanel.ylabel = new String("Trust");
                    pnDrawPanel.setBorder(BorderFactory.createTitledBorder(""));
                    {
                        GridBagLayout pnDrawPanelLayout = new GridBagLayout();
                        
                        pnDrawPanel.setLayout(pnDrawPanelLayout);
                    }
                    // Added second, so this tab sits at index 1 as setCurrentUser and showDrawing
                    // expect.
                    tbpPanel0.addTab("Current User", pnDrawPanel);
                }
                {
                    pnPanel22 = new JPanel();
                    {
                        GridBagLayout pnPanel22Layout = new GridBagLayout();
                        GridBagConstraints pnPanel22Constraints = new GridBagConstraints();
                        pnPanel22.setLayout(pnPanel22Layout);
                        {
                            sppSplitPane1 = new JSplitPane();
                            // Initial divider position in pixels from the left, giving the user
                            // list about 211 pixels before the roles pane.
                            sppSplitPane1.setDividerLocation(211);
                            sppSplitPane1.setForeground(new Color(0, 0, 0));
                            sppSplitPane1.setLastDividerLocation(178);
                            {
                                pnPanel39 = new JPanel();
                                {
                                    GridBagLayout pnPanel39Layout = new GridBagLayout();
                                    GridBagConstraints pnPanel39Constraints = new GridBagConstraints();
                                    pnPanel39.setLayout(pnPanel39Layout);
                                    {
                                        // Lists start empty; init fills them from the manager once
                                        // mgr exists.
                                        String[] str = new String[0];
                                        lsUser = new JList(str);
                                                lsUser.addListSelectionListener(new UserListListener(this, owner));
                                    }
                                    JScrollPane pane = new JScrollPane(lsUser);
                                    {
                                        pnPanel39Constraints.gridx = 0;
                                        pnPanel39Constraints.gridy = 0;
                                        pnPanel39Constraints.gridwidth = 10;
                                        pnPanel39Constraints.gridheight = 20;
                                        pnPanel39Constraints.fill = GridBagConstraints.BOTH;
                                        pnPanel39Constraints.weightx = 1.0;
                                        pnPanel39Constraints.weighty = 1.0;
                                        pnPanel39Constraints.anchor = GridBagConstraints.NORTH;
                                        pnPanel39Layout.setConstraints(pane, pnPanel39Constraints);
                                        pnPanel39.add(pane);
                                    }
                                }
                                sppSplitPane1.setLeftComponent(pnPanel39);
                            }
                            {
                                pnPanel40 = new JPanel();
                                {
                                    GridBagLayout pnPanel40Layout = new GridBagLayout();
                                    GridBagConstraints pnPanel40Constraints = new GridBagConstraints();
                                    pnPanel40.setLayout(pnPanel40Layout);
                                    {
                                        String[] str = new String[0];
                                        lsUserRole = new JList(str);
                                    }
                                    JScrollPane pane = new JScrollPane(lsUserRole);
                                    {
                                        // The roles list occupies rows 1 to 13 below the heading
                                        // at row 0, leaving row 14 empty above the two trust
                                        // labels at rows 15–16 and 17–18.
                                        pnPanel40Constraints.gridx = 0;
                                        pnPanel40Constraints.gridy = 1;
                                        pnPanel40Constraints.gridwidth = 10;
                                        pnPanel40Constraints.gridheight = 13;
                                        pnPanel40Constraints.fill = GridBagConstraints.BOTH;
                                        pnPanel40Constraints.weightx = 1.0;
                                        pnPanel40Constraints.weighty = 1.0;
                                        pnPanel40Constraints.anchor = GridBagConstraints.NORTH;
                                        pnPanel40Layout.setConstraints(pane, pnPanel40Constraints);
                                        pnPanel40.add(pane);
                                    }
                                    {
                                        // Replaced by setUserInformation with the value appended;
                                        // the left inset indents it 10 pixels from the list edge.
                                        lbAccessTrust = new JLabel("Access Trust:");
                                        pnPanel40Constraints.gridx = 1;
                                        pnPanel40Constraints.gridy = 15;
                                        pnPanel40Constraints.gridwidth = 8;
                                        pnPanel40Constraints.gridheight = 2;
                                        pnPanel40Constraints.fill = GridBagConstraints.NONE;
                                        pnPanel40Constraints.weightx = 1.0;
                                        pnPanel40Constraints.weighty = 1.0;
                                        pnPanel40Constraints.anchor = GridBagConstraints.WEST;
                                        pnPanel40Constraints.insets = new Insets(0, 10, 0, 0);
                                        pnPanel40Layout.setConstraints(lbAccessTrust, pnPanel40Constraints);
                                        pnPanel40.add(lbAccessTrust);
                                    }
                                    {
                                        lbTestifyTrust = new JLabel("Testify Trust:");
                                        pnPanel40Constraints.gridx = 1;
                                        pnPanel40Constraints.gridy = 17;
                                        pnPanel40Constraints.gridwidth = 8;
                                        pnPanel40Constraints.gridheight = 2;
                                        pnPanel40Constraints.fill = GridBagConstraints.NONE;
                                        pnPanel40Constraints.weightx = 1.0;
                                        pnPanel40Constraints.weighty = 1.0;
                                        pnPanel40Constraints.anchor = GridBagConstraints.WEST;
                                        pnPanel40Constraints.insets = new Insets(0, 10, 0, 0);
                                        pnPanel40Layout.setConstraints(lbTestifyTrust, pnPanel40Constraints);
                                        pnPanel40.add(lbTestifyTrust);
                                    }
                                    {
                                        // Added last but placed at row 0 with weighty 0, so it
                                        // stays at its preferred height above the list.
                                        lbLabel2 = new JLabel("Roles held by this user:");
                                        pnPanel40Constraints.gridx = 0;
                                        pnPanel40Constraints.gridy = 0;
                                        pnPanel40Constraints.gridwidth = 6;
                                        pnPanel40Constraints.gridheight = 1;
                                        pnPanel40Constraints.fill = GridBagConstraints.BOTH;
                                        pnPanel40Constraints.weightx = 1.0;
                                        pnPanel40Constraints.weighty = 0.0;
                                        pnPanel40Constraints.anchor = GridBagConstraints.NORTH;
                                        // Insets are set again here because the shared constraints
                                        // still hold the 10-pixel indent from the trust labels.
                                        pnPanel40Constraints.insets = new Insets(0, 5, 0, 0);
                                        pnPanel40Layout.setConstraints(lbLabel2, pnPanel40Constraints);
                                        pnPanel40.add(lbLabel2);
                                    }
                                }
                                sppSplitPane1.setRightComponent(pnPanel40);
                            }
                            {
                                // The split pane is the only component in this tab and fills it
                                // completely.
                                pnPanel22Constraints.gridx = 0;
                                pnPanel22Constraints.gridy = 0;
                                pnPanel22Constraints.gridwidth = 20;
                                pnPanel22Constraints.gridheight = 20;
                                pnPanel22Constraints.fill = GridBagConstraints.BOTH;
                                pnPanel22Constraints.weightx = 1.0;
                                pnPanel22Constraints.weighty = 1.0;
                                pnPanel22Constraints.anchor = GridBagConstraints.NORTH;
                                pnPanel22Layout.setConstraints(sppSplitPane1, pnPanel22Constraints);
                                pnPanel22.add(sppSplitPane1);
                            }
                        }
                    }
                    // Third tab, index 2.
                    tbpPanel0.addTab("User List", pnPanel22);
                }
                
                {
                    pnPanel42 = new JPanel();
                    {
                        GridBagLayout pnPanel42Layout = new GridBagLayout();
                        GridBagConstraints pnPanel42Constraints = new GridBagConstraints();
                        pnPanel42.setLayout(pnPanel42Layout);
                        {
                            sppSplitPane3 = new JSplitPane();
                            // Initial divider position in pixels, giving the role list about 227
                            // pixels before the users pane.
                            sppSplitPane3.setDividerLocation(227);
                            sppSplitPane3.setForeground(new java.awt.Color(0, 0, 0));
                            sppSplitPane3.setLastDividerLocation(199);
                            {
                                pnPanel51 = new JPanel();
                                {
                                    GridBagLayout pnPanel51Layout = new GridBagLayout();
                                    GridBagConstraints pnPanel51Constraints = new GridBagConstraints();
                                    pnPanel51.setLayout(pnPanel51Layout);
                                    {
                                        String[] str = new String[0];
                                        lsRole = new JList(str);
                                                // Selection events go to a RoleListListener built
                                                // with this panel and the frame.
                                                lsRole.addListSelectionListener(new RoleListListener(this, owner));
                                    }
                                    JScrollPane pane = new JScrollPane(lsRole);
                                    {
                                        pnPanel51Constraints.gridx = 0;
                                        pnPanel51Constraints.gridy = 0;
                                        pnPanel51Constraints.gridwidth = 10;
                                        pnPanel51Constraints.gridheight = 20;
                                        pnPanel51Constraints.fill = GridBagConstraints.BOTH;
                                        pnPanel51Constraints.weightx = 1.0;
                                        pnPanel51Constraints.weighty = 1.0;
                                        pnPanel51Constraints.anchor = GridBagConstraints.NORTH;
                                        pnPanel51Layout.setConstraints(pane, pnPanel51Constraints);
                                        pnPanel51.add(pane);
                                    }
                                }
                                sppSplitPane3.setLeftComponent(pnPanel51);
                            }
                            {
                                pnPanel52 = new JPanel();
                                {
                                    GridBagLayout pnPanel52Layout = new GridBagLayout();
                                    GridBagConstraints pnPanel52Constraints = new GridBagConstraints();
                                    pnPanel52.setLayout(pnPanel52Layout);
                                    {
                                        String[] str = new String[0];
                                        lsRoleUser = new JList(str);
                                    }
                                    JScrollPane pane = new JScrollPane(lsRoleUser);
                                    {
                                        pnPanel52Constraints.gridx = 0;
                                        // The users list sits at rows 1 to 19 under the heading at
                                        // row 0.
                                        pnPanel52Constraints.gridy = 1;
                                        pnPanel52Constraints.gridwidth = 10;
                                        pnPanel52Constraints.gridheight = 19;
                                        pnPanel52Constraints.fill = GridBagConstraints.BOTH;
                                        pnPanel52Constraints.weightx = 1.0;
                                        pnPanel52Constraints.weighty = 1.0;
                                        pnPanel52Constraints.anchor = GridBagConstraints.NORTH;
                                        pnPanel52Layout.setConstraints(pane, pnPanel52Constraints);
                                        pnPanel52.add(pane);
                                    }
                                    {
                                        // Heading at row 0 with weighty 0, so it keeps its
                                        // preferred height while the list stretches.
                                        lbLabel3 = new JLabel("Users who hold this role:");
                                        pnPanel52Constraints.gridx = 0;
                                        pnPanel52Constraints.gridy = 0;
                                        pnPanel52Constraints.gridwidth = 8;
                                        pnPanel52Constraints.gridheight = 1;
                                        pnPanel52Constraints.fill = GridBagConstraints.BOTH;
                                        pnPanel52Constraints.weightx = 1.0;
                                        pnPanel52Constraints.weighty = 0.0;
                                        pnPanel52Constraints.anchor = GridBagConstraints.NORTH;
                                        pnPanel52Constraints.insets = new Insets(0, 5, 0, 0);
                                        pnPanel52Layout.setConstraints(lbLabel3, pnPanel52Constraints);
                                        pnPanel52.add(lbLabel3);
                                    }
                                }
                                sppSplitPane3.setRightComponent(pnPanel52);
                            }
                            {
                                pnPanel42Constraints.gridx = 0;
                                pnPanel42Constraints.gridy = 0;
                                pnPanel42Constraints.gridwidth = 20;
                                pnPanel42Constraints.gridheight = 20;
                                pnPanel42Constraints.fill = GridBagConstraints.BOTH;
                                pnPanel42Constraints.weightx = 1.0;
                                pnPanel42Constraints.weighty = 1.0;
                                pnPanel42Constraints.anchor = GridBagConstraints.NORTH;
                                pnPanel42Layout.setConstraints(sppSplitPane3, pnPanel42Constraints);
                                pnPanel42.add(sppSplitPane3);
                            }
                        }
                    }
                    // Fourth tab, index 3.
                    tbpPanel0.addTab("Role List", pnPanel42);
                }
                
                {
                    pnPanel43 = new JPanel();
                    {
                        GridBagLayout pnPanel43Layout = new GridBagLayout();
                        GridBagConstraints pnPanel43Constraints = new GridBagConstraints();
                        pnPanel43.setLayout(pnPanel43Layout);
                        {
                            // Roles box spanning rows 0 to 5 of the Role Management tab; the
                            // policies box sits below it at rows 6 to 19.
                            pnPanel53 = new JPanel();
                            pnPanel53.setBorder(BorderFactory.createTitledBorder("Roles"));
                            {
                                GridBagLayout pnPanel53Layout = new GridBagLayout();
                                GridBagConstraints pnPanel53Constraints = new GridBagConstraints();
                                pnPanel53.setLayout(pnPanel53Layout);
                                {
                                    String[] str = new String[0];
                                    lsRoleDef = new JList(str);
                                            // Selection events go to a RoleDefListListener built
                                            // with this panel and the frame.
                                            lsRoleDef.addListSelectionListener(new RoleDefListListener(this, owner));
                                }
                                JScrollPane pane = new JScrollPane(lsRoleDef);
                                {
                                    pnPanel53Constraints.gridx = 0;
                                    pnPanel53Constraints.gridy = 0;
                                    pnPanel53Constraints.gridwidth = 16;
                                    pnPanel53Constraints.gridheight = 11;
                                    pnPanel53Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel53Constraints.weightx = 1.0;
                                    pnPanel53Constraints.weighty = 1.0;
                                    pnPanel53Constraints.anchor = GridBagConstraints.NORTH;
                                    pnPanel53Layout.setConstraints(pane, pnPanel53Constraints);
                                    pnPanel53.add(pane);
                                }
                                {
                                    // Both buttons sit in column 17, at rows 3–4 and 6–7, with
                                    // zero weights so only the list grows when the window is
                                    // resized.
                                    btAddRole = new JButton("Add Role");
                                    btAddRole.addActionListener(this);
                                    pnPanel53Constraints.gridx = 17;
                                    pnPanel53Constraints.gridy = 3;
                                    pnPanel53Constraints.gridwidth = 2;
                                    pnPanel53Constraints.gridheight = 2;
                                    pnPanel53Constraints.fill = GridBagConstraints.HORIZONTAL;
                                    pnPanel53Constraints.weightx = 0.0;
                                    pnPanel53Constraints.weighty = 0.0;
                                    pnPanel53Constraints.anchor = GridBagConstraints.CENTER;
                                    pnPanel53Layout.setConstraints(btAddRole, pnPanel53Constraints);
                                    pnPanel53.add(btAddRole);
                                }
                                {
                                    btDelRole = new JButton("Delete Role");
                                    btDelRole.addActionListener(this);
                                    pnPanel53Constraints.gridx = 17;
                                    pnPanel53Constraints.gridy = 6;
                                    pnPanel53Constraints.gridwidth = 2;
                                    pnPanel53Constraints.gridheight = 2;
                                    pnPanel53Constraints.fill = GridBagConstraints.HORIZONTAL;
                                    pnPanel53Constraints.weightx = 0.0;
                                    pnPanel53Constraints.weighty = 0.0;
                                    pnPanel53Constraints.anchor = GridBagConstraints.CENTER;
                                    pnPanel53Layout.setConstraints(btDelRole, pnPanel53Constraints);
                                    pnPanel53.add(btDelRole);
                                }
                            }
                            {
                                pnPanel43Constraints.gridx = 0;
                                pnPanel43Constraints.gridy = 0;
                                pnPanel43Constraints.gridwidth = 20;
                                pnPanel43Constraints.gridheight = 6;
                                pnPanel43Constraints.fill = GridBagConstraints.BOTH;
                                pnPanel43Constraints.weightx = 1.0;
                                pnPanel43Constraints.weighty = 1.0;
                                pnPanel43Constraints.anchor = GridBagConstraints.NORTH;
                                pnPanel43Layout.setConstraints(pnPanel53, pnPanel43Constraints);
                                pnPanel43.add(pnPanel53);
                            }
                        }
                        {
                            pnPanel54 = new JPanel();
                            pnPanel54.setBorder(BorderFactory.createTitledBorder("Associated Policies"));
                            {
                                GridBagLayout pnPanel54Layout = new GridBagLayout();
                                GridBagConstraints pnPanel54Constraints = new GridBagConstraints();
                                pnPanel54.setLayout(pnPanel54Layout);
                                {
                                    String[] str = new String[0];
                                    lsRolePolicy = new JList(str);
                                }
                                JScrollPane pane = new JScrollPane(lsRolePolicy);
                                {
                                    pnPanel54Constraints.gridx = 0;
                                    pnPanel54Constraints.gridy = 0;
                                    pnPanel54Constraints.gridwidth = 14;
                                    pnPanel54Constraints.gridheight = 9;
                                    pnPanel54Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel54Constraints.weightx = 1.0;
                                    pnPanel54Constraints.weighty = 1.0;
                                    pnPanel54Constraints.anchor = GridBagConstraints.NORTH;
                                    pnPanel54Layout.setConstraints(pane, pnPanel54Constraints);
                                    pnPanel54.add(pane);
                                }
                                {
                                    // Add Policy and Delete Policy sit in column 15 at rows 2–3
                                    // and 5–6, right of the policy list, with zero weights.
                                    btAddPolicy = new JButton("Add Policy");
                                    btAddPolicy.addActionListener(this);
                                    pnPanel54Constraints.gridx = 15;
                                    pnPanel54Constraints.gridy = 2;
                                    pnPanel54Constraints.gridwidth = 4;
                                    pnPanel54Constraints.gridheight = 2;
                                    pnPanel54Constraints.fill = GridBagConstraints.HORIZONTAL;
                                    pnPanel54Constraints.weightx = 0.0;
                                    pnPanel54Constraints.weighty = 0.0;
                                    pnPanel54Constraints.anchor = GridBagConstraints.CENTER;
                                    pnPanel54Layout.setConstraints(btAddPolicy, pnPanel54Constraints);
                                    pnPanel54.add(btAddPolicy);
                                }
                                {
                                    btDelPolicy = new JButton("Delete Policy");
                                    btDelPolicy.addActionListener(this);
                                    pnPanel54Constraints.gridx = 15;
                                    pnPanel54Constraints.gridy = 5;
                                    pnPanel54Constraints.gridwidth = 4;
                                    pnPanel54Constraints.gridheight = 2;
                                    pnPanel54Constraints.fill = GridBagConstraints.HORIZONTAL;
                                    pnPanel54Constraints.weightx = 0.0;
                                    pnPanel54Constraints.weighty = 0.0;
                                    pnPanel54Constraints.anchor = GridBagConstraints.CENTER;
                                    pnPanel54Layout.setConstraints(btDelPolicy, pnPanel54Constraints);
                                    pnPanel54.add(btDelPolicy);
                                }
                            }
                            {
                                // Policies box below the roles box; both have weighty 1 and share
                                // the extra height.
                                pnPanel43Constraints.gridx = 0;
                                pnPanel43Constraints.gridy = 6;
                                pnPanel43Constraints.gridwidth = 20;
                                pnPanel43Constraints.gridheight = 14;
                                pnPanel43Constraints.fill = GridBagConstraints.BOTH;
                                pnPanel43Constraints.weightx = 1.0;
                                pnPanel43Constraints.weighty = 1.0;
                                pnPanel43Constraints.anchor = GridBagConstraints.NORTH;
                                pnPanel43Layout.setConstraints(pnPanel54, pnPanel43Constraints);
                                pnPanel43.add(pnPanel54);
                            }
                        }
                    }
                    // Fifth tab, index 4.
                    tbpPanel0.addTab("Role Management", pnPanel43);
                }
                
                {
                    // Evidence Type tab; the titled border labels the whole panel.
                    pnPanel57 = new JPanel();
                    pnPanel57.setBorder(BorderFactory.createTitledBorder("Evidence Type"));
                    {
                        GridBagLayout pnPanel57Layout = new GridBagLayout();
                        GridBagConstraints pnPanel57Constraints = new GridBagConstraints();
                        pnPanel57.setLayout(pnPanel57Layout);
                        {
                            String[] str = new String[0];
                            lsEvidenceType = new JList(str);
                        }
                        JScrollPane pane = new JScrollPane(lsEvidenceType);
                        {
                            pnPanel57Constraints.gridx = 0;
                            pnPanel57Constraints.gridy = 0;
                            pnPanel57Constraints.gridwidth = 20;
                            pnPanel57Constraints.gridheight = 17;
                            pnPanel57Constraints.fill = GridBagConstraints.BOTH;
                            pnPanel57Constraints.weightx = 1.0;
                            pnPanel57Constraints.weighty = 1.0;
                            pnPanel57Constraints.anchor = GridBagConstraints.NORTH;
                            pnPanel57Layout.setConstraints(pane, pnPanel57Constraints);
                            pnPanel57.add(pane);
                        }
                        {
                            // Add and Delete sit side by side under the list at row 17, in columns
                            // 5 and 11; Add's right inset keeps a 5-pixel gap.
                            btAddEvidenceType = new JButton("Add");
                            btAddEvidenceType.addActionListener(this);
                            pnPanel57Constraints.gridx = 5;
                            pnPanel57Constraints.gridy = 17;
                            pnPanel57Constraints.gridwidth = 4;
                            pnPanel57Constraints.gridheight = 2;
                            pnPanel57Constraints.fill = GridBagConstraints.NONE;
                            pnPanel57Constraints.weightx = 0.0;
                            pnPanel57Constraints.weighty = 0.0;
                            pnPanel57Constraints.anchor = GridBagConstraints.CENTER;
                            pnPanel57Constraints.insets = new Insets(5, 0, 0, 5);                                    
                            pnPanel57Layout.setConstraints(btAddEvidenceType, pnPanel57Constraints);
                             pnPanel57.add(btAddEvidenceType);
                        }
                        {
                            btDeleteEvidenceType = new JButton("Delete");
                            btDeleteEvidenceType.addActionListener(this);
                            pnPanel57Constraints.gridx = 11;
                            pnPanel57Constraints.gridy = 17;
                            pnPanel57Constraints.gridwidth = 4;
                            pnPanel57Constraints.gridheight = 2;
                            pnPanel57Constraints.fill = GridBagConstraints.NONE;
                            pnPanel57Constraints.weightx = 0.0;
                            pnPanel57Constraints.weighty = 0.0;
                            pnPanel57Constraints.anchor = GridBagConstraints.CENTER;
                            // Insets are set again so Delete does not inherit Add's right margin.
                            pnPanel57Constraints.insets = new Insets(5, 0, 0, 0);                                    
                            pnPanel57Layout.setConstraints(btDeleteEvidenceType, pnPanel57Constraints);
                            pnPanel57.add(btDeleteEvidenceType);
                        }
                    }
                    // Sixth tab, index 5.
                    tbpPanel0.addTab("Evidence Type", pnPanel57);
                }
                {
                    pnPanel59 = new JPanel();
                    pnPanel59.setBorder(BorderFactory.createTitledBorder("Configuration"));
                    {
                        GridBagLayout pnPanel59Layout = new GridBagLayout();
                        GridBagConstraints pnPanel59Constraints = new GridBagConstraints();
                        pnPanel59.setLayout(pnPanel59Layout);
                        {
                            // Top box of the Configuration tab, rows 0 to 4, holding the trust
                            // algorithm choice.
                            pnPanel60 = new JPanel();
                            pnPanel60.setBorder(BorderFactory.createTitledBorder(""));
                            {
                                GridBagLayout pnPanel60Layout = new GridBagLayout();
                                GridBagConstraints pnPanel60Constraints = new GridBagConstraints();
                                pnPanel60.setLayout(pnPanel60Layout);
                                {
                                    lbLabel4 = new JLabel("Trust production algorithm:");
                                    pnPanel60Constraints.gridx = 1;
                                    pnPanel60Constraints.gridy = 2;
                                    pnPanel60Constraints.gridwidth = 4;
                                    pnPanel60Constraints.gridheight = 1;
                                    pnPanel60Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel60Constraints.weightx = 0.0;
                                    pnPanel60Constraints.weighty = 0.0;
                                    pnPanel60Constraints.anchor = GridBagConstraints.CENTER;
                                    pnPanel60Layout.setConstraints(lbLabel4, pnPanel60Constraints);
                                    pnPanel60.add(lbLabel4);
                                }
                                {
                                    String[] str = new String[4];
                                    // Order must match the indexes used in actionPerformed and by
                                    // mgr.setCurrentAlg: 0 EWI, 1 DWT, 2 STQD, 3 STQD-S.
                                    str[0] = "EWI"; str[1] = "DWT"; str[2] = "STQD"; str[3] = "STQD-S"; 
                                    cmbTrustAlg = new JComboBox(str);
                                    // The listener is added after the combo is built with its
                                    // items, so building it does not run the handler; EWI is shown
                                    // until the user picks another entry.
                                    cmbTrustAlg.addActionListener(this);
                                    pnPanel60Constraints.gridx = 7;
                                    pnPanel60Constraints.gridy = 2;
                                    pnPanel60Constraints.gridwidth = 10;
                                    pnPanel60Constraints.gridheight = 1;
                                    pnPanel60Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel60Constraints.weightx = 0.0;
                                    pnPanel60Constraints.weighty = 0.0;
                                    pnPanel60Constraints.anchor = GridBagConstraints.CENTER;
                                    pnPanel60Constraints.insets = new Insets(0, 10, 0, 0);                                    
                                    pnPanel60Layout.setConstraints(cmbTrustAlg, pnPanel60Constraints);
                                    pnPanel60.add(cmbTrustAlg);
                                }
                            }                                
                            {
                                pnPanel59Constraints.gridx = 0;
                                pnPanel59Constraints.gridy = 0;
                                pnPanel59Constraints.gridwidth = 20;
                                pnPanel59Constraints.gridheight = 5;
                                pnPanel59Constraints.fill = GridBagConstraints.BOTH;
                                pnPanel59Constraints.weightx = 1.0;
                                pnPanel59Constraints.weighty = 1.0;
                                pnPanel59Constraints.anchor = GridBagConstraints.NORTH;
                                pnPanel59Layout.setConstraints(pnPanel60, pnPanel59Constraints);
                                pnPanel59.add(pnPanel60);
                            }                                
                        }                                
                        {
                            // Middle box, rows 5 to 12, holding the reputation algorithm choice.
                            pnPanel61 = new JPanel();
                            pnPanel61.setBorder(BorderFactory.createTitledBorder(""));
                            {
                                GridBagLayout pnPanel61Layout = new GridBagLayout();
                                GridBagConstraints pnPanel61Constraints = new GridBagConstraints();
                                pnPanel61.setLayout(pnPanel61Layout);
                                {
                                    lbLabel5 = new JLabel("Reputation evaluation algorithm:");
                                    pnPanel61Constraints.gridx = 1;
                                    pnPanel61Constraints.gridy = 3;
                                    pnPanel61Constraints.gridwidth = 7;
                                    pnPanel61Constraints.gridheight = 1;
                                    pnPanel61Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel61Constraints.weightx = 0.0;
                                    pnPanel61Constraints.weighty = 0.0;
                                    pnPanel61Constraints.anchor = GridBagConstraints.NORTH;
                                    pnPanel61Layout.setConstraints(lbLabel5, pnPanel61Constraints);
                                    pnPanel61.add(lbLabel5);
                                }
                                {
                                    String[] str = new String[2];
                                    // actionPerformed turns these indexes into 1 and 2 by adding
                                    // one.
                                    str[0] = "Average"; str[1] = "Majority"; 
                                    cmbReputationAlg = new JComboBox(str);
                                    cmbReputationAlg.addActionListener(this);
                                    pnPanel61Constraints.gridx = 10;
                                    pnPanel61Constraints.gridy = 3;
                                    pnPanel61Constraints.gridwidth = 8;
                                    pnPanel61Constraints.gridheight = 1;
                                    pnPanel61Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel61Constraints.weightx = 0.0;
                                    pnPanel61Constraints.weighty = 0.0;
                                    pnPanel61Constraints.anchor = GridBagConstraints.CENTER;
                                    pnPanel61Constraints.insets = new Insets(0, 10, 0, 0);                                    
                                    pnPanel61Layout.setConstraints(cmbReputationAlg, pnPanel61Constraints);
                                    pnPanel61.add(cmbReputationAlg);
                                }
                            }                                
                            {
                                pnPanel59Constraints.gridx = 0;
                                pnPanel59Constraints.gridy = 5;
                                pnPanel59Constraints.gridwidth = 20;
                                pnPanel59Constraints.gridheight = 8;
                                pnPanel59Constraints.fill = GridBagConstraints.BOTH;
                                pnPanel59Constraints.weightx = 1.0;
                                pnPanel59Constraints.weighty = 1.0;
                                pnPanel59Constraints.anchor = GridBagConstraints.NORTH;
                                pnPanel59Layout.setConstraints(pnPanel61, pnPanel59Constraints);
                                pnPanel59.add(pnPanel61);
                            }                                
                        }                                
                        {
                            // Bottom box, rows 13 to 19, holding the default trust values for new
                            // users.
                            pnPanel62 = new JPanel();
                            pnPanel62.setBorder(BorderFactory.createTitledBorder(""));
                            {
                                GridBagLayout pnPanel62Layout = new GridBagLayout();
                                GridBagConstraints pnPanel62Constraints = new GridBagConstraints();
                                pnPanel62.setLayout(pnPanel62Layout);
                                {
                                    lbLabel6 = new JLabel("Default trust value for a new user");
                                    pnPanel62Constraints.gridx = 1;
                                    pnPanel62Constraints.gridy = 1;
                                    pnPanel62Constraints.gridwidth = 4;
                                    pnPanel62Constraints.gridheight = 1;
                                    pnPanel62Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel62Constraints.weightx = 0.0;
                                    pnPanel62Constraints.weighty = 0.0;
                                    pnPanel62Constraints.anchor = GridBagConstraints.NORTH;
                                    // This 10-pixel bottom inset is never reset in this panel, so
                                    // the two labels and both text fields added after it keep it
                                    // as well.
                                    pnPanel62Constraints.insets = new Insets(0, 0, 10, 0);                                    
                                    pnPanel62Layout.setConstraints(lbLabel6, pnPanel62Constraints);
                                    pnPanel62.add(lbLabel6);
                                }
                                {
                                    lbLabel7 = new JLabel("Access trust [0,1]:");
                                    pnPanel62Constraints.gridx = 1;
                                    pnPanel62Constraints.gridy = 2;
                                    pnPanel62Constraints.gridwidth = 2;
                                    pnPanel62Constraints.gridheight = 1;
                                    pnPanel62Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel62Constraints.weightx = 0.0;
                                    pnPanel62Constraints.weighty = 0.0;
                                    pnPanel62Constraints.anchor = GridBagConstraints.NORTH;
                                    pnPanel62Layout.setConstraints(lbLabel7, pnPanel62Constraints);
                                    pnPanel62.add(lbLabel7);
                                }
                                {
                                    lbLabel8 = new JLabel("Testify trust [0,1]:");
                                    pnPanel62Constraints.gridx = 1;
                                    pnPanel62Constraints.gridy = 3;
                                    pnPanel62Constraints.gridwidth = 2;
                                    pnPanel62Constraints.gridheight = 1;
                                    pnPanel62Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel62Constraints.weightx = 0.0;
                                    pnPanel62Constraints.weighty = 0.0;
                                    pnPanel62Constraints.anchor = GridBagConstraints.NORTH;
                                    pnPanel62Layout.setConstraints(lbLabel8, pnPanel62Constraints);
                                    pnPanel62.add(lbLabel8);
                                }
                                {
                                    // Shows "0.5" at start; the text is checked only through a
                                    // DefaultAccessTrustListener built with this panel, since no
                                    // action listener is added to the field.
                                    tfDefaultAccess = new JTextField("0.5");
                                    tfDefaultAccess.addFocusListener(new DefaultAccessTrustListener(this));
                                    pnPanel62Constraints.gridx = 4;
                                    pnPanel62Constraints.gridy = 2;
                                    pnPanel62Constraints.gridwidth = 13;
                                    pnPanel62Constraints.gridheight = 1;
                                    pnPanel62Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel62Constraints.weightx = 0.0;
                                    pnPanel62Constraints.weighty = 0.0;
                                    pnPanel62Constraints.anchor = GridBagConstraints.NORTH;
                                    pnPanel62Layout.setConstraints(tfDefaultAccess, pnPanel62Constraints);
                                    pnPanel62.add(tfDefaultAccess);
                                }
                                {
                                    // Shows "0.5" at start and is checked only through a
                                    // DefaultTestifyTrustListener built with this panel.
                                    tfDefaultTestify = new JTextField("0.5");
                                    tfDefaultTestify.addFocusListener(new DefaultTestifyTrustListener(this));
                                    pnPanel62Constraints.gridx = 4;
                                    pnPanel62Constraints.gridy = 3;
                                    pnPanel62Constraints.gridwidth = 13;
                                    pnPanel62Constraints.gridheight = 1;
                                    pnPanel62Constraints.fill = GridBagConstraints.BOTH;
                                    pnPanel62Constraints.weightx = 0.0;
                                    pnPanel62Constraints.weighty = 0.0;
                                    pnPanel62Constraints.anchor = GridBagConstraints.NORTH;
                                    pnPanel62Layout.setConstraints(tfDefaultTestify, pnPanel62Constraints);
                                    pnPanel62.add(tfDefaultTestify);
                                }
                            }                                
                            {
                                pnPanel59Constraints.gridx = 0;
                                pnPanel59Constraints.gridy = 13;
                                pnPanel59Constraints.gridwidth = 20;
                                pnPanel59Constraints.gridheight = 7;
                                pnPanel59Constraints.fill = GridBagConstraints.BOTH;
                                pnPanel59Constraints.weightx = 1.0;
                                pnPanel59Constraints.weighty = 1.0;
                                pnPanel59Constraints.anchor = GridBagConstraints.NORTH;
                                pnPanel59Layout.setConstraints(pnPanel62, pnPanel59Constraints);
                                pnPanel59.add(pnPanel62);
                            }                                
                        }
                    }
                    // Last tab, index 6.
                    tbpPanel0.addTab("Configuration", pnPanel59);
                }
                {
                    // Tabs take rows 0 to 18 with weighty 1 while the button bar at row 19 has
                    // weighty 0, so all extra height goes to the tabs.
                    c.gridx = 0;
                    c.gridy = 0;
                    c.gridwidth = 30;
                    c.gridheight = 19;
                    c.fill = GridBagConstraints.BOTH;
                    c.weightx = 1.0;
                    c.weighty = 1.0;
                    c.anchor = GridBagConstraints.NORTH;
                    layout.setConstraints(tbpPanel0, c);
                    add(tbpPanel0);
                }
            }
            
            {
                pnPanel28 = new JPanel();
                {
                    GridBagLayout pnPanel28Layout = new GridBagLayout();
                    GridBagConstraints pnPanel28Constraints = new GridBagConstraints();
                    pnPanel28.setLayout(pnPanel28Layout);
                    {
                        // Exit is added first but placed at column 5, so it appears to the right
                        // of Submit at column 0.
                        btExit = new JButton("Exit");
                        btExit.addActionListener(this);
                        pnPanel28Constraints.gridx = 5;
                        pnPanel28Constraints.gridy = 0;
                        pnPanel28Constraints.gridwidth = 5;
                        pnPanel28Constraints.gridheight = 1;
                        pnPanel28Constraints.fill = GridBagConstraints.BOTH;
                        pnPanel28Constraints.weightx = 1.0;
                        pnPanel28Constraints.weighty = 1.0;
                        pnPanel28Constraints.anchor = GridBagConstraints.NORTH;
                        pnPanel28Layout.setConstraints(btExit, pnPanel28Constraints);
                        pnPanel28.add(btExit);
                    }
                    {
                        btSubmit = new JButton("Submit to reputation server");
                        btSubmit.addActionListener(this);
                        pnPanel28Constraints.gridx = 0;
                        pnPanel28Constraints.gridy = 0;
                        pnPanel28Constraints.gridwidth = 5;
                        pnPanel28Constraints.gridheight = 1;
                        pnPanel28Constraints.fill = GridBagConstraints.BOTH;
                        pnPanel28Constraints.weightx = 1.0;
                        pnPanel28Constraints.weighty = 0.0;
                        pnPanel28Constraints.anchor = GridBagConstraints.NORTH;
                        // Right inset leaves 10 pixels between Submit and Exit.
                        pnPanel28Constraints.insets = new Insets(0, 0, 0, 10);                                    
                        pnPanel28Layout.setConstraints(btSubmit, pnPanel28Constraints);
                        pnPanel28.add(btSubmit);
                    }
                }
                {
                    c.gridx = 0;
                    c.gridy = 19;
                    c.gridwidth = 30;
                    c.gridheight = 1;
                    // fill VERTICAL with anchor EAST keeps the bar at its preferred width against
                    // the right edge.
                    c.fill = GridBagConstraints.VERTICAL;
                    c.weightx = 1.0;
                    c.weighty = 0.0;
                    c.anchor = GridBagConstraints.EAST;
                    layout.setConstraints(pnPanel28, c);
                    add(pnPanel28);
                }
            }
        }
    }
    
    /**
     * Sends the manager's pending trust updates to the reputation server, naming this server as
     * the reporting principal.
     */
    void submitTrust()
    {
        // With no updates the method returns silently, without contacting the server or logging
        // anything.
        Vector v = mgr.prepareUpdates();
        if (v.size() == 0) return;
        
        Server r = null;
        try 
        {
            // The server is looked up on every call, so it can be started after this one.
            r = (Server)Naming.lookup(reputationServer);
        }
        catch (Exception e)
        {
            // A failed lookup only shows a dialog; no event is logged.
            error("Cannot connect to the reputation server.");
            return;        
        }
        if (r == null) return;
        
        try
        {
            // The updates from prepareUpdates are sent in one report call.
            r.report(new Principal(serverName), v);
        }
        catch (Exception e)
        {
            error("An error occurs when submitting data to the reputation server.");
            // A failed report shows the dialog and also logs an event, refreshing the list.
            addEvent("Cannot connect to the reputation server to update trust values.");
            return;
        }
        addEvent("Submitted trust updates.");
    }
    
    /**
     * Asks the reputation server for the trust of princ of the given type, computed with the
     * current reputationAlg. Any failure returns -1.0, a value outside the [0,1] range accepted
     * for the defaults, so callers can tell failure from a real result.
     */
    double getReputation(String princ, int type)
    {
        Server r = null;
        try 
        {
            r = (Server)Naming.lookup(reputationServer);
        }
        catch (Exception e)
        {
            error("Cannot connect to the reputation server.\nUse the default trust value.");
            // Logged with updateList false, so the line shows only at the next refresh of the
            // event list.
            addEvent("Cannot connect to the reputation server to get reputation.", false);
            return -1.0;        
        }
        if (r == null) return -1.0;
        
        double trust = -1.0;
        try
        {
            // This server's own name is sent as the requesting principal.
            trust = r.getTrust(new Principal(serverName), new Principal(princ), type, reputationAlg);
        }
        catch (Exception e)
        {
            error("An error occurs when getting data from the reputation server.\nUse the default trust value.");
            addEvent("Cannot connect to the reputation server to get reputation.", false);
            return -1.0;
        }
        // The success line is also added without refreshing; Names turns the type and algorithm
        // codes into text.
        addEvent("From the reputation server: " + Names.Trust(type) + " of " + princ +
            " using " + Names.ReputationAlg(reputationAlg) + " is " + trust, false);
        return trust;
    }
    
    void error(String msg)
    {
        // Modal: the calling event handler waits until the dialog is dismissed.
        JOptionPane.showMessageDialog(this, msg, "TERM Server", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Renames the Current User tab, index 1; a null name leaves the title as it is.
     */
    void setCurrentUser(String name)
    {
        if (name == null) return;
        pnTSFramePanel.tbpPanel0.setTitleAt(1, "Current User: " + name);
    }
    
    void addEvent(String s)
    {
        // Logs the line and refreshes the list at once.
        addEvent(s, true);
    }
    
    void addEvent(String s, boolean updateList)
    {
        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 4 to 18 keep
        // month, day and time and drop weekday, zone and year; an entry reads "(MMM dd HH:mm:ss)
        // message".
        String date = (new Date()).toString().substring(4, 19);
        eventLog.addElement(new String("(" + date + ") " + s));
        // Callers pass false to batch lines and show them at a later refresh.
        if (updateList) refreshEvents();
    }
    
    void refreshEvents()
    {
        // The selection is cleared before the data are replaced, so no old index stays selected
        // against the new contents.
        pnTSFramePanel.lsEventLog.clearSelection();
        pnTSFramePanel.lsEventLog.setListData(eventLog);
    }
    
    /**
     * Each addEvent call already refreshes, so n lines cause n + 1 refreshes; the final one also
     * runs for an empty array.
     */
    void addEvents(String[] s)
    {
        for (int i = 0; i < s.length; i++) addEvent(s[i]);
        refreshEvents();
    }
    
    /**
     * Appends an untimestamped banner of credits followed by a separator and a blank line, without
     * refreshing; the addEvent call at the end of init makes it visible.
     */
    void addAcknowledgement()
    {
        eventLog.addElement("TERA prototype.");
        eventLog.addElement("Authors: Alex Doe and Sam Roe.");
        eventLog.addElement("Example Laboratory, Department of Example Studies, Example University.");
        eventLog.addElement("Supported by grant EX-0000000.");
        eventLog.addElement("=========================================================");
        eventLog.addElement(" ");
    }
    
    /**
     * Order matters: the manager must exist before the RMI object wraps it and before the list
     * fill methods read from it; the panel already exists from the constructor.
     */
    void init()
    {
        mgr = new ManageCenter(serverName, this);
        
        try
        {
            serverObj = new TermServerImpl(mgr);
            // rebind replaces any object already bound under the same name; if the registry at
            // localhost cannot be reached the exception is printed and the process exits with
            // status 1 before any list is filled.
            Naming.rebind(serverLocation + serverName, serverObj);
        }
        catch (Exception e)
        {
            System.err.println("Can not initialize the remote server");
            System.err.println(e);
            System.exit(1);
        }
        // Loads the User List, Role List, Role Management and Evidence Type tabs from the new
        // manager.
        setUserList();
        setRoleList();
        setRoleDef();
        setEvidenceType();
        
        // The dialogs are created here, after mgr, so both exist before any Add button can be
        // used.
        policyDialog = new AddPolicyDialog(this);
        typeDialog = new AddTypeDialog(this);
        
        addAcknowledgement();
        // Logged with a refresh, so the banner above and this line appear together.
        addEvent("TERM server is ready.");
    }
    
    class ListListener implements ListSelectionListener
    {        
        public void valueChanged(ListSelectionEvent ev)
        {
        }
    }
    
    /**
     * Saves the manager, unbinds the RMI name and ends the process; a failed save or unbind is
     * only printed, so the later steps still run and the process exits with status 0.
     */
    void exit()
    {
        try { mgr.save(); }
        catch (Exception e)
        {
            System.err.println("Encounter problems when saving data");
            System.err.println(e);
        }
        
        try { Naming.unbind(serverLocation + serverName); }
        catch (Exception e)
        {
            System.err.println("Encounter problems when unbinding server");
        }
        
        System.exit(0);
    }
    
    void setUserList()
    {
        pnTSFramePanel.lsUser.clearSelection();
        // Replaces the User List contents with the manager's current users.
        pnTSFramePanel.lsUser.setListData(mgr.getUsers());
    }
    
    /**
     * Shows a user's roles and both trust values; a null user leaves the previous user's details
     * on screen.
     */
    void setUserInformation(User user)
    {
        if (user == null) return;
        
        pnTSFramePanel.lsUserRole.clearSelection();
        pnTSFramePanel.lsUserRole.setListData(user.roles);
        
        // Values print as Java formats doubles, such as "Access Trust: 0.5".
        pnTSFramePanel.lbAccessTrust.setText("Access Trust: " + user.accessTrust);
        pnTSFramePanel.lbTestifyTrust.setText("Testify Trust: " + user.testifyTrust);
    }
    
    void setRoleList()
    {
        pnTSFramePanel.lsRole.clearSelection();
        // Reloads the Role List tab from mgr.getRoles().
        pnTSFramePanel.lsRole.setListData(mgr.getRoles());
    }
    
    /**
     * Shows who holds the role; a null role leaves the previous list unchanged.
     */
    void setRoleInformation(Role role)
    {
        if (role == null) return;
        
        pnTSFramePanel.lsRoleUser.clearSelection();
        pnTSFramePanel.lsRoleUser.setListData(role.users);
    }
    
    /**
     * Uses the same mgr.getRoles() data as the Role List tab, so both must be reloaded whenever
     * roles change.
     */
    void setRoleDef()
    {
        pnTSFramePanel.lsRoleDef.clearSelection();
        pnTSFramePanel.lsRoleDef.setListData(mgr.getRoles());
    }
    
    /**
     * A null role leaves the policy list unchanged; a null result from the manager empties it
     * instead.
     */
    void setPolicyInformation(Role def)
    {
        if (def == null) return;
        
        Vector pol = mgr.getPolicies(def);
        pnTSFramePanel.lsRolePolicy.clearSelection();
        if (pol != null)
            pnTSFramePanel.lsRolePolicy.setListData(pol);
        else
            pnTSFramePanel.lsRolePolicy.setListData(new Vector());
    }
    
    /**
     * Adds a role for path 1 or 2; empty names and any other path only log a failure line. For
     * example path 2 with trust 0.8 calls mgr.addRole(name, 1, 0.8).
     */
    void addNewRole(String name, int path, double trust)
    {
        if ((name == null) || (name.length() == 0))
        {
            addEvent("Fail to add a new role: name is null.");
            return;
        }
        
        int type;
        
        // path 1 maps to role type 2, path 2 to role type 1
        if (path == 1)
            type = 2;
        else if (path == 2)
            type = 1;
        else
        {
            addEvent("Fail to add a new role: type is invalid.");
            return;
        }
        
        // A false result is logged as an existing role and nothing is reloaded; on success both
        // role lists are reloaded, while the User List is not.
        if (!mgr.addRole(name, type, trust))
            addEvent("Fail to add a new role: the role already exists.");
        else
        {
            addEvent("Add a new role \"" + name + "\": succeed");
            setRoleList();
            setRoleDef();
        }
    }
    
    /**
     * Parses the whole stream with PolicyParser; any exception returns false with nothing added to
     * the manager and nothing logged, so the return value is the only sign of failure.
     */
    boolean addPolicies(InputStream s)
    {
        Vector pol;
        try { pol = (new PolicyParser(s)).Goal(); }
        catch (Exception e) { return false; }
        
        mgr.addPolicies(pol);
        addEvent("Add policies: succeed.");
        
        // Re-shows the policies of whichever role is selected in Role Management; with none
        // selected the list is left as it is.
        setPolicyInformation((Role)pnTSFramePanel.lsRoleDef.getSelectedValue());
        return true;
    }
    
    /**
     * Parses the whole stream with TypeParser; on any exception it returns false without touching
     * the manager or the log, otherwise it adds the types and reloads the list.
     */
    boolean addEvidenceTypes(InputStream s)
    {
        Vector v;
        try { v = (new TypeParser(s)).Goal(); }
        catch (Exception e) { return false; }
        
        mgr.addTypes(v);
        addEvent("Add types: succeed.");
        setEvidenceType();
        return true;
    }
    
    void setEvidenceType()
    {
        pnTSFramePanel.lsEvidenceType.clearSelection();
        // Reloads the Evidence Type tab from mgr.getTypes().
        pnTSFramePanel.lsEvidenceType.setListData(mgr.getTypes());
    }
    
    /**
     * Only hands the data to the plot; showDrawing repaints it.
     */
    void setDrawingData(Vector v)
    {
        pnTSFramePanel.pnDrawPanel.setData(v);
    }
    
    /**
     * Repaints the plot only while the Current User tab, index 1, is selected.
     */
    void showDrawing()
    {
        if (pnTSFramePanel.tbpPanel0.getSelectedIndex() == 1)
            pnTSFramePanel.pnDrawPanel.refresh();         
    }
    
    /**
     * Uses the platform look and feel when it can be set and keeps the default look otherwise; the
     * first argument, if given, names the server, else "DefaultServer".
     */
    public static void main(String[] argv)
    {        
        try 
        { 
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());             
        }
        catch (ClassNotFoundException e) {}
        catch (InstantiationException e) {}
        catch (IllegalAccessException e) {}
        catch (UnsupportedLookAndFeelException e) {}

        // serverName must be set before the constructor runs, because the title and init both read
        // it.
        if (argv.length > 0) serverName = argv[0];
        else serverName = "DefaultServer";
        
        // The constructor shows the window; theTSFrame is set only once it returns.
        theTSFrame = new TSFrame();         
    }
    
    /**
     * Opens the file read-only just to test that it exists and can be read, closing it at once; if
     * that fails no icon is set and the default remains.
     */
    private void setOwnIcon(File iconFile)
    {
        boolean flag = true;
        try { new RandomAccessFile(iconFile, "r").close(); }
        catch (Exception e) { flag = false; }
            if (flag) setIconImage((new ImageIcon(iconFile.getPath())).getImage());
    }
    
    public TSFrame()
    {
        super("TERM Server: " + serverName);

        // The panel is built before init because init fills its lists.
        pnTSFramePanel = new TSFramePanel(this);
        // Closing the window does nothing by itself; the close event goes to a
        // TSFrameWindowListener built with this frame.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new TSFrameWindowListener(this));
        
        // The relative path is resolved against the process's working directory.
        setOwnIcon(new File("icons/term.gif"));
        setContentPane(pnTSFramePanel);
        init();
        pack();
        // pack computes a size from the components, which setSize then replaces with a fixed 500
        // by 400.
        setSize(500, 400);
        setVisible(true);                        
    }
}
