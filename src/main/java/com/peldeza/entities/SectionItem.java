/*
 * Holds a title and a section label as a HistoryItem; the section is "ITEM" unless the second
 * constructor or setSection replaces it.
 */
package com.peldeza.entities;

import unnamed.HistoryItem;

public class SectionItem implements HistoryItem {
    public String section = "ITEM";

    public final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public SectionItem(String title, String section) {
        this.title = title;
        this.section = section;
    }

    @Override
    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
