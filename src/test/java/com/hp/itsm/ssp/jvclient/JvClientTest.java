/*
 * Drives the Swing client without a screen, by searching the component tree and clicking buttons.
 * For each form opened from the main window, the tests check what its combo boxes hold and which
 * items are selected, then submit it. The saved fields are compared through an anonymous
 * SdClientBean subclass that keeps the record the form created. Other tests check refused
 * sign-ins, the label shown when the data has no templates, and that Cancel empties the right
 * pane.
 */
package com.hp.itsm.ssp.jvclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.itsm.api.interfaces.IIncident;
import com.hp.itsm.api.interfaces.IProblem;
import com.hp.itsm.api.interfaces.IServicecall;
import com.hp.itsm.ssp.beans.NoTemplateException;
import com.hp.itsm.ssp.beans.SdClientBean;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JvClientTest {
	static final String DATA = "stubs/sample.data";
	static final String[] FORMS = {"New incident", "New problem", "New service call"};

	/** The components of that type in c and below it, in their order on screen. */
	static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The walk visits a component before its children, and the children in getComponents
		// order.
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	static JButton button(Component c, String text) {
		// Finds the first button whose text matches exactly. get() throws NoSuchElementException
		// when there is none, which fails the calling test.
		return all(c, JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	/** Clicks the main window's button of that form and gives what the right pane shows then. */
	static Component open(JvClient client, String form) {
		button(client, form).doClick();
		// Each click replaces what the pane held, so exactly one component is expected.
		assertEquals(1, client.right_pane.getComponentCount());
		return client.right_pane.getComponent(0);
	}

	/** What each combo box holds, then its selection. */
	static List<String> boxes(Component form) {
		List<String> shown = new ArrayList<>();
		for (JComboBox box : all(form, JComboBox.class)) {
			for (int k = 0; k < box.getItemCount(); k++)
				shown.add((String) box.getItemAt(k));
			// The "> " prefix sets each selection apart from the items in the flat list.
			shown.add("> " + box.getSelectedItem());
		}
		return shown;
	}

	/** Selects values in the form's combo boxes, writes its description, and submits it. */
	static void submit(Component form, String... selections) {
		List<JComboBox> combo_boxes = all(form, JComboBox.class);
		// Selections go to the boxes in screen order. With fewer selections than boxes, the later
		// boxes keep their template values.
		for (int k = 0; k < selections.length; k++)
			combo_boxes.get(k).setSelectedItem(selections[k]);
		// The first text field is the description, which every form fills with "Written".
		all(form, JTextField.class).get(0).setText("Written");
		// The dialog that shows the id needs a screen, which the headless tests lack: it throws after the save.
		assertThrows(HeadlessException.class, () -> button(form, "Submit").doClick());
	}

	@Test
	void the_client_signs_in_offers_the_three_forms_and_refuses_an_unknown_user() {
		JvClient client = new JvClient(new SdClientBean(DATA, "bob", "bob"));
		// button() throws if a form lacks Submit, so opening all three forms as bob is the check.
		for (String form : FORMS)
			button(open(client, form), "Submit");
		// An unknown user and a known user with someone else's password are both refused with
		// SecurityException.
		assertThrows(SecurityException.class, () -> new SdClientBean(DATA, "eve", "eve"));
		assertThrows(SecurityException.class, () -> new SdClientBean(DATA, "bob", "ann"));
	}

	@Test
	void the_incident_form_is_prefilled_from_its_template_and_files_what_it_holds() {
		// A one-element array lets the anonymous subclass store the record, since it cannot assign
		// a captured local variable.
		IIncident[] made = new IIncident[1];
		Component form = open(new JvClient(new SdClientBean(DATA, "ann", "ann") {
			public IIncident create_new_incident() throws NoTemplateException {
				return made[0] = super.create_new_incident();
			}
		}), FORMS[0]);
		// The boxes are category, item and impact. The "> " entries are the selections filled in
		// from the incident template.
		assertEquals(List.of("Hardware", "Network", "Software", "> Hardware", "LAPTOP-ANN", "PC-ANN", "> PC-ANN",
				"High", "Medium", "Low", "> Medium"), boxes(form));
		assertEquals("Device fails", all(form, JTextField.class).get(0).getText());
		submit(form, "Network", "LAPTOP-ANN", "High");
		// Information keeps the template text, and id 1 shows this is the first incident saved.
		assertEquals(List.of("Network", "LAPTOP-ANN", "Written", "What fails and when", "High", 1),
				List.of(made[0].getCategory().getText(), made[0].getConfigurationItem().getSearchcode(),
						made[0].getDescription(), made[0].getInformation(), made[0].getImpact().getText(),
						made[0].getID()));
	}

	@Test
	void the_problem_form_is_prefilled_from_its_template_and_files_what_it_holds() {
		IProblem[] made = new IProblem[1];
		Component form = open(new JvClient(new SdClientBean(DATA, "ann", "ann") {
			public IProblem create_new_problem() throws NoTemplateException {
				return made[0] = super.create_new_problem();
			}
		}), FORMS[1]);
		// A problem form has only a category box and an impact box.
		assertEquals(List.of("Known error", "Recurring", "> Known error", "High", "Medium", "Low", "> High"), boxes(form));
		// The problem's information comes from a text area, written here by hand.
		all(form, JTextArea.class).get(0).setText("Seen twice");
		submit(form, "Recurring", "Low");
		assertEquals(List.of("Recurring", "Written", "Seen twice", "Low", 1),
				List.of(made[0].getCategory().getText(), made[0].getDescription(), made[0].getInformation(),
						made[0].getImpact().getText(), made[0].getID()));
	}

	@Test
	void the_service_call_form_is_prefilled_from_its_template_and_files_what_it_holds() {
		IServicecall[] made = new IServicecall[1];
		Component form = open(new JvClient(new SdClientBean(DATA, "ann", "ann") {
			public IServicecall create_new_service_call() throws NoTemplateException {
				return made[0] = super.create_new_service_call();
			}
		}), FORMS[2]);
		// The services are ann's SLA services, in the same order that SdClientBeanTest expects.
		assertEquals(List.of("Complaint", "Complaint", "Information", "Request", "> Request",
				"Mail", "Network access", "Printing", "Backup", "VPN", "> Network access",
				"LAPTOP-ANN", "PC-ANN", "> LAPTOP-ANN", "High", "Medium", "Low", "> Low"), boxes(form));
		submit(form, "Information", "VPN", "PC-ANN", "High");
		assertEquals(List.of("Information", "VPN", "PC-ANN", "High", "Written", "What you need", 7),
				List.of(made[0].getCategory().getText(), made[0].getService().getName(),
						made[0].getConfigurationItem().getSearchcode(), made[0].getImpact().getText(),
						made[0].getDescription(), made[0].getInformation(), made[0].getID()));
	}

	@Test
	void without_a_template_each_form_is_a_label(@TempDir Path dir) throws IOException {
		Path data = dir.resolve("no-templates.data");
		// Copies the data without any line that starts with Template, so every template search
		// comes back empty.
		Files.write(data, Files.readAllLines(Path.of(DATA)).stream().filter(l -> !l.startsWith("Template")).toList());
		JvClient client = new JvClient(new SdClientBean(data.toString(), "ann", "ann"));
		for (String form : FORMS)
			assertEquals("No template available (i18n)", ((JLabel) open(client, form)).getText());
	}

	@Test
	void cancel_clears_the_right_pane() {
		JvClient client = new JvClient(new SdClientBean(DATA, "ann", "ann"));
		for (String form : FORMS) {
			// Cancel sits inside the form but clears the main window's right pane.
			button(open(client, form), "Cancel").doClick();
			assertEquals(0, client.right_pane.getComponentCount());
		}
	}
}
