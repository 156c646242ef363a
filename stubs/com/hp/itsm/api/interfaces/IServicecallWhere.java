// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface IServicecallWhere {
    void addCriteriumOnFrequentlyAskedQuestion(Boolean value);
    void addCriteriumOnFrequentlyAskedQuestionsGroup(IFrequentlyAskedQuestionsGroup group);
    void addContainCriteriumOnDescription(String text);
    void addContainCriteriumOnInformation(String text);
    void addContainCriteriumOnSolution(String text);
}
