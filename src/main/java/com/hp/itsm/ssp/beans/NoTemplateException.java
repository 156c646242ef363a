package com.hp.itsm.ssp.beans;

/**
 * The server holds no template for the kind of record to create.
 */
public class NoTemplateException extends Exception {
    public NoTemplateException(final String kind) {
        super("No template for " + kind);
    }
}
