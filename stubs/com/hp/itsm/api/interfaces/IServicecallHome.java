// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface IServicecallHome {
    IServicecall[] findServicecall(Long viewOid);
    IServicecall[] findServicecall(IServicecallWhere where);
    IServicecallWhere createServicecallWhere();
    IServicecall openNewServicecall(ITemplate template);
}
