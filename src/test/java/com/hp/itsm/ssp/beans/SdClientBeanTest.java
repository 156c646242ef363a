/*
 * Runs SdClientBean against the sample data file, signed in as ann, or as bob in one test. The
 * tests cover the SLA service list, the category and status lookups, the FAQ tree and search, the
 * contents of a view, time zone handling and the empty fields a save leaves. Every expected name
 * and oid comes from that data file, so a change to the file means changing these lists.
 */
package com.hp.itsm.ssp.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.ifc.api.IApiEntity;
import com.hp.itsm.api.interfaces.IFrequentlyAskedQuestionsGroup;
import com.hp.itsm.api.interfaces.IServicecall;
import com.hp.itsm.api.interfaces.IViewInfo;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SdClientBeanTest {
    static final String DATA = "stubs/sample.data";

    /**
     * JUnit 5 makes a new instance for each test method, so each test gets a new bean. This
     * matters because the time zone test changes the bean's zone.
     */
    private final SdClientBean ann = new SdClientBean(DATA, "ann", "ann");

    /**
     * Turns entities into oids, kept in the order returned, so assertions compare plain lists.
     */
    private static List<Long> oids(final IApiEntity[] entities) {
        final List<Long> oids = new ArrayList<>();
        for (final IApiEntity entity : entities)
            oids.add(entity.oid());
        return oids;
    }

    @Test
    void services_of_open_slas_come_once_from_the_four_paths_unblocked_in_oid_order() {
        // Mail as assignee and again through workgroup Desktop, Network access through workgroup Network,
        // Printing as receiver, Backup through her organization, VPN through its parent. Legacy ERP is
        // blocked, Telephony's SLAs on all four paths are ended, Hosting's workgroup is not hers.
        assertArrayEquals(new String[] {"Mail", "Network access", "Printing", "Backup", "VPN"},
                this.ann.servicenames_for_which_current_user_has_an_sla());
    }

    @Test
    void an_end_user_reaches_no_sla_as_assignee() {
        // Bob is the assignee of an open SLA of Network access; only his organization's parent counts.
        assertArrayEquals(new String[] {"VPN"},
                new SdClientBean(DATA, "bob", "bob").servicenames_for_which_current_user_has_an_sla());
    }

    @Test
    void service_call_categories_and_statuses_are_sorted_and_found_by_text() {
        // Complaint appears twice because two categories share the text. Both are kept, sorted by
        // text.
        assertArrayEquals(new String[] {"Complaint", "Complaint", "Information", "Request"},
                this.ann.all_service_call_categories());
        // Of the two Complaint categories, get returns the one with oid 122. A text with no match
        // gives null.
        assertEquals(122L, this.ann.service_call_category("Complaint").getOID());
        assertNull(this.ann.service_call_category("Praise"));
        // Open, In progress, Closed is not alphabetical, so statuses follow their own key from
        // SortCode and not their text.
        assertArrayEquals(new String[] {"Open", "In progress", "Closed"}, this.ann.all_service_call_statuses());
        assertEquals(131L, this.ann.service_call_status("Closed").getOID());
        assertNull(this.ann.service_call_status("Lost"));
    }

    @Test
    void faq_groups_hold_sub_groups_and_faq_calls() {
        final IFrequentlyAskedQuestionsGroup[] roots = this.ann.faq_roots();
        assertEquals(List.of(201L, 204L), oids(roots));
        final IFrequentlyAskedQuestionsGroup[] printers = this.ann.faq_sub_categories_of(roots[0]);
        assertEquals(List.of(202L), oids(printers));
        // Printers is the first child of Hardware, and its only FAQ is call 702.
        assertEquals(List.of(702L), oids(this.ann.faqs_in_category(printers[0])));
        // 702 has it in its description, 703 in its information; 706 is no FAQ. Laser printers, a leaf,
        // has no children array.
        assertEquals(List.of(702L, 703L), oids(this.ann.all_faqs_under_category(printers[0], "Printer", null)));
    }

    @Test
    void faq_search_merges_the_whole_subtree_without_duplicates() {
        final IFrequentlyAskedQuestionsGroup hardware = this.ann.faq_roots()[0];
        // 702 has "jams" in both description and information.
        assertEquals(List.of(702L), oids(this.ann.all_faqs_under_category(hardware, "jams", null)));
        // A solution-only search across the Hardware subtree finds 701 and 703. Empty strings
        // below act like no filter.
        assertEquals(List.of(701L, 703L), oids(this.ann.all_faqs_under_category(hardware, null, "Replace")));
        assertEquals(List.of(701L, 702L, 703L), oids(this.ann.all_faqs_under_category(hardware, "", "")));
        // A null category searches every FAQ, so Mail is found in 704 outside Hardware.
        assertEquals(List.of(704L), oids(this.ann.all_faqs_under_category(null, "Mail", null)));
        assertEquals(List.of(701L, 702L, 703L, 704L), oids(this.ann.all_faqs_under_category(null, null, null)));
    }

    @Test
    void a_view_holds_its_service_calls_and_work_orders() {
        // IViewInfo is written as a lambda here, so it has one abstract method. View 901 selects
        // service call 705 and work order 801.
        final IViewInfo network_queue = () -> 901L;
        assertEquals(List.of(705L), oids(this.ann.servicecalls_in_view(network_queue)));
        assertEquals(List.of(801L), oids(this.ann.workorders_in_view(network_queue)));
    }

    @Test
    void the_time_zone_comes_from_the_account_and_is_set_by_one_matching_code_or_by_oid() {
        // GMT is listed twice, which is why set_timezone("GMT") below matches two zones and leaves
        // none set.
        assertArrayEquals(new String[] {"CET", "IST", "GMT", "GMT"}, this.ann.all_timezones());
        assertEquals("CET", this.ann.current_timezone_name());
        // The offset is in hours, and CET gives 1.0.
        assertEquals(1.0, this.ann.timezone_offset());
        this.ann.set_timezone("IST");
        // IST's raw offset is 5.5 hours in milliseconds: 5.5 × 3600000 = 19800000.
        assertEquals(5.5 * 3600000, this.ann.current_tz_instance().getRawOffset());
        this.ann.set_timezone("GMT");
        assertNull(this.ann.current_timezone());
        assertNull(this.ann.current_tz_instance());
        // IST is set first so that the unknown code after it visibly clears a zone that was set.
        this.ann.set_timezone("IST");
        this.ann.set_timezone("UTC");
        assertNull(this.ann.current_timezone_name());
        // Oid 301 is CET in the data file.
        this.ann.set_timezone(301L);
        assertEquals("CET", this.ann.current_tz_instance().getID());
    }

    @Test
    void daylight_saving_runs_from_the_last_sunday_of_march_to_the_last_of_october() {
        // A fresh bean, so this is ann's CET zone without any set_timezone call.
        final java.util.TimeZone cet = this.ann.current_tz_instance();
        // Each pair checks one minute before and one after 01:00 UTC on a switch day. The offset
        // goes from one hour to two in spring and back in autumn.
        assertEquals(3600000, cet.getOffset(Instant.parse("2026-03-29T00:59:00Z").toEpochMilli()));
        assertEquals(7200000, cet.getOffset(Instant.parse("2026-03-29T01:01:00Z").toEpochMilli()));
        assertEquals(7200000, cet.getOffset(Instant.parse("2026-10-25T00:59:00Z").toEpochMilli()));
        assertEquals(3600000, cet.getOffset(Instant.parse("2026-10-25T01:01:00Z").toEpochMilli()));
    }

    @Test
    void a_save_leaves_empty_what_no_text_matches_and_gives_the_next_id() throws NoTemplateException {
        final IServicecall call = this.ann.create_new_service_call();
        // 7 is one above the highest service call id in the data file.
        assertEquals(7, this.ann.eu_save_service_call(call, "Praise", null, "Huge", "PC-NONE", "d", "i"));
        assertNull(call.getCategory());
        assertNull(call.getService());
        assertNull(call.getImpact());
        assertNull(call.getConfigurationItem());
    }
}
