/*
 * Modal dialog that lets the user pick one of four rating-generator models, edit its parameters in
 * text fields, and append the generated rating sequence to the owning frame. Each model owns one
 * generator object, and that generator's stored parameters fill the fields whenever the model is
 * selected, so the fields show the last accepted values. On Generate, actionPerformed parses the
 * count and the fields the chosen model needs, validates them through that generator's
 * setParameters, passes the generated Vector to the frame's addInteraction and hides the dialog. A
 * parse or validation failure shows an error and leaves the dialog open, and the visibility
 * helpers show only the fields the chosen model reads.
 */
package Trust.User;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InteractionDialog extends JDialog implements ActionListener {
	static InteractionDialog theInteractionDialog;

	JPanel pnPanel;
	JLabel lbModel;
	JComboBox cmbModel;
	JLabel lbHigh;
	JLabel lbHighMean;
	JTextField tfHighMean;
	JLabel lbHighDev;
	JTextField tfHighDev;
	JLabel lbLow;
	JLabel lbLowMean;
	JTextField tfLowMean;
	JLabel lbLowDev;
	JTextField tfLowDev;
	JLabel lbTurning;
	JTextField tfTurning;
	JLabel lbPeriod;
	JTextField tfPeriod;
	JLabel lbNumber;
	JTextField tfNumber;
	JButton btGenerate;
	JButton btCancel;
	
	/**
	 * One generator per model, created with default parameters; the dialog is only ever hidden,
	 * never disposed, so parameters accepted by setParameters persist between openings.
	 */
	RGStable stableUser = new RGStable(0.8, 0.051);
	/**
	 * Repenting starts at the low mean 0.2 and switches to 0.8 from the 21st rating on; the
	 * cheater below is the reverse.
	 */
	RGTwoPhase repentingUser = new RGTwoPhase(0.2, 0.051, 0.8, 0.051, 20);
	RGTwoPhase cheatingUser = new RGTwoPhase(0.8, 0.051, 0.2, 0.051, 20);
	/**
	 * High phase for the first 15 of every 20 ratings, then low for the remaining 5, repeating.
	 */
	RGRepeat scUser = new RGRepeat(0.8, 0.051, 0.2, 0.051, 15, 20);

	/**
	 * Receives each generated sequence through addInteraction.
	 */
	UserFrame ownerFrame;

	public InteractionDialog(UserFrame frame) {
		// The final true makes the dialog modal, so showing it blocks the caller until Generate
		// succeeds or Cancel or closing hides it.
		super(frame, "Generate Interaction Sequence", true);
		
		ownerFrame = frame;
		
		GridBagLayout layout;
		GridBagConstraints constraints;
		
		setLocationRelativeTo(frame);
		
		pnPanel = new JPanel();
		pnPanel.setBorder(BorderFactory.createTitledBorder(""));
		
		layout = new GridBagLayout();
		// One constraints object is reused for every component; setConstraints stores a copy, so
		// each block only resets the fields it changes, and any field a block leaves unset, such
		// as insets, carries over from the block before it.
		constraints = new GridBagConstraints();
		
		pnPanel.setLayout(layout);

		lbModel = new JLabel("User Behavior Model:");
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 6;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;		
		// A left inset of 20 pixels indents the label; later blocks that do not set insets keep
		// this value.
		constraints.insets = new Insets(0, 20, 0, 0);
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(lbModel, constraints);
		pnPanel.add(lbModel);

		String[] items = { "Stable User", "Repenting User", "Cheater",
				           "Smart Cheater" };
		cmbModel = new JComboBox(items);
		// Selection changes come back to actionPerformed, which refills the fields for the newly
		// chosen model.
		cmbModel.addActionListener(this);
		// Grid indices skip numbers, but GridBagLayout gives rows and columns without components
		// zero size, so the gaps add no space.
		constraints.gridx = 8;
		constraints.gridy = 1;
		constraints.gridwidth = 6;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 5, 0, 0);
		layout.setConstraints(cmbModel, constraints);
		pnPanel.add(cmbModel);

		lbHigh = new JLabel("High:");
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(0, 20, 0, 0);
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(lbHigh, constraints);
		pnPanel.add(lbHigh);

		lbHighMean = new JLabel("Mean:");
		constraints.gridx = 4;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 20, 0, 0);
		layout.setConstraints(lbHighMean, constraints);
		pnPanel.add(lbHighMean);
		
		// No insets are set here, so the field keeps the 20-pixel left inset from the label block
		// above; the same holds for every later block that omits insets.
		tfHighMean = new JTextField();
		constraints.gridx = 6;
		constraints.gridy = 3;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Inputs and buttons take weightx 1.0 and labels 0.0, so any extra width goes to the
		// inputs and buttons.
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(tfHighMean, constraints);
		pnPanel.add(tfHighMean);

		lbHighDev = new JLabel("Deviation:");
		constraints.gridx = 9;
		constraints.gridy = 3;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 20, 0, 0);
		layout.setConstraints(lbHighDev, constraints);
		pnPanel.add(lbHighDev);
		
		tfHighDev = new JTextField();
		constraints.gridx = 11;
		constraints.gridy = 3;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(tfHighDev, constraints);
		pnPanel.add(tfHighDev);
		
		lbLow = new JLabel("Low:");
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(lbLow, constraints);
		pnPanel.add(lbLow);

		lbLowMean = new JLabel("Mean:");
		constraints.gridx = 4;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 20, 0, 0);
		layout.setConstraints(lbLowMean, constraints);
		pnPanel.add(lbLowMean);
		
		tfLowMean = new JTextField();
		constraints.gridx = 6;
		constraints.gridy = 5;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;		
		layout.setConstraints(tfLowMean, constraints);
		pnPanel.add(tfLowMean);

		lbLowDev = new JLabel("Deviation:");
		constraints.gridx = 9;
		constraints.gridy = 5;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 20, 0, 0);
		layout.setConstraints(lbLowDev, constraints);
		pnPanel.add(lbLowDev);
		
		tfLowDev = new JTextField();
		constraints.gridx = 11;
		constraints.gridy = 5;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(tfLowDev, constraints);
		pnPanel.add(tfLowDev);

		lbTurning = new JLabel("Turning Point:");
		constraints.gridx = 1;
		constraints.gridy = 7;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(lbTurning, constraints);
		pnPanel.add(lbTurning);
		
		tfTurning = new JTextField();
		constraints.gridx = 6;
		constraints.gridy = 7;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(tfTurning, constraints);
		pnPanel.add(tfTurning);

		lbPeriod = new JLabel("Period:");
		constraints.gridx = 9;
		constraints.gridy = 7;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 20, 0, 0);
		layout.setConstraints(lbPeriod, constraints);
		pnPanel.add(lbPeriod);

		tfPeriod = new JTextField();
		constraints.gridx = 11;
		constraints.gridy = 7;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(tfPeriod, constraints);
		pnPanel.add(tfPeriod);
		
		lbNumber = new JLabel("Number of interactions:");
		constraints.gridx = 1;
		constraints.gridy = 9;
		constraints.gridwidth = 7;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(lbNumber, constraints);
		pnPanel.add(lbNumber);
		
		tfNumber = new JTextField();
		constraints.gridx = 8;
		constraints.gridy = 9;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(tfNumber, constraints);
		pnPanel.add(tfNumber);
		
		btGenerate = new JButton("Generate");
		btGenerate.addActionListener(this);
		constraints.gridx = 4;
		constraints.gridy = 12;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.CENTER;
		// The 10-pixel top inset separates the buttons from the inputs.
		constraints.insets = new Insets(10, 5, 0, 0);
		layout.setConstraints(btGenerate, constraints);
		pnPanel.add(btGenerate);
		
		btCancel = new JButton("Cancel");
		btCancel.addActionListener(this);
		constraints.gridx = 9;
		constraints.gridy = 12;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(10, 5, 0, 0);
		layout.setConstraints(btCancel, constraints);
		pnPanel.add(btCancel);

		
		// Closing only hides the dialog, keeping its fields and generators for the next showing.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setContentPane(pnPanel);
		// pack computes the preferred size first; setSize then replaces it with a fixed 400 by
		// 200.
		pack();
		setSize(400, 200);
		
		// The combo box starts on index 0 without firing an event, because the listener was added
		// after the items, so the stable model's visibility and field values are applied here
		// directly.
		chooseStable();
	}
	public void actionPerformed(ActionEvent e) {
		// One listener serves the combo box and both buttons; the event source decides the branch.
		if( e.getSource() == cmbModel) {
			// Indices follow the order of the items array: 0 stable, 1 repenting, 2 cheater, 3
			// smart cheater.
			switch( cmbModel.getSelectedIndex()) {
			case 0:
				chooseStable();
				break;
			case 1:
				chooseRepent();
				break;
			case 2:
				chooseCheater();
				break;
			case 3:
				chooseSmartCheater();
				break;
			}
		} else if( e.getSource() == btGenerate) {
			int number = 0;
			
			try {
				// The count is parsed before any model field; empty or non-numeric text throws
				// NumberFormatException, which errorQuit reports, and the early return keeps the
				// dialog open for correction.
				number = (new Integer(tfNumber.getText())).intValue();
			} catch (Exception exc) {
				errorQuit();
				return;
			}
			// Each case reads only the fields its model uses; fields hidden for that model are
			// ignored even if they hold text.
			switch( cmbModel.getSelectedIndex()) {
			case 0:
				double mean;
				double deviation;
				
				try {
					mean = (new Double(tfHighMean.getText())).doubleValue();
					deviation = (new Double(tfHighDev.getText())).doubleValue();
				} catch (Exception exc) {
					errorQuit();
					return;
				}
				// setParameters stores nothing when it fails, so the generator keeps its previous
				// valid values and the dialog stays open.
				if( !stableUser.setParameters( mean, deviation)) {
					JOptionPane.showMessageDialog(this,
							                      "Invalid value of the parameter",
							                      "Interactions",
							                      JOptionPane.ERROR_MESSAGE);
					return;
				}
				ownerFrame.addInteraction( stableUser.generate(number));
				break;
			case 1:
				double mean1;
				double deviation1;
				double mean2;
				double deviation2;
				int turning;
				
				try {
					// mean1 here holds the High field and is passed below as the second phase,
					// which puts the values back into the same generator slots that chooseRepent
					// read them from.
					mean1 = (new Double(tfHighMean.getText())).doubleValue();
					deviation1 = (new Double(tfHighDev.getText())).doubleValue();
					mean2 = (new Double(tfLowMean.getText())).doubleValue();
					deviation2 = (new Double(tfLowDev.getText())).doubleValue();
					turning = (new Integer(tfTurning.getText())).intValue();
				} catch( Exception exc) {
					errorQuit();
					return;
				}
				// a repenting user starts low and ends high
				if( !repentingUser.setParameters( mean2, deviation2, mean1, deviation1, turning)) {
					JOptionPane.showMessageDialog(this,
						                              "Invalid value of the parameter",
						                              "Interactions",
						                              JOptionPane.ERROR_MESSAGE);
					return;
				}
				ownerFrame.addInteraction( repentingUser.generate(number));
				break;
			case 2:
				// These variables were declared in case 1; switch cases share one scope, and each
				// is assigned in the try before use, since a failure returns.
				try {
					mean1 = (new Double(tfHighMean.getText())).doubleValue();
					deviation1 = (new Double(tfHighDev.getText())).doubleValue();
					mean2 = (new Double(tfLowMean.getText())).doubleValue();
					deviation2 = (new Double(tfLowDev.getText())).doubleValue();
					turning = (new Integer(tfTurning.getText())).intValue();
				} catch (Exception exc) {
					errorQuit();
					return;
				}
				// For a cheater the field order is kept: High is the first phase and Low the
				// second.
				if( !cheatingUser.setParameters(mean1, deviation1, mean2, deviation2, turning)) {
					JOptionPane.showMessageDialog(this,
									              "Invalid value of the parameter",
									              "Interactions",
									              JOptionPane.ERROR_MESSAGE);
					return;
				}
				ownerFrame.addInteraction( cheatingUser.generate(number));
				break;
			case 3:
				int period;
				
				try {
					mean1 = (new Double(tfHighMean.getText())).doubleValue();
					deviation1 = (new Double(tfHighDev.getText())).doubleValue();
					mean2 = (new Double(tfLowMean.getText())).doubleValue();
					deviation2 = (new Double(tfLowDev.getText())).doubleValue();
					turning = (new Integer(tfTurning.getText())).intValue();
					// Period must exceed the turning point, or setParameters rejects the values.
					period = (new Integer(tfPeriod.getText())).intValue();
				} catch( Exception exc) {
					errorQuit();
					return;
				}
				if( !scUser.setParameters(mean1, deviation1, mean2, deviation2, turning, period)) {
					JOptionPane.showMessageDialog(this,
							                      "Invalid value of the parameter",
							                      "Interactions",
							                      JOptionPane.ERROR_MESSAGE);
					return;
				}
				ownerFrame.addInteraction( scUser.generate(number));
				break;
			}
			// Reached after a case appends its sequence; every failure path returns earlier, so
			// errors leave the dialog showing.
			setVisible( false);

		} else if( e.getSource() == btCancel) {
			setVisible( false);
		}
	}
	/**
	 * Shows the message but closes nothing; each caller returns right after calling it.
	 */
	void errorQuit() {
		JOptionPane.showMessageDialog(this,
				                      "Invalid input in the parameter field",
				                      "Interactions",
				                      JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Stable mode hides the High label and every Low, turning and period input; the first row's
	 * Mean and Deviation labels and fields stay visible because this method does not touch them.
	 */
	void disableAll() {
		lbHigh.setVisible( false);
		lbLow.setVisible( false);
		lbLowMean.setVisible( false);
		tfLowMean.setVisible( false);
		lbLowDev.setVisible( false);
		tfLowDev.setVisible( false);
		lbTurning.setVisible( false);
		tfTurning.setVisible( false);
		lbPeriod.setVisible( false);
		tfPeriod.setVisible( false);
	}
	/**
	 * Two-phase mode shows every optional input except the period label and field.
	 */
	void disablePartial() {
		lbHigh.setVisible( true);
		lbLow.setVisible( true);
		lbLowMean.setVisible( true);
		tfLowMean.setVisible( true);
		lbLowDev.setVisible( true);
		tfLowDev.setVisible( true);
		lbTurning.setVisible( true);
		tfTurning.setVisible( true);
		lbPeriod.setVisible( false);
		tfPeriod.setVisible( false);

	}
	/**
	 * Smart-cheater mode shows every optional input.
	 */
	void enableAll() {
		lbHigh.setVisible( true);
		lbLow.setVisible( true);
		lbLowMean.setVisible( true);
		tfLowMean.setVisible( true);
		lbLowDev.setVisible( true);
		tfLowDev.setVisible( true);
		lbTurning.setVisible( true);
		tfTurning.setVisible( true);
		lbPeriod.setVisible( true);
		tfPeriod.setVisible( true);
	}
	/**
	 * Each choose method sets visibility and then overwrites the fields with the generator's
	 * stored parameters, so edits that were never generated are replaced when the model changes.
	 */
	void chooseStable() {
		disableAll();
		tfHighMean.setText( String.valueOf( stableUser.mean));
		tfHighDev.setText( String.valueOf( stableUser.deviation));
	}
	/**
	 * High fields show the second phase, because a repenting user rises from low to high.
	 */
	void chooseRepent() {
		disablePartial();
		tfHighMean.setText( String.valueOf( repentingUser.mean2));
		tfHighDev.setText( String.valueOf( repentingUser.deviation2));
		tfLowMean.setText( String.valueOf( repentingUser.mean1));
		tfLowDev.setText( String.valueOf( repentingUser.deviation1));
		tfTurning.setText( String.valueOf( repentingUser.turning));
	}
	void chooseCheater() {
		disablePartial();
		tfHighMean.setText( String.valueOf( cheatingUser.mean1));
		tfHighDev.setText( String.valueOf( cheatingUser.deviation1));
		tfLowMean.setText( String.valueOf( cheatingUser.mean2));
		tfLowDev.setText( String.valueOf( cheatingUser.deviation2));
		tfTurning.setText( String.valueOf( cheatingUser.turning));
	}
	/**
	 * Only this mode also fills the period field.
	 */
	void chooseSmartCheater() {
		enableAll();
		tfHighMean.setText( String.valueOf( scUser.mean1));
		tfHighDev.setText( String.valueOf( scUser.deviation1));
		tfLowMean.setText( String.valueOf( scUser.mean2));
		tfLowDev.setText( String.valueOf( scUser.deviation2));
		tfTurning.setText( String.valueOf( scUser.turning));
		tfPeriod.setText( String.valueOf( scUser.period));
	}
}
