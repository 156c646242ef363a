package com.hp.itsm.ssp.beans;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns the server's dates into java.util.Date.
 */
class DateCalculations implements Serializable {
    /**
     * A missing date gives null.
     */
    static Date sd_date2java_date(final Calendar sd_date) {
        return sd_date == null ? null : sd_date.getTime();
    }
}
