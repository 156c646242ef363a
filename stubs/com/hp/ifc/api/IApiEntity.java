// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.ifc.api;

public interface IApiEntity {
    Long oid();
}
