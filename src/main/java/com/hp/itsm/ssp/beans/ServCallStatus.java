/*
 * Reads service call statuses through the connection's session. all_status returns the text of
 * every status after ordering them with SortCode.sortIObject, and get looks one up by its text.
 */
package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.interfaces.ILocalizableItem;
import com.hp.itsm.api.interfaces.IStatusServicecall;
import com.hp.itsm.api.interfaces.IStatusServicecallHome;

import java.io.Serializable;

class ServCallStatus implements Serializable {
    private SdClientConnection connection;

    ServCallStatus(final SdClientConnection connection) {
        this.connection = connection;
    }

    /**
     * The statuses are sorted in place first, so the names follow SortCode order. An empty find
     * result yields an empty array.
     */
    String[] all_status() {
        final IStatusServicecallHome status_home = this.connection.sd_session().getStatusServicecallHome();
        final IStatusServicecall[] statuses = status_home.findAllStatusServicecall();
        SortCode.sortIObject(statuses);
        final String[] servicecall_statuses = new String[statuses.length];

        for (int i = 0; i < statuses.length; i++)
            servicecall_statuses[i] = statuses[i].getText();

        return servicecall_statuses;
    }

    /**
     * The match runs on text through searchOnText. Returns null when nothing matches and the first
     * hit when several do.
     */
    IStatusServicecall get(final String code) {
        final IStatusServicecallHome status_home = this.connection.sd_session().getStatusServicecallHome();
        final ILocalizableItem[] statuses = status_home.searchOnText(code);

        if (statuses == null || statuses.length <= 0)
            return null;
        else
            return (IStatusServicecall) statuses[0];

    }
}
