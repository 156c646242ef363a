// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface IConfigurationItem extends IObject {
    String getSearchcode();
}
