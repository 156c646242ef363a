// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface IProblem extends IObject {
    Integer getID();
    IProblemCategory getCategory();
    void setCategory(IProblemCategory category);
    String getDescription();
    void setDescription(String description);
    String getInformation();
    void setInformation(String information);
    IImpact getImpact();
    void setImpact(IImpact impact);
    void save();
}
