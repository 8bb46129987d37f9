/*
 * Builds and runs the reputation server's window. main sets the system look and feel and
 * constructs the frame; the constructor installs the tabbed panel, then calls init(). init()
 * creates the ReputationManager, wraps it in a ServerImpl, rebinds that in the RMI registry, and
 * fills the term server, trustee and trust record lists from the manager. Events are kept in
 * eventLog and shown in the Event Log tab. The nested panel builds the widgets and sends button
 * and radio events back to the frame. exit() stops the manager, removes the binding and ends the
 * process.
 */
package Trust.ReputationServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.rmi.Naming;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * RSFrame
 *
 * RSFrame is the main frame of reputation server. It binds the reputation server object in the
 * RMI registry and shows the event log, the known principals and the trust records.
 *
 *
 */

public class RSFrame
    extends JFrame {

    /**
     * The single frame created by main; main keeps no other reference to it.
     */
    static RSFrame theRSFrame;
    /**
     * Holds the remote object bound in init() for as long as the process runs.
     */
    static ServerImpl serverObj;
    /**
     * RMI URL used both to rebind in init() and to unbind in exit(), so one change here affects
     * both.
     */
    static String serverObjName = "//localhost/ReputationServer";

    // Reputation manager.
    ReputationManager rmgr;
    // Event log.
    Vector eventLog = new Vector();
    // Rd trust by truster if the flag is true.
    boolean listByTruster = true;

	/* GUI Components */
    RSFramePanel pnRSFrame = new RSFramePanel(this);

    /**
     * Add event to log.
     */
    void addEvent(String info) {
        // Single events refresh the list at once; only the batch path defers the refresh.
        addEvent(info, true);
    }

    /**
     * With refresh false the entry is only stored; the caller must call refreshEvents() later or
     * it stays hidden.
     */
    void addEvent(String text, boolean refresh) {

        // Obtain the system time.
        String sysTime = new Date().toString().substring(4, 19);


        // Date.toString() has the form "Mon Jan 05 14:03:22 CET 2004", so characters 4 to 18 give
        // "Jan 05 14:03:22": month, day and time without weekday, zone or year. Entries are
        // appended, so the log only grows.
        eventLog.addElement(new String("(" + sysTime + ") " + text));
        if (refresh) refreshEvents();
    }

    /**
     * Refresh event log.
     */
    void refreshEvents() {
        // Selection is cleared first so that no old selected index is carried over onto the
        // replaced contents; the whole list is then reloaded from eventLog.
        pnRSFrame.lsEventLog.clearSelection();
        pnRSFrame.lsEventLog.setListData(eventLog);
    }

    /**
     * Adds every entry without redrawing, then redraws once, so a batch of any size costs one
     * refresh; an empty array still triggers that refresh.
     */
    void addEvents(String[] events) {
        for (int i = 0; i < events.length; i++) {
            addEvent(events[i], false);
        }
        refreshEvents();
    }

    /**
     * Set the trust list. If listByTruster is true then the list should be sorted by truster.
     * Otherwise, it is by trustee.
     */
    void setTrustList() {
        // The manager builds the strings in the order chosen by listByTruster; the radio handlers
        // change the flag before calling this.
        String[] strRecord = rmgr.getTrustList(listByTruster);
        pnRSFrame.lsTrustRecord.clearSelection();
        pnRSFrame.lsTrustRecord.setListData(strRecord);
    }

    /**
     * Set the truster list.
     */
    void setTrusterList() {
        // Truster names go into the list titled "Term Servers".
        String[] strRecord = rmgr.getTrusterList();
        pnRSFrame.lsTermServer.clearSelection();
        pnRSFrame.lsTermServer.setListData(strRecord);
    }


    /**
     * Set the trustee list.
     */
    void setTrusteeList() {
        // Same clear-then-replace pattern as the truster list, for the "Trustees" box.
        String[] strRecord = rmgr.getTrusteeList();
        pnRSFrame.lsTrustee.clearSelection();
        pnRSFrame.lsTrustee.setListData(strRecord);
    }


    /**
     * Fixed banner lines are appended with no timestamp and no refresh; the addEvent call at the
     * end of init() makes them visible together with the ready message.
     */
    void addAcknowledgement() {
        eventLog.addElement("TERA prototype.");
        eventLog.addElement("Authors: Alex Example and Sam Sample.");
        eventLog.addElement("Sample Lab, Example University.");
        eventLog.addElement("Supported by NSF grant IIS-0209059.");
        eventLog.addElement("=========================================================");
        eventLog.addElement(" ");

    }
    /**
     * Init, which are related with this host computer.
     */
    void init() {
        // The manager must exist before the server object and before any of the list setters, all
        // of which use rmgr.
        rmgr = new ReputationManager(this);


     // Naming.rebind replaces any existing binding under the name and throws if no registry is
     // reachable on localhost. Any failure here prints the exception and ends with status 1 before
     // the lists are filled.
     try {
            // Bind the server object in the local RMI registry.
            serverObj = new ServerImpl(rmgr);
            Naming.rebind(serverObjName, serverObj);

       }catch (Exception e) {
            System.err.println(e);
            System.exit(1);
     }
        // Lists are filled first, then the banner, then the ready event, whose refresh shows the
        // banner and the ready line together.
        setTrusterList();
        setTrusteeList();
        setTrustList();
        addAcknowledgement();
        addEvent("Reputation server is ready.");
    }


    /**
     * Quit the reputation manager, unbind the server object and exit.
     */
    void exit() {
        // If rmgr.exit() throws, unbind is skipped; all exceptions are dropped so the process
        // still reaches System.exit(0).
        try{
            rmgr.exit();
            Naming.unbind(serverObjName);
        }catch (Exception e) {
        }
		System.exit(0);
	}

    /**
     * GUI event handlers.
     */
    static class RSFramePanel
        extends JPanel
        implements ActionListener {
        /**
         * Back reference used by actionPerformed to change the owner's list order and to call
         * exit().
         */
        private final RSFrame owner;
        public RSFramePanel(RSFrame owner) {
            this.owner=owner;
            // The outer grid holds the tabbed pane in rows 0 to 18 and the exit button panel in
            // row 19.
            GridBagLayout gridBagLayout1 = new GridBagLayout();
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            this.setLayout(gridBagLayout1);
            tbpPanel0 = new JTabbedPane();
            {
            pnPanel1 = new JPanel();
            GridBagLayout gridBagLayout2 = new GridBagLayout();
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            pnPanel1.setLayout(gridBagLayout2);
                {
                    // Filled only by refreshEvents().
                    lsEventLog = new JList();
                    JScrollPane scrollPane1 = new JScrollPane(lsEventLog);
                    {
                        gridBagConstraints2.gridx = 0;
                        gridBagConstraints2.gridy = 0;
                        gridBagConstraints2.gridwidth = 1;
                        gridBagConstraints2.gridheight = 1;
                        gridBagConstraints2.fill = GridBagConstraints.BOTH;
                        gridBagConstraints2.weightx = 1.0;
                        gridBagConstraints2.weighty = 1.0;
                        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
                        gridBagLayout2.setConstraints(scrollPane1, gridBagConstraints2);
                        pnPanel1.add(scrollPane1);
                    }
                }
                tbpPanel0.addTab("Event Log", pnPanel1);
            }
            {
            pnPanel2 = new JPanel();
            GridBagLayout gridBagLayout3 = new GridBagLayout();
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            pnPanel2.setLayout(gridBagLayout3);
                {
                // "Term Servers" box, filled by setTrusterList().
                pnPanel17 = new JPanel();
                pnPanel17.setBorder(BorderFactory.createTitledBorder("Term Servers"));
                GridBagLayout gridBagLayout4 = new GridBagLayout();
                GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
                pnPanel17.setLayout(gridBagLayout4);
                    {
                        lsTermServer = new JList();
                        JScrollPane scrollPane2 = new JScrollPane(lsTermServer);
                        {
                            gridBagConstraints4.gridx = 0;
                            gridBagConstraints4.gridy = 0;
                            gridBagConstraints4.gridwidth = 4;
                            gridBagConstraints4.gridheight = 6;
                            gridBagConstraints4.fill = GridBagConstraints.BOTH;
                            gridBagConstraints4.weightx = 1.0;
                            gridBagConstraints4.weighty = 1.0;
                            gridBagConstraints4.anchor = GridBagConstraints.NORTH;
                            gridBagLayout4.setConstraints(scrollPane2, gridBagConstraints4);
                            pnPanel17.add(scrollPane2);
                        }
                    }
                    // Term servers sit in row 0 and trustees in row 1; both have weighty 1.0, so
                    // extra height is split equally between them.
                    gridBagConstraints3.gridx = 0;
                    gridBagConstraints3.gridy = 0;
                    gridBagConstraints3.gridwidth = 1;
                    gridBagConstraints3.gridheight = 1;
                    gridBagConstraints3.fill = GridBagConstraints.BOTH;
                    gridBagConstraints3.weightx = 1.0;
                    gridBagConstraints3.weighty = 1.0;
                    gridBagConstraints3.anchor = GridBagConstraints.NORTH;
                    gridBagLayout3.setConstraints(pnPanel17, gridBagConstraints3);
                    pnPanel2.add(pnPanel17);
                }
                {
                // "Trustees" box, filled by setTrusteeList().
                pnPanel18 = new JPanel();
                pnPanel18.setBorder(BorderFactory.createTitledBorder("Trustees"));
                GridBagLayout gridBagLayout5 = new GridBagLayout();
                GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
                pnPanel18.setLayout(gridBagLayout5);
                    {
                        lsTrustee = new JList();
                        JScrollPane scrollPane3 = new JScrollPane(lsTrustee);
                        {
                            gridBagConstraints5.gridx = 0;
                            gridBagConstraints5.gridy = 0;
                            gridBagConstraints5.gridwidth = 4;
                            gridBagConstraints5.gridheight = 5;
                            gridBagConstraints5.fill = GridBagConstraints.BOTH;
                            gridBagConstraints5.weightx = 1.0;
                            gridBagConstraints5.weighty = 1.0;
                            gridBagConstraints5.anchor = GridBagConstraints.NORTH;
                            gridBagLayout5.setConstraints(scrollPane3, gridBagConstraints5);
                            pnPanel18.add(scrollPane3);
                        }
                    }
                    gridBagConstraints3.gridx = 0;
                    gridBagConstraints3.gridy = 1;
                    gridBagConstraints3.gridwidth = 1;
                    gridBagConstraints3.gridheight = 1;
                    gridBagConstraints3.fill = GridBagConstraints.BOTH;
                    gridBagConstraints3.weightx = 1.0;
                    gridBagConstraints3.weighty = 1.0;
                    gridBagConstraints3.anchor = GridBagConstraints.NORTH;
                    gridBagLayout3.setConstraints(pnPanel18, gridBagConstraints3);
                    pnPanel2.add(pnPanel18);
                }
                tbpPanel0.addTab("Principals", pnPanel2);
            }
            {
            pnPanel22 = new JPanel();
            rbgPanel22 = new ButtonGroup();
            GridBagLayout gridBagLayout6 = new GridBagLayout();
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            pnPanel22.setLayout(gridBagLayout6);
                {
                    // The record list starts at row 2 and spans 20 columns and 18 rows, below the
                    // two radio buttons in row 0; its weighty of 1.0 makes it take the extra
                    // height.
                    lsTrustRecord = new JList();
                    JScrollPane scrollPane4 = new JScrollPane(lsTrustRecord);
                    {
                        gridBagConstraints6.gridx = 0;
                        gridBagConstraints6.gridy = 2;
                        gridBagConstraints6.gridwidth = 20;
                        gridBagConstraints6.gridheight = 18;
                        gridBagConstraints6.fill = GridBagConstraints.BOTH;
                        gridBagConstraints6.weightx = 1.0;
                        gridBagConstraints6.weighty = 1.0;
                        gridBagConstraints6.anchor = GridBagConstraints.NORTH;
                        gridBagLayout6.setConstraints(scrollPane4, gridBagConstraints6);
                        pnPanel22.add(scrollPane4);
                    }
                }
                // Starts selected to match the default listByTruster = true.
                rbRdByTruster = new JRadioButton("Order By Term Server", true);
                rbRdByTruster.addActionListener(this);
                // The ButtonGroup makes the two order buttons mutually exclusive.
                rbgPanel22.add(rbRdByTruster);
                {

                    gridBagConstraints6.gridx = 1;
                    gridBagConstraints6.gridy = 0;
                    gridBagConstraints6.gridwidth = 8;
                    gridBagConstraints6.gridheight = 1;
                    gridBagConstraints6.fill = GridBagConstraints.BOTH;
                    gridBagConstraints6.weightx = 1.0;
                    // Zero vertical weight keeps the button row at its preferred height while the
                    // list grows.
                    gridBagConstraints6.weighty = 0.0;
                    gridBagConstraints6.anchor = GridBagConstraints.NORTH;
                    gridBagLayout6.setConstraints(rbRdByTruster, gridBagConstraints6);
                    pnPanel22.add(rbRdByTruster);
                }
                rbRdByTrustee = new JRadioButton("Order By Trustee");
                rbRdByTrustee.addActionListener(this);
                rbgPanel22.add(rbRdByTrustee);
                {

                    // Column 11 leaves a gap after the first button, which spans columns 1 to 8.
                    gridBagConstraints6.gridx = 11;
                    gridBagConstraints6.gridy = 0;
                    gridBagConstraints6.gridwidth = 8;
                    gridBagConstraints6.gridheight = 1;
                    gridBagConstraints6.fill = GridBagConstraints.BOTH;
                    gridBagConstraints6.weightx = 1.0;
                    gridBagConstraints6.weighty = 0.0;
                    gridBagConstraints6.anchor = GridBagConstraints.NORTH;
                    gridBagLayout6.setConstraints(rbRdByTrustee, gridBagConstraints6);
                    pnPanel22.add(rbRdByTrustee);

                }
                tbpPanel0.addTab("Trust Records", pnPanel22);
            }
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.gridwidth = 30;
            gridBagConstraints1.gridheight = 19;
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weightx = 1.0;
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.anchor = GridBagConstraints.NORTH;
            // Tabs take vertical growth; the row below has weighty 0.
            gridBagLayout1.setConstraints(tbpPanel0, gridBagConstraints1);
            this.add(tbpPanel0);
        {
            pnPanel28 = new JPanel();
            GridBagLayout gridBagLayout3 = new GridBagLayout();
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            pnPanel28.setLayout(gridBagLayout3);
            {
                    btExit = new JButton("Exit");
                    btExit.addActionListener(this);
                    {
                        gridBagConstraints3.gridx = 1;
                        gridBagConstraints3.gridy = 0;
                        gridBagConstraints3.gridwidth = 8;
                        gridBagConstraints3.gridheight = 1;
                        gridBagConstraints3.fill = GridBagConstraints.BOTH;
                        gridBagConstraints3.weightx = 1.0;
                        gridBagConstraints3.weighty = 0.0;
                        gridBagConstraints3.anchor = GridBagConstraints.NORTH;
                        gridBagLayout3.setConstraints(btExit, gridBagConstraints3);
                        pnPanel28.add(btExit);
                    }
                }
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 19;
                gridBagConstraints1.gridwidth = 30;
                gridBagConstraints1.gridheight = 1;
                gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
                gridBagConstraints1.weightx = 1.0;
                gridBagConstraints1.weighty = 0.0;
                // The exit panel is anchored to the east edge and fills only vertically.
                gridBagConstraints1.anchor = GridBagConstraints.EAST;
                gridBagLayout1.setConstraints(pnPanel28, gridBagConstraints1);
                this.add(pnPanel28);
            }
        }
        /**
         * Events are told apart by comparing the source with each widget reference.
         */
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == btExit) {
                owner.exit();
            }
            else if (event.getSource() == rbRdByTruster) {
                // Only a real change of order reloads the list; clicking the button that is
                // already selected does nothing.
                if (!owner.listByTruster) {
                    owner.listByTruster = true;
                    rbRdByTrustee.setSelected(false);
                    rbRdByTruster.setSelected(true);
                    owner.setTrustList();
                }
            }
            else if (event.getSource() == rbRdByTrustee) {
                // Mirror of the branch above; listByTruster false makes the manager order records
                // by trustee.
                if (owner.listByTruster) {
                    owner.listByTruster = false;
                    rbRdByTrustee.setSelected(true);
                    rbRdByTruster.setSelected(false);
                    owner.setTrustList();
                }
            }
        }

        JTabbedPane tbpPanel0;
        JPanel pnPanel1;
        JList lsEventLog;
        JPanel pnPanel2;
        JPanel pnPanel17;
        JList lsTermServer;
        JPanel pnPanel18;
        JList lsTrustee;
        JPanel pnPanel22;
        ButtonGroup rbgPanel22;
        JList lsTrustRecord;
        JRadioButton rbRdByTruster;
        JRadioButton rbRdByTrustee;
        JPanel pnPanel28;
        JButton btExit;
    }

     /**
      * The look and feel is set before the frame is built so that its components are created with
      * it; any failure is ignored and the default look and feel stays.
      */
     public static void main(String[] args)
     {

            try
              {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());}

            catch (ClassNotFoundException e1) {

            }
            catch (InstantiationException e2) {

            }  catch (IllegalAccessException e3) {

            }
            catch (UnsupportedLookAndFeelException e4) {

            }


         // The constructor does all setup, including binding and showing the window.
         theRSFrame = new RSFrame();

     }


    /**
     * Checks that the file exists and is readable by opening and closing it read-only; any
     * exception means the default icon is kept.
     */
    private void setOwnIcon(File file) {
        boolean fileExists = true;
        try
        {
            (new RandomAccessFile(file, "r")).close();
        }
        catch(Exception e)
        { fileExists=false; }
        if(fileExists)
          setIconImage(new ImageIcon(file.getPath()).getImage());
      }


    public RSFrame() {
    	super("Reputation Server");
    	// Closing the window does nothing by itself; the listener sends it through exit() so the
    	// registry binding is removed.
    	this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    	addWindowListener( new WindowAdapter() {
    		public void windowClosing( WindowEvent e ) {
    			exit();
    		}
        });

        // The path is relative, so the icon is found only when the process starts in the directory
        // containing icons.
        File file = new File("icons/reputation.gif");
        setOwnIcon(file);
        // The panel becomes the content pane before init() fills its lists.
        setContentPane(pnRSFrame);

        init();
    	pack();
    	// A fixed size of 460 by 500 replaces the size computed by pack().
    	setSize( 460, 500 );
    	this.setVisible(true);

    }

}
