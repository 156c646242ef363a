// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface IIncident extends IObject {
    Integer getID();
    IIncidentCategory getCategory();
    void setCategory(IIncidentCategory category);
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
