/*
 * Checks SortCode.sortIObject for ten code types. For each type, three proxies are sorted. Two of
 * them share one key and the third has a larger one. The expected order proves that the key
 * decides first and the oid breaks ties.
 */
package com.hp.itsm.ssp.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.itsm.api.interfaces.ICategory;
import com.hp.itsm.api.interfaces.IConfigurationItem;
import com.hp.itsm.api.interfaces.IHistoryLine;
import com.hp.itsm.api.interfaces.IImpact;
import com.hp.itsm.api.interfaces.IObject;
import com.hp.itsm.api.interfaces.IOrganization;
import com.hp.itsm.api.interfaces.IPerson;
import com.hp.itsm.api.interfaces.IPriority;
import com.hp.itsm.api.interfaces.IRegistration;
import com.hp.itsm.api.interfaces.IService;
import com.hp.itsm.api.interfaces.IStatus;
import com.hp.itsm.api.interfaces.IWorkgroup;

import java.lang.reflect.Proxy;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortCodeTest {
    /**
     * A code of that type and oid whose other getters all give key.
     */
    private static IObject code(final Class<?> type, final long oid, final Object key) {
        // The proxy answers every getter with the key, so the test does not need to know which
        // getter each type sorts by.
        return (IObject) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getName().equals("getOID") ? Long.valueOf(oid) : key);
    }

    @Test
    void each_kind_sorts_by_its_own_key_and_ties_by_oid() {
        // Registrations compare by a calendar. The later one is the larger key, just as "B" and 2
        // are for the other types.
        final IRegistration earlier = () -> new GregorianCalendar(2026, 0, 1);
        final IRegistration later = () -> new GregorianCalendar(2026, 5, 1);
        final Object[][] kinds = {{ICategory.class, "B", "A"}, {IStatus.class, 2, 1}, {IImpact.class, 2, 1},
                {IPriority.class, 2, 1}, {IConfigurationItem.class, "B", "A"}, {IService.class, "B", "A"},
                {IHistoryLine.class, later, earlier}, {IPerson.class, "B", "A"}, {IOrganization.class, "B", "A"},
                {IWorkgroup.class, "B", "A"}};
        for (final Object[] kind : kinds) {
            final Class<?> type = (Class<?>) kind[0];
            // Oid 1 holds the larger key, and oids 3 and 2 share the smaller one. Sorting must
            // give 2, 3, 1: key ascending, and the tie broken by ascending oid.
            final IObject[] codes = {code(type, 1, kind[1]), code(type, 3, kind[2]), code(type, 2, kind[2])};
            SortCode.sortIObject(codes);
            // The simple type name labels a failure, so the message names the kind that sorted
            // wrongly.
            assertEquals(List.of(2L, 3L, 1L), List.of(codes[0].getOID(), codes[1].getOID(), codes[2].getOID()),
                    type.getSimpleName());
        }
    }
}
