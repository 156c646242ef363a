/*
 * Reads the signed-in account and its person from the shared connection's session on every call,
 * so nothing is cached here.
 */
package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.interfaces.IAccount;
import com.hp.itsm.api.interfaces.IPerson;

import java.io.Serializable;

/**
 * The signed-in account and its person.
 */
class CurrentUser implements Serializable {
    private SdClientConnection connection;

    CurrentUser(final SdClientConnection connection) {
        this.connection = connection;
    }

    IAccount account() {
        return this.connection.sd_session().getAccount();
    }

    IPerson person() {
        return account().getPerson();
    }

    boolean is_specialist() {
        // A null person and a null specialist flag both give false.
        return person() != null && Boolean.TRUE.equals(person().getSpecialist());
    }
}
