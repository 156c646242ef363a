/*
 * Finds the services the current user can reach through a service level agreement that is still
 * running, and looks services up by name. services_for_which_current_user_has_an_sla gathers
 * agreements from several sources and keeps those whose actual finish is now or later. It opens
 * each kept agreement's service and adds it to an OID-ordered set unless the service is blocked.
 * The name method maps that result to names. Both work from the person supplied by CurrentUser and
 * query through the connection's session.
 */
package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.interfaces.IAgreement;
import com.hp.itsm.api.interfaces.IOrganization;
import com.hp.itsm.api.interfaces.IPerson;
import com.hp.itsm.api.interfaces.IReceiverOrganizationsOnAgreement;
import com.hp.itsm.api.interfaces.IReceiverOrganizationsOnAgreementHome;
import com.hp.itsm.api.interfaces.IReceiverPersonsOnAgreement;
import com.hp.itsm.api.interfaces.IService;
import com.hp.itsm.api.interfaces.IServiceHome;
import com.hp.itsm.api.interfaces.IServiceLevelAgreement;
import com.hp.itsm.api.interfaces.IServiceLevelAgreementHome;
import com.hp.itsm.api.interfaces.IWorkgroup;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

class Service implements Serializable {
    private SdClientConnection connection;
    private CurrentUser current_user;

    Service(final SdClientConnection connection, final CurrentUser current_user) {
        this.connection = connection;
        this.current_user = current_user;
    }

    /**
     * The names follow the OID order of the services array; they are not sorted by name.
     */
    String[] servicenames_for_which_current_user_has_an_sla() {
        final IService[] services = services_for_which_current_user_has_an_sla();

        final String[] names = new String[services.length];
        for (int i = 0; i < services.length; i++) {
            names[i] = services[i].getName();
        }

        return names;
    }

    /**
     * Only a blocked flag equal to Boolean.FALSE lets the service in, so a null flag excludes it
     * just as true does. The set's comparator drops a second service with the same OID.
     */
    private void addToTreeSet(final TreeSet set, final IService service) {
        if (Boolean.FALSE.equals(service.getBlocked())) {
            set.add(service);
        }
    }

    /**
     * Specialists also get agreements assigned to the person and to each of the person's
     * workgroups. Every user gets agreements where the person is a receiver, and those whose
     * receiver is the person's organization or any ancestor of it. Each agreement is handled in
     * its own try block, so an exception while reading one skips just that entry. Returns an empty
     * array when there is no person.
     */
    IService[] services_for_which_current_user_has_an_sla() {
        final IPerson person = current_user.person();
        // Comparing by getOID keeps one entry per service even when several agreements point at
        // the same service.
        final Comparator comp = new Comparator() {
            public int compare(final Object arg0, final Object arg1) {
                final IService s1 = (IService) arg0;
                final IService s2 = (IService) arg1;
                return s1.getOID().compareTo(s2.getOID());
            }
        };

        // With no person there is nothing to search by, and the empty array spares callers a null
        // check.
        if (person == null) {
            return new IService[0];
        }

        final TreeSet set = new TreeSet(comp);
        final IServiceHome service_home = connection.sd_session().getServiceHome();

        // add all services for which a sla is open where person is assignee
        if (current_user.is_specialist()) {
            final IServiceLevelAgreementHome sla_home = connection.sd_session().getServiceLevelAgreementHome();
            final IAgreement[] agrs = sla_home.searchOnAssigneePerson(person);
            if (agrs != null) {
                for (int i = 0; i < agrs.length; i++) {
                    try {
                        final IAgreement agr = agrs[i];
                        // Only service level agreements are used here; other agreement kinds fall
                        // through and are skipped.
                        if (agr instanceof IServiceLevelAgreement) {
                            final IServiceLevelAgreement sla = (IServiceLevelAgreement) agr;
                            if (sla != null) {
                                final Date finish = DateCalculations.sd_date2java_date(sla.getActualFinish());

                                // An agreement counts while its actual finish is not earlier than
                                // now. For example, a finish yesterday excludes it, and a finish
                                // one second ahead keeps it.
                                if (finish.getTime() >= new Date().getTime()) {
                                    final IService service = service_home.openService(sla.getService().getOID());
                                    if (service != null) {
                                        addToTreeSet(set, service);
                                    }
                                }
                            }
                        }
                    } catch (final Exception nre) {
                    }
                }
            }

            // add all services for which a sla is open where assignees workgroup is assignee
            final IWorkgroup[] workgroups = person.getMembers();
            // Applies the same open-agreement filter to agreements assigned to each workgroup the
            // person belongs to.
            if (workgroups != null) {
                for (int i = 0; i < workgroups.length; i++) {
                    final IAgreement[] assg = sla_home.searchOnAssWorkgroup(workgroups[i]);
                    if (assg != null) {
                        for (int j = 0; j < assg.length; j++) {
                            try {
                                final IAgreement agr = assg[j];
                                if (agr instanceof IServiceLevelAgreement) {
                                    final IServiceLevelAgreement sla = (IServiceLevelAgreement) agr;
                                    if (sla != null) {
                                        final Date finish = DateCalculations.sd_date2java_date(sla.getActualFinish());

                                        if (finish.getTime() >= new Date().getTime()) {
                                            final IService service = service_home.openService(sla.getService().getOID());
                                            if (service != null) {
                                                addToTreeSet(set, service);
                                            }
                                        }
                                    }
                                }
                            } catch (final Exception nre) {
                            }
                        }
                    }
                }
            }

        }

        // add all services for which a sla is open where person is receiver
        final IReceiverPersonsOnAgreement[] ragrs = connection.sd_session().getReceiverPersonsOnAgreementHome()
                .searchOnPerson(person);
        if (ragrs != null) {
            for (int i = 0; i < ragrs.length; i++) {
                try {
                    // This cast is unchecked, so a receiver entry whose agreement is not a service
                    // level agreement throws ClassCastException. The catch below absorbs it, and
                    // the entry is skipped.
                    final IServiceLevelAgreement sla = (IServiceLevelAgreement) ragrs[i].getAgreement();
                    if (sla != null) {
                        final Date finish = DateCalculations.sd_date2java_date(sla.getActualFinish());
                        if (finish.getTime() >= new Date().getTime()) {
                            final IService service = service_home.openService(sla.getService().getOID());
                            if (service != null) {
                                addToTreeSet(set, service);
                            }
                        }
                    }
                } catch (final Exception nre) {
                }
            }
        }

        // add all services for which a sla is open where persons organisation is receiver

        IOrganization org = person.getPersonOrganization();
        final IReceiverOrganizationsOnAgreementHome roag_home = connection.sd_session()
                .getReceiverOrganizationsOnAgreementHome();

        // Climbs the organization chain and queries each level as a receiver until there is no
        // parent. A RuntimeException while reading the parent also ends the climb.
        while (org != null) {
            final IReceiverOrganizationsOnAgreement[] roaga = roag_home.searchOnReceiverOrganization(org);
            if (roaga != null) {
                for (int i = 0; i < roaga.length; i++) {
                    try {
                        final IServiceLevelAgreement sla = (IServiceLevelAgreement) roaga[i].getAgreement();
                        if (sla != null) {
                            final Date finish = DateCalculations.sd_date2java_date(sla.getActualFinish());
                            if (finish.getTime() >= new Date().getTime()) {
                                final IService service = service_home.openService(sla.getService().getOID());
                                if (service != null) {
                                    addToTreeSet(set, service);
                                }
                            }
                        }
                    } catch (final Exception nre) {
                    }
                }
            }
            try {
                org = org.getParentOrganization();
            } catch (final RuntimeException nre) {
                org = null;
            }
        }

        // Copies the set into an array in OID order; the loop's update clause does the copying.
        final IService[] services = new IService[set.size()];
        int i = 0;
        for (final Iterator iter = set.iterator(); iter.hasNext(); services[i++] = (IService) iter.next())
            ;

        return services;
    }

    /**
     * Matches on name. Returns null when nothing matches and the first hit when several share the
     * name.
     */
    IService get(final String code) {
        final IServiceHome service_home = connection.sd_session().getServiceHome();
        final IService[] services = service_home.searchOnName(code);
        if (services == null || services.length <= 0) {
            return null;
        } else {
            return services[0];
        }
    }
}
