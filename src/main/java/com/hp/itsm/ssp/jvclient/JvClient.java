package com.hp.itsm.ssp.jvclient;

import com.hp.itsm.ssp.beans.SdClientBean;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The main window's content: a button for each form on the left, and the chosen form in the right
 * pane. main() signs in and shows it in a frame.
 */
public class JvClient extends JPanel {

	JPanel right_pane = new JPanel(new BorderLayout());

	public JvClient(SdClientBean sd_client_bean) {
		super(new BorderLayout());
		Box buttons_vbox = Box.createVerticalBox();
		add_form(buttons_vbox, "New incident", new SpNewIncidentFactory(sd_client_bean, this));
		add_form(buttons_vbox, "New problem", new SpNewProblemFactory(sd_client_bean, this));
		add_form(buttons_vbox, "New service call", new SpNewServiceCallFactory(sd_client_bean, this));
		add(buttons_vbox, BorderLayout.WEST);
		add(right_pane, BorderLayout.CENTER);
	}

	private void add_form(Box buttons_vbox, String title, final IGenComponent factory) {
		JButton form_btn = new JButton(title);
		form_btn.addActionListener(ae -> show_in_right_pane(factory.generate()));
		buttons_vbox.add(form_btn);
	}

	private void show_in_right_pane(Component form) {
		reset_right_pane();
		right_pane.add(form, BorderLayout.CENTER);
		right_pane.revalidate();
	}

	public void reset_right_pane() {
		right_pane.removeAll();
		right_pane.revalidate();
		right_pane.repaint();
	}

	/**
	 * Arguments: the server (for the stand-in, its data file), a user name and a password.
	 */
	public static void main(String[] args) {
		final SdClientBean sd_client_bean;
		try {
			sd_client_bean = new SdClientBean(args[0], args[1], args[2]);
		} catch (RuntimeException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Service desk");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setContentPane(new JvClient(sd_client_bean));
			frame.setSize(900, 600);
			frame.setVisible(true);
		});
	}
}
