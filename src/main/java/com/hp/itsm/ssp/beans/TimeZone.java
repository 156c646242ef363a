/*
 * Holds the user's current service desk time zone record together with a matching
 * java.util.TimeZone built from it. The constructor starts from the account's default time zone.
 * Each set_timezone overload replaces the record and rebuilds the instance through
 * customizeTimeZone, which keeps the two fields in step. When there is no record, both the record
 * and the instance are null.
 */
package com.hp.itsm.ssp.beans;

import com.hp.ifc.rep.AppCalendarEnum;
import com.hp.itsm.api.interfaces.ITimeZones;
import com.hp.itsm.api.interfaces.ITimeZonesHome;

import java.io.Serializable;
import java.util.SimpleTimeZone;

class TimeZone implements Serializable {
    private SdClientConnection connection;
    private CurrentUser current_user;
    private ITimeZones current_timezone;
    /**
     * Derived from current_timezone by customizeTimeZone, and null whenever current_timezone is
     * null.
     */
    private java.util.TimeZone current_tz_instance;
    private Locale locale;

    TimeZone(final SdClientConnection connection, final CurrentUser current_user, final Locale locale) {
        this.current_tz_instance = java.util.TimeZone.getTimeZone("GMT");
        this.connection = connection;
        this.current_user = current_user;
        this.locale = locale;
        // The default record comes from the user's account, so current_user must be assigned
        // before this line.
        this.current_timezone = this.current_user.account().getDefaultTimeZone();
        this.current_tz_instance = customizeTimeZone();
    }

    /**
     * Search codes come back in the order the home returns them; no sorting is applied.
     */
    String[] all_timezones() {
        final ITimeZonesHome tz_home = this.connection.sd_session().getTimeZonesHome();
        final ITimeZones[] timezones = tz_home.findAllTimeZones();
        final String[] timezonenames = new String[timezones.length];

        for (int i = 0; i < timezones.length; i++)
            timezonenames[i] = timezones[i].getSearchcode();

        return timezonenames;
    }

    ITimeZones current_timezone() {
        return this.current_timezone;
    }

    java.util.TimeZone current_tz_instance() {
        return this.current_tz_instance;
    }

    String current_timezone_name() {
        if (this.current_timezone != null) {
            return this.current_timezone.getSearchcode();
        }
        return null;
    }

    /**
     * Gives the offset stored on the record, which customizeTimeZone treats as hours. Returns 0
     * when no time zone is set.
     */
    double timezone_offset() {
        if (this.current_timezone != null) {
            return this.current_timezone.getOffset();
        }
        return 0;
    }

    /**
     * Accepts only a unique search-code match. Zero matches, or several, clear both fields rather
     * than keeping the previous zone.
     */
    void set_timezone(final String code) {
        final ITimeZonesHome tz_home = this.connection.sd_session().getTimeZonesHome();
        final ITimeZones[] timezones = tz_home.searchOnSearchcode(code);

        if (timezones != null && timezones.length == 1) {
            this.current_timezone = timezones[0];
            this.current_tz_instance = customizeTimeZone();
        } else {
            this.current_timezone = null;
            this.current_tz_instance = null;
        }
    }

    /**
     * Opens the record by OID and rebuilds the instance from it.
     */
    void set_timezone(final Long oid) {
        final ITimeZonesHome tz_home = this.connection.sd_session().getTimeZonesHome();
        this.current_timezone = tz_home.openTimeZones(oid);
        this.current_tz_instance = customizeTimeZone();
    }

    /**
     * Builds a SimpleTimeZone whose ID is the record's search code and whose offset is converted
     * from hours to milliseconds, so 5.5 becomes 19800000. With DST, each rule takes the
     * AppCalendarEnum month less one, since SimpleTimeZone months count from 0. The week of month
     * is negated when counted from the month's end, so -1 means the last such weekday. The weekday
     * comes from AppCalendarEnum, and the time is in milliseconds: 2:30 gives (2*60+30)*60*1000 =
     * 9000000. Returns null when no record is set.
     */
    private java.util.TimeZone customizeTimeZone() {
        java.util.TimeZone tz = null;
        if (this.current_timezone != null) {
            if (this.current_timezone.getDSTUsable()) {
                tz = new SimpleTimeZone(
                        (int) Math.round(this.current_timezone.getOffset().doubleValue() * 60.0 * 60.0 * 1000.0), // time difference in millis
                        this.current_timezone.getSearchcode(), AppCalendarEnum.MonthEnum.getMonth(
                                this.current_timezone.getDSTStartMonth().getOID().longValue()) - 1, // get month
                        (this.current_timezone.getDSTStartWeekOfMonthReverse().booleanValue() ? -1 * this.current_timezone
                                .getDSTStartWeekOfMonth().intValue()
                                : this.current_timezone.getDSTStartWeekOfMonth().intValue()), // get day
                        AppCalendarEnum.WeekDayEnum.getWeekDay(this.current_timezone.getDSTStartDayOfWeek().getOID()
                                .longValue()), // get weekday
                        (this.current_timezone.getDSTStartHour().intValue() * 60 + this.current_timezone
                                .getDSTStartMinute().intValue()) * 60 * 1000,
                        AppCalendarEnum.MonthEnum
                                .getMonth(this.current_timezone.getDSTEndMonth().getOID().longValue()) - 1, // get month
                        (this.current_timezone.getDSTEndWeekOfMonthReverse().booleanValue() ? -1 * this.current_timezone
                                .getDSTEndWeekOfMonth().intValue()
                                : this.current_timezone.getDSTEndWeekOfMonth().intValue()), // get day
                        AppCalendarEnum.WeekDayEnum.getWeekDay(this.current_timezone.getDSTEndDayOfWeek().getOID()
                                .longValue()), // get weekday
                        (this.current_timezone.getDSTEndHour().intValue() * 60 + this.current_timezone.getDSTEndMinute()
                                .intValue()) * 60 * 1000);
            } else {
                // Without DST, only the fixed offset and the ID are set.
                tz = new SimpleTimeZone((int) Math.round(this.current_timezone.getOffset().doubleValue() * 60.0 * 60.0
                        * 1000.0), this.current_timezone.getSearchcode());
            }
        }

        return tz;
    }

}
