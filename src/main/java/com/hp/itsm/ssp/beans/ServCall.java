/*
 * Queries service calls and the FAQ group tree through the session held by the connection. FAQ
 * lookups walk the group hierarchy: sub_categories_of keeps only the FAQ groups among a group's
 * children, all_subgroups_of collects a group and every group below it, and
 * all_faqs_under_category runs the searches of all_faqs_exactly_in_category once for each
 * collected group. Results gather in a TreeSet ordered by object id. A call found by several
 * searches or under several groups therefore appears once, and the final array comes out in id
 * order.
 */
package com.hp.itsm.ssp.beans;

import com.hp.ifc.api.IApiEntity;
import com.hp.itsm.api.interfaces.ICodeHierarchical;
import com.hp.itsm.api.interfaces.IFrequentlyAskedQuestionsGroup;
import com.hp.itsm.api.interfaces.IFrequentlyAskedQuestionsGroupHome;
import com.hp.itsm.api.interfaces.IFrequentlyAskedQuestionsGroupWhere;
import com.hp.itsm.api.interfaces.IServicecall;
import com.hp.itsm.api.interfaces.IServicecallHome;
import com.hp.itsm.api.interfaces.IServicecallWhere;
import com.hp.itsm.api.interfaces.IViewInfo;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

class ServCall implements Serializable {
    /**
     * Orders entities by oid(), so a TreeSet built with this comparator keeps one element per
     * object id. Both sets in this class use it, and that is what merges duplicates found by
     * separate searches. Anything that is not an IApiEntity fails the cast with
     * ClassCastException.
     */
    private Comparator comp = new Comparator() {
        public int compare(final Object arg0, final Object arg1) {
            final IApiEntity e1 = (IApiEntity) arg0;
            final IApiEntity e2 = (IApiEntity) arg1;
            return e1.oid().compareTo(e2.oid());
        }
    };

    private SdClientConnection connection;
    private CurrentUser current_user;
    private DateCalculations date_calc;

    ServCall(final SdClientConnection connection, final CurrentUser current_user, final DateCalculations date_calc) {
        this.connection = connection;
        this.date_calc = date_calc;
        this.current_user = current_user;
    }

    /**
     * The home does the selection by the view's oid; the array it returns is passed through
     * unchanged.
     */
    IServicecall[] servicecalls_in_view(final IViewInfo iv) {
        final IServicecallHome servicecall_home = this.connection.sd_session().getServicecallHome();

        return servicecall_home.findServicecall(iv.oid());
    }

    IFrequentlyAskedQuestionsGroup[] faq_lst_roots() {
        final IFrequentlyAskedQuestionsGroupHome faq_home = this.connection.sd_session()
                .getFrequentlyAskedQuestionsGroupHome();
        // Root FAQ groups are those whose parent code is null, so the only criterion set on this
        // where object is a null parent.
        final IFrequentlyAskedQuestionsGroupWhere where = faq_home.createFrequentlyAskedQuestionsGroupWhere();
        where.addCriteriumOnParentCode(null);
        return faq_home.findFrequentlyAskedQuestionsGroup(where);
    }

    IServicecall[] faqs_in_category(final IFrequentlyAskedQuestionsGroup group) {
        return group.getServicecall_FrequentlyAskedQuestionsGroup();
    }

    /**
     * Makes two passes over the children: the first counts FAQ groups so the array can be sized
     * exactly, and the second fills it, dropping other ICodeHierarchical kinds. For example,
     * children [faqA, other, faqB] give the length-2 array [faqA, faqB]. Returns null rather than
     * an empty array when the parent reports no children, so callers must check for null.
     */
    IFrequentlyAskedQuestionsGroup[] sub_categories_of(final IFrequentlyAskedQuestionsGroup parent) {
        int size = 0;
        final ICodeHierarchical[] children = parent.getChildren();
        if (children == null) {
            return null;
        }
        for (int i = 0; i < children.length; i++)
            if (children[i] instanceof IFrequentlyAskedQuestionsGroup)
                size++;

        final IFrequentlyAskedQuestionsGroup[] result = new IFrequentlyAskedQuestionsGroup[size];
        int cnt = 0;
        for (int i = 0; i < children.length; i++)
            if (children[i] instanceof IFrequentlyAskedQuestionsGroup)
                result[cnt++] = (IFrequentlyAskedQuestionsGroup) children[i];
        return result;
    }

    /**
     * Walks the tree breadth-first from group. The queue holds groups still to visit, and the
     * result set doubles as the visited set, so a group reached twice, or through a cycle, is
     * expanded only once. The start group itself is included in the result.
     */
    private TreeSet all_subgroups_of(final IFrequentlyAskedQuestionsGroup group) {
        final LinkedList to_do = new LinkedList();
        final TreeSet result = new TreeSet(this.comp);
        to_do.add(group);

        while (to_do.size() > 0) {
            final IFrequentlyAskedQuestionsGroup subj = (IFrequentlyAskedQuestionsGroup) to_do.removeFirst();
            // Equality here comes from the oid comparator, so a second object with the same id
            // counts as already visited.
            if (result.contains(subj))
                continue;

            final IFrequentlyAskedQuestionsGroup[] children = sub_categories_of(subj);
            result.add(subj);

            // The null check covers groups for which sub_categories_of returns null.
            for (int j = 0; (children != null) && (j < children.length); j++)
                to_do.add(children[j]);

        }

        return result;
    }

    /**
     * Adds to result every FAQ service call filed exactly under category, or under any category
     * when it is null, that matches the search strings. Nothing is removed from result, so
     * repeated calls accumulate. Text runs two queries, one on description and one on information,
     * which together act as an OR. Solution runs a third query on the solution field. The lists
     * are unioned, not intersected: text x with solution y adds calls with x in description or
     * information plus calls with y in solution.
     */
    void all_faqs_exactly_in_category(final TreeSet result, final IFrequentlyAskedQuestionsGroup category, final String text,
            final String solution) {
        final IServicecallHome sc_home = this.connection.sd_session().getServicecallHome();
        IServicecall[] list_desc = null;
        IServicecall[] list_info = null;
        IServicecall[] list_sol = null;

        if ((text != null) && (text.length() > 0)) {
            final IServicecallWhere sc_where = sc_home.createServicecallWhere();
            final IServicecallWhere sc_where2 = sc_home.createServicecallWhere();
            sc_where.addCriteriumOnFrequentlyAskedQuestion(new Boolean(true));
            sc_where2.addCriteriumOnFrequentlyAskedQuestion(new Boolean(true));
            sc_where.addContainCriteriumOnDescription(text);
            sc_where2.addContainCriteriumOnInformation(text);
            if (category != null) {
                sc_where.addCriteriumOnFrequentlyAskedQuestionsGroup(category);
                sc_where2.addCriteriumOnFrequentlyAskedQuestionsGroup(category);
            }
            list_desc = sc_home.findServicecall(sc_where);
            list_info = sc_home.findServicecall(sc_where2);
        }

        if ((solution != null) && (solution.length() > 0)) {
            final IServicecallWhere sc_where = sc_home.createServicecallWhere();
            sc_where.addCriteriumOnFrequentlyAskedQuestion(new Boolean(true));
            sc_where.addContainCriteriumOnSolution(solution);
            if (category != null) {
                sc_where.addCriteriumOnFrequentlyAskedQuestionsGroup(category);
            }
            list_sol = sc_home.findServicecall(sc_where);
        }

        // Reached only when both strings are null or empty, so this list_desc never overwrites the
        // result of a text query. It lists every FAQ in the category.
        if (((text == null) || (text.length() == 0)) && ((solution == null) || (solution.length() == 0))) {
            final IServicecallWhere sc_where = sc_home.createServicecallWhere();
            sc_where.addCriteriumOnFrequentlyAskedQuestion(new Boolean(true));
            if (category != null) {
                sc_where.addCriteriumOnFrequentlyAskedQuestionsGroup(category);
            }
            list_desc = sc_home.findServicecall(sc_where);
        }

        // The set's oid comparator merges duplicates, so a call matched on both description and
        // information is added once.
        for (int i = 0; (list_desc != null) && (i < list_desc.length); i++)
            result.add(list_desc[i]);
        for (int i = 0; (list_info != null) && (i < list_info.length); i++)
            result.add(list_info[i]);
        for (int i = 0; (list_sol != null) && (i < list_sol.length); i++)
            result.add(list_sol[i]);
    }

    /**
     * Collects the FAQ calls under category and all of its descendant groups, or across all FAQs
     * when category is null. One set is shared by every group searched, so a call reached through
     * several groups is returned once. The array is sized to the set and filled in oid order.
     */
    IServicecall[] all_faqs_under_category(final IFrequentlyAskedQuestionsGroup category, final String text,
            final String solution) {
        final TreeSet faq_list = new TreeSet(this.comp);

        if (category == null) {
            all_faqs_exactly_in_category(faq_list, null, text, solution);
        } else {
            final TreeSet categories = all_subgroups_of(category);

            for (final Iterator iter = categories.iterator(); iter.hasNext();) {
                final IFrequentlyAskedQuestionsGroup faq_group = (IFrequentlyAskedQuestionsGroup) iter.next();
                all_faqs_exactly_in_category(faq_list, faq_group, text, solution);
            }
        }

        int cnt = 0;
        final IServicecall[] faqs = new IServicecall[faq_list.size()];
        // The loop body is empty; the update clause reads the next element and stores it.
        for (final Iterator iter = faq_list.iterator(); iter.hasNext(); faqs[cnt++] = (IServicecall) iter.next())
            ;

        return faqs;
    }
}
