/*
 * Pairs a MessagingFilters.Filter with a flag for whether an action button shows; both can be
 * changed through setters.
 */
package com.quabeto.talklife.model;

import app.shared.main.messaging.ui.list.MessagingFilters;

/**
 * An item representing a header section filter
 */
public class MessagingSectionHeader {
    public boolean isShowActionButton;
    public MessagingFilters.Filter filter;

    /**
     * The argument order, filter first and then the flag, differs from the order in which the
     * fields are assigned; both are stored as given, without null checks.
     */
    public MessagingSectionHeader(MessagingFilters.Filter filter, boolean isShowActionButton) {
        this.isShowActionButton = isShowActionButton;
        this.filter = filter;
    }

    public MessagingFilters.Filter getFilter() {
        return filter;
    }

    public boolean isShowActionButton() {
        return isShowActionButton;
    }

    public void setFilter(MessagingFilters.Filter filter) {
        this.filter = filter;
    }

    public void setShowActionButton(boolean showActionButton) {
        isShowActionButton = showActionButton;
    }

}
