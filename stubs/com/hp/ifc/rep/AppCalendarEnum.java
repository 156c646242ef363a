// Stand-in for the ITSM server's API: maps the oids of the stand-in's month and weekday codes.
package com.hp.ifc.rep;

public class AppCalendarEnum {
    public static class MonthEnum {
        /** The month codes have the oids 1001 (January) to 1012 (December): gives the month 1 to 12. */
        public static int getMonth(final long oid) {
            return (int) (oid - 1000);
        }
    }

    public static class WeekDayEnum {
        /** The weekday codes have the oids 1101 (Sunday) to 1107 (Saturday): gives the java.util.Calendar weekday. */
        public static int getWeekDay(final long oid) {
            return (int) (oid - 1100);
        }
    }
}
