package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.SdSessionFactory;
import com.hp.itsm.api.interfaces.ISdSession;

import java.io.Serializable;

/**
 * The session on the server that every bean reads through.
 */
class SdClientConnection implements Serializable {
    private ISdSession session;

    /**
     * Signs in; a refused sign-in throws.
     */
    SdClientConnection(final String server, final String user_name, final String password) {
        this.session = SdSessionFactory.openSession(server, user_name, password);
    }

    ISdSession sd_session() {
        return this.session;
    }
}
