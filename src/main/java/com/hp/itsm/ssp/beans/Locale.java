package com.hp.itsm.ssp.beans;

import java.io.Serializable;

/**
 * The user's locale, handed to TimeZone.
 */
class Locale implements Serializable {
    private java.util.Locale locale = java.util.Locale.getDefault();
}
