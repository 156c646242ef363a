/*
 * Puts one server session behind methods that take and give plain strings. The constructor signs
 * in, then builds the helper beans. Each helper that takes a connection gets this same one, so
 * they all read one session. The create methods open a record from the first template of a kind.
 * The list methods return display texts. The save methods turn each text back into the matching
 * server object, set the fields and save. The remaining methods hand the call to a helper bean
 * unchanged.
 */
package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.interfaces.IConfigurationItem;
import com.hp.itsm.api.interfaces.IFrequentlyAskedQuestionsGroup;
import com.hp.itsm.api.interfaces.IImpact;
import com.hp.itsm.api.interfaces.IIncident;
import com.hp.itsm.api.interfaces.IIncidentCategory;
import com.hp.itsm.api.interfaces.ILocalizableItem;
import com.hp.itsm.api.interfaces.IProblem;
import com.hp.itsm.api.interfaces.IProblemCategory;
import com.hp.itsm.api.interfaces.IServiceCallCategory;
import com.hp.itsm.api.interfaces.IServicecall;
import com.hp.itsm.api.interfaces.IStatusServicecall;
import com.hp.itsm.api.interfaces.ITemplate;
import com.hp.itsm.api.interfaces.ITimeZones;
import com.hp.itsm.api.interfaces.IViewInfo;
import com.hp.itsm.api.interfaces.IWorkorder;

import java.io.Serializable;

/**
 * The client's one entry to the server: signs in, creates the beans and hands each call on to them.
 */
public class SdClientBean implements Serializable {
    private SdClientConnection connection;
    private CurrentUser current_user;
    private DateCalculations date_calc;
    private Locale locale;
    private ServCall serv_call;
    private ServCallCategory serv_call_category;
    private ServCallStatus serv_call_status;
    private Service service;
    private TimeZone time_zone;
    private Workorder workorder;

    /**
     * A refused sign-in throws.
     */
    public SdClientBean(final String server, final String user_name, final String password) {
        // This must run first, because every helper below takes this connection. A refused sign-in
        // throws here, before any helper exists.
        this.connection = new SdClientConnection(server, user_name, password);
        this.current_user = new CurrentUser(this.connection);
        this.date_calc = new DateCalculations();
        this.locale = new Locale();
        this.serv_call = new ServCall(this.connection, this.current_user, this.date_calc);
        this.serv_call_category = new ServCallCategory(this.connection);
        this.serv_call_status = new ServCallStatus(this.connection);
        this.service = new Service(this.connection, this.current_user);
        // TimeZone shares the Locale instance made just above, so it has to be built after it.
        this.time_zone = new TimeZone(this.connection, this.current_user, this.locale);
        this.workorder = new Workorder(this.connection, this.current_user, this.date_calc);
    }

    private ITemplate template(final String kind) throws NoTemplateException {
        // The kind text goes to the server exactly as given, for example "Servicecall" with no
        // space.
        final ITemplate[] templates = this.connection.sd_session().getTemplateHome().searchOnKind(kind);
        // A null or empty result throws NoTemplateException, which the three create methods pass
        // on to their callers.
        if (templates == null || templates.length <= 0)
            throw new NoTemplateException(kind);
        // When a kind has several templates, the first one the server lists wins.
        return templates[0];
    }

    public IIncident create_new_incident() throws NoTemplateException {
        return this.connection.sd_session().getIncidentHome().openNewIncident(template("Incident"));
    }

    public IProblem create_new_problem() throws NoTemplateException {
        return this.connection.sd_session().getProblemHome().openNewProblem(template("Problem"));
    }

    public IServicecall create_new_service_call() throws NoTemplateException {
        return this.connection.sd_session().getServicecallHome().openNewServicecall(template("Servicecall"));
    }

    /**
     * The texts in the order given by SortCode.sortIObject.
     */
    private static String[] texts(final ILocalizableItem[] items) {
        // The caller's array is sorted in place, so the returned texts follow SortCode's order
        // rather than the server's. Equal texts both stay, as with the two Complaint categories in
        // the tests.
        SortCode.sortIObject(items);
        final String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++)
            texts[i] = items[i].getText();
        return texts;
    }

    /**
     * The first item found, or null.
     */
    private static Object first(final Object[] found) {
        // When nothing is found the result is null, and the setters below then leave that field
        // empty. The save test shows this with the unknown category "Praise".
        return found == null || found.length <= 0 ? null : found[0];
    }

    public String[] all_incident_categories() {
        return texts(this.connection.sd_session().getIncidentCategoryHome().findAllIncidentCategory());
    }

    public String[] all_problem_categories() {
        return texts(this.connection.sd_session().getProblemCategoryHome().findAllProblemCategory());
    }

    public String[] all_service_call_categories() {
        return this.serv_call_category.all_service_call_categories();
    }

    public String[] all_impacts() {
        return texts(this.connection.sd_session().getImpactHome().findAllImpact());
    }

    /**
     * The search codes of the current person's configuration items, in SortCode order.
     */
    public String[] all_conf_item_names_for_this_user() {
        // The search asks for items whose user is the current person, read fresh from the session.
        final IConfigurationItem[] items = this.connection.sd_session().getConfigurationItemHome()
                .searchOnUser(this.current_user.person());
        // The items are sorted before their search codes are read, so the names come out in the
        // items' sort order.
        SortCode.sortIObject(items);
        final String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++)
            names[i] = items[i].getSearchcode();
        return names;
    }

    public String[] servicenames_for_which_current_user_has_an_sla() {
        return this.service.servicenames_for_which_current_user_has_an_sla();
    }

    private IImpact impact(final String text) {
        // The impact's text must match exactly; a text that matches nothing gives null.
        return (IImpact) first(this.connection.sd_session().getImpactHome().searchOnText(text));
    }

    private IConfigurationItem conf_item(final String name) {
        return (IConfigurationItem) first(this.connection.sd_session().getConfigurationItemHome().searchOnSearchcode(name));
    }

    /**
     * Saves the incident with the category, configuration item and impact of those texts, and returns its id.
     */
    public int sp_save_incident(final IIncident i, final String category, final String conf_item, final String description,
            final String information, final String impact) {
        // Each lookup needs the exact text, and a text with no match sets that field to null
        // rather than failing.
        i.setCategory((IIncidentCategory) first(this.connection.sd_session().getIncidentCategoryHome().searchOnText(category)));
        i.setConfigurationItem(conf_item(conf_item));
        i.setDescription(description);
        i.setInformation(information);
        i.setImpact(impact(impact));
        // getID is read after save. With the sample data the save assigns the id, one above the
        // highest of that kind, so the first incident gets 1.
        i.save();
        return i.getID().intValue();
    }

    public int sp_save_problem(final IProblem p, final String category, final String description, final String information,
            final String impact) {
        // Unlike incidents and service calls, a problem gets no configuration item.
        p.setCategory((IProblemCategory) first(this.connection.sd_session().getProblemCategoryHome().searchOnText(category)));
        p.setDescription(description);
        p.setInformation(information);
        p.setImpact(impact(impact));
        p.save();
        return p.getID().intValue();
    }

    public int eu_save_service_call(final IServicecall sc, final String category, final String service_name,
            final String impact, final String conf_item, final String description, final String information) {
        // Category and service are found through the helper beans, while impact and item use the
        // lookups in this class. Any of them that finds nothing leaves null: the test saves
        // "Praise", a null service, "Huge" and "PC-NONE" and gets four empty fields.
        sc.setCategory(this.serv_call_category.get(category));
        sc.setService(this.service.get(service_name));
        sc.setImpact(impact(impact));
        sc.setConfigurationItem(conf_item(conf_item));
        sc.setDescription(description);
        sc.setInformation(information);
        sc.save();
        return sc.getID().intValue();
    }

    public IServiceCallCategory service_call_category(final String text) {
        return this.serv_call_category.get(text);
    }

    public String[] all_service_call_statuses() {
        return this.serv_call_status.all_status();
    }

    public IStatusServicecall service_call_status(final String text) {
        return this.serv_call_status.get(text);
    }

    public IFrequentlyAskedQuestionsGroup[] faq_roots() {
        // These are the top of the FAQ group tree. faq_sub_categories_of and faqs_in_category walk
        // down from them.
        return this.serv_call.faq_lst_roots();
    }

    public IFrequentlyAskedQuestionsGroup[] faq_sub_categories_of(final IFrequentlyAskedQuestionsGroup parent) {
        return this.serv_call.sub_categories_of(parent);
    }

    public IServicecall[] faqs_in_category(final IFrequentlyAskedQuestionsGroup group) {
        return this.serv_call.faqs_in_category(group);
    }

    /**
     * A null category searches every FAQ; no text and no solution give all of them.
     */
    public IServicecall[] all_faqs_under_category(final IFrequentlyAskedQuestionsGroup category, final String text,
            final String solution) {
        return this.serv_call.all_faqs_under_category(category, text, solution);
    }

    public IServicecall[] servicecalls_in_view(final IViewInfo view) {
        return this.serv_call.servicecalls_in_view(view);
    }

    public IWorkorder[] workorders_in_view(final IViewInfo view) {
        return this.workorder.workorders_in_view(view);
    }

    public String[] all_timezones() {
        return this.time_zone.all_timezones();
    }

    public ITimeZones current_timezone() {
        return this.time_zone.current_timezone();
    }

    public String current_timezone_name() {
        return this.time_zone.current_timezone_name();
    }

    public double timezone_offset() {
        return this.time_zone.timezone_offset();
    }

    public java.util.TimeZone current_tz_instance() {
        return this.time_zone.current_tz_instance();
    }

    /**
     * In the tests, a code that two zones share (GMT) or that no zone has (UTC) leaves no current
     * zone.
     */
    public void set_timezone(final String code) {
        this.time_zone.set_timezone(code);
    }

    /**
     * This overload selects the zone by oid instead of by its code.
     */
    public void set_timezone(final Long oid) {
        this.time_zone.set_timezone(oid);
    }
}
