/*
 * Reads service call categories through the connection's session. all_service_call_categories
 * returns the text of every category after ordering them with SortCode.sortIObject, and get looks
 * one up by its text.
 */
package com.hp.itsm.ssp.beans;

import com.hp.itsm.api.interfaces.ILocalizableItem;
import com.hp.itsm.api.interfaces.IServiceCallCategory;
import com.hp.itsm.api.interfaces.IServiceCallCategoryHome;

import java.io.Serializable;

public class ServCallCategory implements Serializable {
    private SdClientConnection connection;

    ServCallCategory(final SdClientConnection connection) {
        this.connection = connection;
    }

    /**
     * The array is sorted in place before the texts are copied, so the names come out in SortCode
     * order. An empty find result gives an empty array, because sortIObject skips empty input.
     */
    String[] all_service_call_categories() {
        final IServiceCallCategoryHome category_home = this.connection.sd_session().getServiceCallCategoryHome();
        final IServiceCallCategory[] categories = category_home.findAllServiceCallCategory();
        SortCode.sortIObject(categories);
        final String[] categorie_names = new String[categories.length];

        for (int i = 0; i < categories.length; i++)
            categorie_names[i] = categories[i].getText();

        return categorie_names;
    }

    /**
     * Despite the parameter name, the match runs on text through searchOnText. Returns null when
     * nothing matches and the first hit when several do.
     */
    IServiceCallCategory get(final String code) {
        final IServiceCallCategoryHome category_home = this.connection.sd_session().getServiceCallCategoryHome();
        final ILocalizableItem[] categories = category_home.searchOnText(code);

        if (categories == null || categories.length <= 0)
            return null;
        else
            return (IServiceCallCategory) categories[0];

    }
}
