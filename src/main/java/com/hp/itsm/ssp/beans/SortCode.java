/*
 * Sorts an array of service desk objects in place with a single comparator that takes its sort key
 * from the runtime type of the first argument. Categories sort by text; statuses, impacts and
 * priorities by ordering; configuration items by search code; services, persons and workgroups by
 * name; organizations by name1; and history lines by registration creation time. Ties fall back to
 * OID order, so equal keys still sort the same way every time. The second argument is cast to the
 * first argument's type, so the array is expected to hold one kind of object.
 */
package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.interfaces.ICategory;
import com.hp.itsm.api.interfaces.IConfigurationItem;
import com.hp.itsm.api.interfaces.IHistoryLine;
import com.hp.itsm.api.interfaces.IImpact;
import com.hp.itsm.api.interfaces.IObject;
import com.hp.itsm.api.interfaces.IOrganization;
import com.hp.itsm.api.interfaces.IPerson;
import com.hp.itsm.api.interfaces.IPriority;
import com.hp.itsm.api.interfaces.IService;
import com.hp.itsm.api.interfaces.IStatus;
import com.hp.itsm.api.interfaces.IWorkgroup;

import java.util.Arrays;
import java.util.Comparator;

public class SortCode {
    /**
     * Leaves a null or empty array untouched. Otherwise Arrays.sort reorders the caller's array
     * directly, and nothing is returned.
     */
    public static void sortIObject(final IObject[] unsorted_codes) {
        final Comparator cmp = new Comparator() {
            public int compare(Object obj1, Object obj2) {
                int result = 0;
                IObject cd1 = (IObject) obj1;
                IObject cd2 = (IObject) obj2;
                // Both OIDs default to 0, so for a type no branch matches the comparison returns
                // 0. Arrays.sort is stable for objects, so such elements keep their input order.
                Long l1 = new Long(0);
                Long l2 = new Long(0);

                // Only the first argument's type is tested, and the branches are checked in order.
                // An object implementing several of these interfaces is therefore sorted by the
                // first branch it matches.
                if (cd1 instanceof ICategory) {
                    final ICategory cat1 = (ICategory) cd1;
                    final ICategory cat2 = (ICategory) cd2;
                    l1 = cat1.getOID();
                    l2 = cat2.getOID();
                    result = cat1.getText().compareTo(cat2.getText());
                } else if (cd1 instanceof IStatus) {
                    final IStatus status1 = (IStatus) cd1;
                    final IStatus status2 = (IStatus) cd2;
                    l1 = status1.getOID();
                    l2 = status2.getOID();
                    result = status1.getOrdering().compareTo(status2.getOrdering());
                } else if (cd1 instanceof IImpact) {
                    final IImpact impact1 = (IImpact) cd1;
                    final IImpact impact2 = (IImpact) cd2;
                    l1 = impact1.getOID();
                    l2 = impact2.getOID();
                    result = impact1.getOrdering().compareTo(impact2.getOrdering());
                } else if (cd1 instanceof IPriority) {
                    final IPriority prio1 = (IPriority) cd1;
                    final IPriority prio2 = (IPriority) cd2;
                    l1 = prio1.getOID();
                    l2 = prio2.getOID();
                    result = prio1.getOrdering().compareTo(prio2.getOrdering());
                }

                else if (cd1 instanceof IConfigurationItem) {
                    final IConfigurationItem ci1 = (IConfigurationItem) cd1;
                    final IConfigurationItem ci2 = (IConfigurationItem) cd2;
                    l1 = ci1.getOID();
                    l2 = ci2.getOID();
                    result = ci1.getSearchcode().compareTo(ci2.getSearchcode());
                }

                else if (cd1 instanceof IService) {
                    final IService service1 = (IService) cd1;
                    final IService service2 = (IService) cd2;
                    l1 = service1.getOID();
                    l2 = service2.getOID();
                    result = service1.getName().compareTo(service2.getName());
                } else if (cd1 instanceof IHistoryLine) {
                    final IHistoryLine h1 = (IHistoryLine) cd1;
                    final IHistoryLine h2 = (IHistoryLine) cd2;
                    l1 = h1.getOID();
                    l2 = h2.getOID();
                    result = h1.getRegistration().getCreated().compareTo(h2.getRegistration().getCreated());
                } else if (cd1 instanceof IPerson) {
                    final IPerson p1 = (IPerson) cd1;
                    final IPerson p2 = (IPerson) cd2;
                    l1 = p1.getOID();
                    l2 = p2.getOID();
                    result = p1.getName().compareTo(p2.getName());
                } else if (cd1 instanceof IOrganization) {
                    final IOrganization o1 = (IOrganization) cd1;
                    final IOrganization o2 = (IOrganization) cd2;
                    l1 = o1.getOID();
                    l2 = o2.getOID();
                    result = o1.getName1().compareTo(o2.getName1());
                } else if (cd1 instanceof IWorkgroup) {
                    final IWorkgroup w1 = (IWorkgroup) cd1;
                    final IWorkgroup w2 = (IWorkgroup) cd2;
                    l1 = w1.getOID();
                    l2 = w2.getOID();
                    result = w1.getName().compareTo(w2.getName());
                }

                // The OID breaks ties. For example, two statuses both with ordering 3 and OIDs 17
                // and 12 sort as 12, then 17.
                if (result == 0)
                    return l1.compareTo(l2);
                else
                    return result;

            }
        };

        if (unsorted_codes != null && unsorted_codes.length > 0) {
            Arrays.sort(unsorted_codes, cmp);
        }

    }
}
