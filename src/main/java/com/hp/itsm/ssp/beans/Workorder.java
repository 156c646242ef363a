/*
 * Fetches work orders for a view through the connection's session: workorders_in_view passes the
 * view's oid to the work order home and returns that home's result unchanged.
 */
package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.interfaces.IViewInfo;
import com.hp.itsm.api.interfaces.IWorkorder;
import com.hp.itsm.api.interfaces.IWorkorderHome;

import java.io.Serializable;

class Workorder implements Serializable {
    private SdClientConnection connection;
    private CurrentUser current_user;
    private DateCalculations date_calc;

    Workorder(final SdClientConnection connection, final CurrentUser current_user, final DateCalculations date_calc) {
        this.connection = connection;
        this.current_user = current_user;
        this.date_calc = date_calc;
    }

    IWorkorder[] workorders_in_view(final IViewInfo iv) {
        final IWorkorderHome workorder_home = this.connection.sd_session().getWorkorderHome();

        return workorder_home.findWorkorder(iv.oid());
    }
}
