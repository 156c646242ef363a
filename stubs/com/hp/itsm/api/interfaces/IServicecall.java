// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

import com.hp.ifc.api.IApiEntity;

public interface IServicecall extends IApiEntity {
    Integer getID();
    IServiceCallCategory getCategory();
    void setCategory(IServiceCallCategory category);
    IService getService();
    void setService(IService service);
    IConfigurationItem getConfigurationItem();
    void setConfigurationItem(IConfigurationItem item);
    String getDescription();
    void setDescription(String description);
    String getInformation();
    void setInformation(String information);
    IImpact getImpact();
    void setImpact(IImpact impact);
    void save();
}
