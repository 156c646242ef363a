// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface ITimeZones extends IObject {
    String getSearchcode();
    Double getOffset();
    Boolean getDSTUsable();
    IObject getDSTStartMonth();
    Integer getDSTStartWeekOfMonth();
    Boolean getDSTStartWeekOfMonthReverse();
    IObject getDSTStartDayOfWeek();
    Integer getDSTStartHour();
    Integer getDSTStartMinute();
    IObject getDSTEndMonth();
    Integer getDSTEndWeekOfMonth();
    Boolean getDSTEndWeekOfMonthReverse();
    IObject getDSTEndDayOfWeek();
    Integer getDSTEndHour();
    Integer getDSTEndMinute();
}
