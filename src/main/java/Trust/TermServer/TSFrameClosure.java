package Trust.TermServer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listeners registered by TSFrame: the lists show the selected entry,
 * the default trust fields are checked when they lose the focus and
 * closing the window exits.
 */
class TSFrameClosure implements ListSelectionListener {
    TSFrame.TSFramePanel panel;
    TSFrame owner;

    TSFrameClosure(TSFrame.TSFramePanel panel, TSFrame owner) {
        this.panel = panel;
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent ev) {
        owner.setUserInformation((User)panel.lsUser.getSelectedValue());
    }
}

class TSFrameClosure2 extends TSFrameClosure {
    TSFrameClosure2(TSFrame.TSFramePanel panel, TSFrame owner) { super(panel, owner); }

    public void valueChanged(ListSelectionEvent ev) {
        owner.setRoleInformation((Role)panel.lsRole.getSelectedValue());
    }
}

class TSFrameClosure3 extends TSFrameClosure {
    TSFrameClosure3(TSFrame.TSFramePanel panel, TSFrame owner) { super(panel, owner); }

    public void valueChanged(ListSelectionEvent ev) {
        owner.setPolicyInformation((Role)panel.lsRoleDef.getSelectedValue());
    }
}

class TSFrameClosure4 extends FocusAdapter {
    TSFrame.TSFramePanel panel;

    TSFrameClosure4(TSFrame.TSFramePanel panel) { this.panel = panel; }

    public void focusLost(FocusEvent ev) {
        panel.setDefaultAccessTrust();
    }
}

class TSFrameClosure5 extends TSFrameClosure4 {
    TSFrameClosure5(TSFrame.TSFramePanel panel) { super(panel); }

    public void focusLost(FocusEvent ev) {
        panel.setDefaultTestifyTrust();
    }
}

class TSFrameClosure6 extends WindowAdapter {
    TSFrame owner;

    TSFrameClosure6(TSFrame owner) { this.owner = owner; }

    public void windowClosing(WindowEvent ev) {
        owner.exit();
    }
}
