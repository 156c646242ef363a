// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface IFrequentlyAskedQuestionsGroupHome {
    IFrequentlyAskedQuestionsGroupWhere createFrequentlyAskedQuestionsGroupWhere();
    IFrequentlyAskedQuestionsGroup[] findFrequentlyAskedQuestionsGroup(IFrequentlyAskedQuestionsGroupWhere where);
}
