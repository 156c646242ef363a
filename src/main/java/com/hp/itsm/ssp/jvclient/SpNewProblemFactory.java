/*
 * Builds the Swing form for entering a new problem, following the same pattern as the incident
 * form but without a configuration item. generate() gets a fresh problem from SdClientBean and
 * fills category and impact combo boxes from the bean. It preselects the entries that match the
 * problem's current values and prefills description and information. ProblemListener sends the
 * chosen values to sp_save_problem on Submit and shows the returned id; on Cancel it resets the
 * main window's right pane.
 */
package com.hp.itsm.ssp.jvclient;

import com.hp.itsm.api.interfaces.IProblem;
import com.hp.itsm.ssp.beans.NoTemplateException;
import com.hp.itsm.ssp.beans.SdClientBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class SpNewProblemFactory implements IGenComponent {

	JvClient main_window;
	/**
	 * Read by generate() and later by ProblemListener when a button is clicked.
	 */
	SdClientBean sd_client_bean;

	public SpNewProblemFactory(SdClientBean sd_client_bean, JvClient main_window) {
		this.sd_client_bean = sd_client_bean;
		this.main_window = main_window;
	}

	public Component generate() {
		IProblem p;
		try {
			// A missing template yields only a label, so no buttons or listener are built.
			p = sd_client_bean.create_new_problem();
		} catch (NoTemplateException e) {
			return new JLabel("No template available (i18n)");
		}
		Box main_hbox = Box.createHorizontalBox();
		Box cat_hbox = Box.createHorizontalBox();
		Box desc_hbox = Box.createHorizontalBox();
		Box info_hbox = Box.createHorizontalBox();
		Box impact_hbox = Box.createHorizontalBox();
		Box buttons_hbox = Box.createHorizontalBox();
		Box column_vbox = Box.createVerticalBox();
		JButton cancel_btn = new JButton("Cancel");
		JButton add_btn = new JButton("Submit");

		//Get all available categories
		String[] category_list = sd_client_bean.all_problem_categories();

		//Do the same for impacts (texts)
		String[] impact_list = sd_client_bean.all_impacts();

		//Create combo boxes and text fields
		JComboBox cat_box = new JComboBox(category_list);
		// The combo boxes built above start on their first entry when their list is non-empty,
		// which is what stays selected if no stored value matches below.
		JTextField desc_textfield = new JTextField();
		JTextArea info_textarea = new JTextArea(10, 40);
		JComboBox impact_box = new JComboBox(impact_list);

		//Restore previous category, if any, in the combo box
		if (p.getCategory() != null) {
			String category = p.getCategory().getText();
			// -1 means "no match": for example, a category text absent from category_list leaves
			// the id at -1, so setSelectedIndex is skipped and the default entry remains.
			int category_id = -1;
			if (category != null) {
				for (int k = 0; k < category_list.length; ++k)
					if (category_list[k].equals(category)) {
						category_id = k;
						break;
					}
			}
			if (category_id >= 0)
				cat_box.setSelectedIndex(category_id);
		}

		desc_textfield.setText(p.getDescription());

		// getInformation() is copied as is into a 10-row, 40-column area; what the user leaves
		// there is what gets saved.
		info_textarea.setText(p.getInformation());

		//And for impact
		if (p.getImpact() != null) {
			String impact = p.getImpact().getText();
			int impact_id = -1;
			if (impact != null) {
				for (int k = 0; k < impact_list.length; ++k)
					if (impact_list[k].equals(impact)) {
						impact_id = k;
						break;
					}
			}
			if (impact_id >= 0)
				impact_box.setSelectedIndex(impact_id);
		}

		//Attach whatever we construct here to the buttons
		ProblemListener listener = new ProblemListener(p,
				cat_box,
				desc_textfield,
				info_textarea,
				impact_box);

		//Add labels and other widgets to their respective horizontal boxes, and those to the main vertical box
		cat_hbox.add(new JLabel("Category: "));
		cat_hbox.add(cat_box);

		desc_hbox.add(new JLabel("Description: "));
		desc_hbox.add(desc_textfield);

		info_hbox.add(new JLabel("Information: "));
		info_hbox.add(info_textarea);

		impact_hbox.add(new JLabel("Impact: "));
		impact_hbox.add(impact_box);

		// These strings are what actionPerformed tests, so both sides must change together.
		cancel_btn.setActionCommand("cancel");
		cancel_btn.addActionListener(listener);

		add_btn.setActionCommand("submit");
		add_btn.addActionListener(listener);

		buttons_hbox.add(cancel_btn);
		buttons_hbox.add(Box.createHorizontalGlue());
		buttons_hbox.add(add_btn);

		// The outer glue keeps the rows centred vertically, and the struts give 10 pixels between
		// rows.
		column_vbox.add(Box.createVerticalGlue());
		column_vbox.add(cat_hbox);
		column_vbox.add(Box.createVerticalStrut(10));//Make some room between components
		column_vbox.add(desc_hbox);
		column_vbox.add(Box.createVerticalStrut(10)); //Make some room between components
		column_vbox.add(info_hbox);
		column_vbox.add(Box.createVerticalStrut(10)); //Make some room between components
		column_vbox.add(impact_hbox);
		column_vbox.add(Box.createVerticalStrut(10)); //Make some room between components
		column_vbox.add(buttons_hbox);
		column_vbox.add(Box.createVerticalGlue());

		//The main horizontal glue is there to center the column_vbox
		main_hbox.add(Box.createHorizontalGlue());
		main_hbox.add(column_vbox);
		main_hbox.add(Box.createHorizontalGlue());

		return main_hbox;
	}

	/**
	 * Holds the problem and the widgets from one generate() call and reads their values only when
	 * a button fires.
	 */
	private class ProblemListener implements ActionListener {

		IProblem p;
		JComboBox cats;
		JTextField desc;
		JTextArea info;
		JComboBox impacts;

		ProblemListener(IProblem p, JComboBox the_cats,
				JTextField the_desc, JTextArea the_info, JComboBox the_impacts) {
			super();
			this.p = p;
			cats = the_cats;
			desc = the_desc;
			info = the_info;
			impacts = the_impacts;
		}

		public void actionPerformed(ActionEvent ae) {
			String ac = ae.getActionCommand();
			if (ac.equals("submit")) {
				// Selected items are null when a list was empty, and they are passed on unchanged;
				// the returned id is only shown to the user.
				int id = sd_client_bean.sp_save_problem(p,
						(String) cats.getSelectedItem(),
						desc.getText(), info.getText(),
						(String) impacts.getSelectedItem());
				JOptionPane.showMessageDialog(null, "New problem created with id " + id, "Problem",
						JOptionPane.INFORMATION_MESSAGE);
			}
			if (ac.equals("cancel")) {
				// Only Cancel clears the right pane; after Submit the form remains visible.
				main_window.reset_right_pane();
			}
		}
	}
}
