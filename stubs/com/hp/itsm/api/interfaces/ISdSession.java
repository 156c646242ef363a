// Stand-in for the ITSM server's API: only the members that this project calls.
package com.hp.itsm.api.interfaces;

public interface ISdSession {
    IAccount getAccount();
    IConfigurationItemHome getConfigurationItemHome();
    IFrequentlyAskedQuestionsGroupHome getFrequentlyAskedQuestionsGroupHome();
    IImpactHome getImpactHome();
    IIncidentCategoryHome getIncidentCategoryHome();
    IIncidentHome getIncidentHome();
    IProblemCategoryHome getProblemCategoryHome();
    IProblemHome getProblemHome();
    IReceiverOrganizationsOnAgreementHome getReceiverOrganizationsOnAgreementHome();
    IReceiverPersonsOnAgreementHome getReceiverPersonsOnAgreementHome();
    IServiceCallCategoryHome getServiceCallCategoryHome();
    IServiceHome getServiceHome();
    IServiceLevelAgreementHome getServiceLevelAgreementHome();
    IServicecallHome getServicecallHome();
    IStatusServicecallHome getStatusServicecallHome();
    ITemplateHome getTemplateHome();
    ITimeZonesHome getTimeZonesHome();
    IWorkorderHome getWorkorderHome();
}
