/*
 * Builds the Swing form for entering a new incident. generate() gets a fresh incident from
 * SdClientBean and fills combo boxes from the bean's category, configuration item and impact
 * lists. It preselects the entries that match the incident's current values and prefills its
 * description and information. IncidentListener keeps that incident and the same widgets, so
 * Submit reads what is chosen at click time and sends it to sp_save_incident, then shows the
 * returned id. Cancel asks the main window to reset its right pane.
 */
package com.hp.itsm.ssp.jvclient;

import com.hp.itsm.api.interfaces.IIncident;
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

/**
 * Both fields are set once by the constructor and are read by generate() and, at click time, by
 * the inner listener.
 */
class SpNewIncidentFactory implements IGenComponent {

	JvClient main_window;
	SdClientBean sd_client_bean;

	public SpNewIncidentFactory(SdClientBean sd_client_bean, JvClient main_window) {
		this.sd_client_bean = sd_client_bean;
		this.main_window = main_window;
	}

	public Component generate() {
		IIncident i;
		try {
			// Without a template a lone label replaces the whole form, so no listener exists and
			// nothing can be submitted.
			i = sd_client_bean.create_new_incident();
		} catch (NoTemplateException e) {
			return new JLabel("No template available (i18n)");
		}
		Box main_hbox = Box.createHorizontalBox();
		Box cat_hbox = Box.createHorizontalBox();
		Box confitem_hbox = Box.createHorizontalBox();
		Box desc_hbox = Box.createHorizontalBox();
		Box info_hbox = Box.createHorizontalBox();
		Box impact_hbox = Box.createHorizontalBox();
		Box buttons_hbox = Box.createHorizontalBox();
		Box column_vbox = Box.createVerticalBox();
		JButton cancel_btn = new JButton("Cancel");
		JButton add_btn = new JButton("Submit");

		//Get all available categories
		String[] category_list = sd_client_bean.all_incident_categories();

		//Do the same for conf items (names) and impacts (texts)
		String[] conf_item_list = sd_client_bean.all_conf_item_names_for_this_user();
		String[] impact_list = sd_client_bean.all_impacts();

		//Create combo boxes and text fields
		JComboBox cat_box = new JComboBox(category_list);
		// A JComboBox built from a non-empty array starts with its first entry selected, and an
		// empty one starts with nothing selected; the lookups below only move that selection.
		JComboBox confitem_box = new JComboBox(conf_item_list);
		JTextField desc_textfield = new JTextField();
		JTextArea info_textarea = new JTextArea(10, 40);
		JComboBox impact_box = new JComboBox(impact_list);

		//Restore previous category, if any, in the combo box
		if (i.getCategory() != null) {
			String category = i.getCategory().getText();
			// Exact, case-sensitive linear search: with list {"Hardware","Network"} and text
			// "Network" the loop stops at k = 1 and index 1 is selected; with "Printer" the id
			// stays -1 and the default first entry remains.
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

		//Do the same for conf item
		if (i.getConfigurationItem() != null) {
			// The stored item is matched by its search code, so it is preselected only when a list
			// entry equals that code.
			String itemname = i.getConfigurationItem().getSearchcode();
			int confitem_id = -1;
			if (itemname != null) {
				for (int k = 0; k < conf_item_list.length; ++k)
					if (conf_item_list[k].equals(itemname)) {
						confitem_id = k;
						break;
					}
			}
			if (confitem_id >= 0)
				confitem_box.setSelectedIndex(confitem_id);
		}

		desc_textfield.setText(i.getDescription());

		info_textarea.setText(i.getInformation());

		//And for impact
		if (i.getImpact() != null) {
			String impact = i.getImpact().getText();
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
		IncidentListener listener = new IncidentListener(i,
				cat_box,
				confitem_box,
				desc_textfield,
				info_textarea,
				impact_box);

		//Add labels and other widgets to their respective horizontal boxes, and those to the main vertical box
		cat_hbox.add(new JLabel("Category: "));
		cat_hbox.add(cat_box);

		confitem_hbox.add(new JLabel("Configuration item: "));
		confitem_hbox.add(confitem_box);

		desc_hbox.add(new JLabel("Description: "));
		desc_hbox.add(desc_textfield);

		info_hbox.add(new JLabel("Information: "));
		info_hbox.add(info_textarea);

		impact_hbox.add(new JLabel("Impact: "));
		impact_hbox.add(impact_box);

		// One listener serves both buttons, so these command strings must equal the ones compared
		// in actionPerformed.
		cancel_btn.setActionCommand("cancel");
		cancel_btn.addActionListener(listener);

		add_btn.setActionCommand("submit");
		add_btn.addActionListener(listener);

		buttons_hbox.add(cancel_btn);
		// The glue between the buttons pushes Cancel to the left and Submit to the right.
		buttons_hbox.add(Box.createHorizontalGlue());
		buttons_hbox.add(add_btn);

		// Glue at the top and bottom centres the rows vertically, and each 10-pixel strut keeps a
		// fixed gap between rows.
		column_vbox.add(Box.createVerticalGlue());
		column_vbox.add(cat_hbox);
		column_vbox.add(Box.createVerticalStrut(10));//Make some room between components
		column_vbox.add(confitem_hbox);
		column_vbox.add(Box.createVerticalStrut(10)); //Make some room between components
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
	 * Inner class, so it reaches the factory's sd_client_bean and main_window; it reads the
	 * widgets only when a button fires.
	 */
	private class IncidentListener implements ActionListener {

		IIncident i;
		JComboBox cats;
		JComboBox conf_items;
		JTextField desc;
		JTextArea info;
		JComboBox impacts;

		IncidentListener(IIncident i, JComboBox the_cats, JComboBox the_conf_items,
				JTextField the_desc, JTextArea the_info, JComboBox the_impacts) {
			super();
			this.i = i;
			cats = the_cats;
			conf_items = the_conf_items;
			desc = the_desc;
			info = the_info;
			impacts = the_impacts;
		}

		public void actionPerformed(ActionEvent ae) {
			String ac = ae.getActionCommand();
			if (ac.equals("submit")) {
				// The casts hold because the boxes were built from String arrays; an empty box
				// yields null here. The form stays shown after saving.
				int id = sd_client_bean.sp_save_incident(i,
						(String) cats.getSelectedItem(),
						(String) conf_items.getSelectedItem(),
						desc.getText(),
						info.getText(),
						(String) impacts.getSelectedItem());
				JOptionPane.showMessageDialog(null, "New incident created with id " + id, "Incident",
						JOptionPane.INFORMATION_MESSAGE);
			}
			if (ac.equals("cancel")) {
				// Only Cancel replaces the form; Submit leaves it in place.
				main_window.reset_right_pane();
			}
		}
	}
}
