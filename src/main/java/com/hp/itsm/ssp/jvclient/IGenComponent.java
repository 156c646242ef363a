package com.hp.itsm.ssp.jvclient;

import java.awt.Component;

/**
 * A form factory: each generate() call builds a new form for the right pane.
 */
interface IGenComponent {

	Component generate();
}
