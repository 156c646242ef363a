/*
 * Builds the Swing form for entering a new service call, which adds a service name choice to the
 * category, configuration item and impact choices. generate() gets a fresh service call from
 * SdClientBean and loads each combo box from its own bean list. It preselects the entries that
 * equal the call's current category text, service name, item search code and impact text, and
 * prefills description and information. ServCallListener sends the selections to
 * eu_save_service_call on Submit and shows the returned id; on Cancel it resets the main window's
 * right pane.
 */
package com.hp.itsm.ssp.jvclient;

import com.hp.itsm.api.interfaces.IServicecall;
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

class SpNewServiceCallFactory implements IGenComponent {

	JvClient main_window;
	/**
	 * Shared with ServCallListener, which uses it at click time to save the call.
	 */
	SdClientBean sd_client_bean;

	public SpNewServiceCallFactory(SdClientBean sd_client_bean, JvClient main_window) {
		this.sd_client_bean = sd_client_bean;
		this.main_window = main_window;
	}

	public Component generate() {
		IServicecall sc;
		try {
			// With no template the caller gets a label instead of the form, so there is nothing to
			// submit.
			sc = sd_client_bean.create_new_service_call();
		} catch (NoTemplateException e) {
			return new JLabel("No template available (i18n)");
		}
		Box main_hbox = Box.createHorizontalBox();
		Box cat_hbox = Box.createHorizontalBox();
		Box service_name_hbox = Box.createHorizontalBox();
		Box confitem_hbox = Box.createHorizontalBox();
		Box desc_hbox = Box.createHorizontalBox();
		Box info_hbox = Box.createHorizontalBox();
		Box impact_hbox = Box.createHorizontalBox();
		Box buttons_hbox = Box.createHorizontalBox();
		Box column_vbox = Box.createVerticalBox();
		JButton cancel_btn = new JButton("Cancel");
		JButton add_btn = new JButton("Submit");

		//Get all available categories
		String[] category_list = sd_client_bean.all_service_call_categories();
		//Do the same for service names for which the current user has an sla
		String[] service_name_list = sd_client_bean.servicenames_for_which_current_user_has_an_sla();

		//Do the same for conf items (names) and impacts (texts)
		String[] conf_item_list = sd_client_bean.all_conf_item_names_for_this_user();
		// Each list feeds exactly one combo box below, and each box's first entry is its default
		// selection when the list is non-empty.
		String[] impact_list = sd_client_bean.all_impacts();

		//Create combo boxes and text fields
		JComboBox cat_box = new JComboBox(category_list);
		// Service names come from servicenames_for_which_current_user_has_an_sla, so a stored
		// service missing from that list cannot be preselected.
		JComboBox servicename_box = new JComboBox(service_name_list);
		JComboBox confitem_box = new JComboBox(conf_item_list);

		JTextField desc_textfield = new JTextField();
		JTextArea info_textarea = new JTextArea(10, 40);
		JComboBox impact_box = new JComboBox(impact_list);

		//Restore previous category, if any, in the combo box
		if (sc.getCategory() != null) {
			String category = sc.getCategory().getText();
			// The first exact match wins: for {"Hardware","Network","Network"} and text "Network",
			// the id becomes 1 and later duplicates are ignored.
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

		//Restore previous service name in the correct combo box
		if (sc.getService() != null) {
			// The service is matched by getName(), while the configuration item below is matched
			// by getSearchcode().
			String servicename = sc.getService().getName();
			int servicename_id = -1;
			if (servicename != null) {
				for (int k = 0; k < service_name_list.length; ++k)
					if (service_name_list[k].equals(servicename)) {
						servicename_id = k;
						break;
					}
			}
			if (servicename_id >= 0)
				servicename_box.setSelectedIndex(servicename_id);
		}

		//Do the same for conf item
		if (sc.getConfigurationItem() != null) {
			String itemname = sc.getConfigurationItem().getSearchcode();
			int confitem_id = -1;
			if (itemname != null) {
				for (int k = 0; k < conf_item_list.length; ++k)
					if (conf_item_list[k].equals(itemname)) {
						confitem_id = k;
						break;
					}
			}
			// Without a match the id stays -1 and the box keeps its default entry, which is what
			// Submit would then send.
			if (confitem_id >= 0)
				confitem_box.setSelectedIndex(confitem_id);
		}

		desc_textfield.setText(sc.getDescription());

		info_textarea.setText(sc.getInformation());

		//And for impact
		if (sc.getImpact() != null) {
			String impact = sc.getImpact().getText();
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
		ServCallListener listener = new ServCallListener(sc,
				cat_box,
				servicename_box,
				impact_box,
				confitem_box,
				desc_textfield,
				info_textarea);

		//Add labels and other widgets to their respective horizontal boxes, and those to the main vertical box
		cat_hbox.add(new JLabel("Category: "));
		cat_hbox.add(cat_box);

		service_name_hbox.add(new JLabel("Service name: "));
		service_name_hbox.add(servicename_box);

		confitem_hbox.add(new JLabel("Configuration item: "));
		confitem_hbox.add(confitem_box);

		desc_hbox.add(new JLabel("Description: "));
		desc_hbox.add(desc_textfield);

		info_hbox.add(new JLabel("Information: "));
		info_hbox.add(info_textarea);

		impact_hbox.add(new JLabel("Impact: "));
		impact_hbox.add(impact_box);

		// One listener handles both buttons and tells them apart by these command strings.
		cancel_btn.setActionCommand("cancel");
		cancel_btn.addActionListener(listener);

		add_btn.setActionCommand("submit");
		add_btn.addActionListener(listener);

		buttons_hbox.add(cancel_btn);
		buttons_hbox.add(Box.createHorizontalGlue());
		buttons_hbox.add(add_btn);

		// Glue above and below centres the column vertically, and the 10-pixel struts separate the
		// rows.
		column_vbox.add(Box.createVerticalGlue());
		column_vbox.add(cat_hbox);
		column_vbox.add(Box.createVerticalStrut(10));//Make some room between components
		column_vbox.add(service_name_hbox);
		column_vbox.add(Box.createVerticalStrut(10)); //Make some room between components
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
	 * Four of its fields are JComboBox, so the compiler cannot catch swapped arguments; the
	 * constructor order (cats, service names, impacts, conf items) must match the call in
	 * generate().
	 */
	private class ServCallListener implements ActionListener {

		IServicecall sc;
		JComboBox cats;
		JComboBox servicename_list;
		JComboBox impacts;
		JComboBox conf_items;
		JTextField desc;
		JTextArea info;

		ServCallListener(IServicecall sc, JComboBox the_cats,
				JComboBox the_servicename_list, JComboBox the_impacts, JComboBox the_conf_items,
				JTextField the_desc, JTextArea the_info) {
			super();
			this.sc = sc;
			cats = the_cats;
			servicename_list = the_servicename_list;
			impacts = the_impacts;
			conf_items = the_conf_items;
			desc = the_desc;
			info = the_info;
		}

		/**
		 * Reads the widgets only when a button fires, so it picks up whatever the user changed
		 * after the form was built.
		 */
		public void actionPerformed(ActionEvent ae) {
			String ac = ae.getActionCommand();
			if (ac.equals("submit")) {
				// The argument order differs from the incident and problem saves: impact comes
				// before the configuration item, and the free text comes last.
				int id = sd_client_bean.eu_save_service_call(sc,
						(String) cats.getSelectedItem(),
						(String) servicename_list.getSelectedItem(),
						(String) impacts.getSelectedItem(),
						(String) conf_items.getSelectedItem(),
						desc.getText(),
						info.getText());

				// The id is only displayed; the form and its widgets stay as they are.
				JOptionPane.showMessageDialog(null, "New service call created with id " + id, "Service call",
						JOptionPane.INFORMATION_MESSAGE);
			}

			if (ac.equals("cancel")) {
				// Only Cancel hands the right pane back to the main window.
				main_window.reset_right_pane();
			}
		}
	}
}
