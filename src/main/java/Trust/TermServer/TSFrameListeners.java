/*
 * Adapters that turn Swing events into calls on TSFrame and its panel. Each list listener reads
 * the current selection of its list and hands it to the frame. The focus listeners ask the panel
 * to check a default trust field when that field loses the focus. The window listener routes
 * closing through the frame's exit.
 */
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
abstract class TSFrameListListener implements ListSelectionListener {
    /**
     * The panel is where the listener reads the selection and the owner is what receives it; both
     * are fixed at construction.
     */
    TSFrame.TSFramePanel panel;
    TSFrame owner;

    TSFrameListListener(TSFrame.TSFramePanel panel, TSFrame owner) {
        this.panel = panel;
        this.owner = owner;
    }
}

class UserListListener extends TSFrameListListener {
    UserListListener(TSFrame.TSFramePanel panel, TSFrame owner) { super(panel, owner); }

    public void valueChanged(ListSelectionEvent ev) {
        // getSelectedValue gives null when the selection is cleared, and that null is passed on
        // unchanged; the cast expects lsUser to hold only User objects.
        owner.setUserInformation((User)panel.lsUser.getSelectedValue());
    }
}

class RoleListListener extends TSFrameListListener {
    RoleListListener(TSFrame.TSFramePanel panel, TSFrame owner) { super(panel, owner); }

    public void valueChanged(ListSelectionEvent ev) {
        // Fires on every selection event, including those during a drag, because
        // getValueIsAdjusting is not checked, so setRoleInformation may run more than once for one
        // click.
        owner.setRoleInformation((Role)panel.lsRole.getSelectedValue());
    }
}

class RoleDefListListener extends TSFrameListListener {
    RoleDefListListener(TSFrame.TSFramePanel panel, TSFrame owner) { super(panel, owner); }

    public void valueChanged(ListSelectionEvent ev) {
        // lsRoleDef also holds Role objects, but its selection goes to setPolicyInformation
        // instead of setRoleInformation.
        owner.setPolicyInformation((Role)panel.lsRoleDef.getSelectedValue());
    }
}

abstract class DefaultTrustListener extends FocusAdapter {
    TSFrame.TSFramePanel panel;

    DefaultTrustListener(TSFrame.TSFramePanel panel) { this.panel = panel; }
}

class DefaultAccessTrustListener extends DefaultTrustListener {
    DefaultAccessTrustListener(TSFrame.TSFramePanel panel) { super(panel); }

    /**
     * The field is checked only when focus leaves it, not on each keystroke; the panel method
     * validates the text and handles bad input itself.
     */
    public void focusLost(FocusEvent ev) {
        panel.setDefaultAccessTrust();
    }
}

class DefaultTestifyTrustListener extends DefaultTrustListener {
    DefaultTestifyTrustListener(TSFrame.TSFramePanel panel) { super(panel); }

    public void focusLost(FocusEvent ev) {
        panel.setDefaultTestifyTrust();
    }
}

class TSFrameWindowListener extends WindowAdapter {
    TSFrame owner;

    TSFrameWindowListener(TSFrame owner) { this.owner = owner; }

    public void windowClosing(WindowEvent ev) {
        // Closing goes through owner.exit instead of only disposing the window.
        owner.exit();
    }
}
