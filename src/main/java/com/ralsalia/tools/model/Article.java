/*
 * Holds one article's text fields and a list of child items. It implements the empty Displayable
 * interface. Each instance starts with its own empty children list. Replacing the list empties the
 * old one, so earlier references to it see no items.
 */
package com.ralsalia.tools.model;

import java.util.ArrayList;
import java.util.List;

public class Article implements Displayable {
    private String title;
    private String subtitle;
    private String author;
    private String tag;
    private String source;
    private String date;
    private String category;
    private String note;
    private List children = new ArrayList();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setChildren(List children) {
        // Clears the previous list before replacing it, unless the same list is passed back. A
        // caller holding the old list from getChildren will find it empty. Passing null clears the
        // old list and leaves children null.
        if (this.children != null && this.children != children) this.children.clear();
        this.children = children;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getDate() {
        return this.date;
    }

    public String getSource() {
        return this.source;
    }

    public String getCategory() {
        return this.category;
    }

    public List getChildren() {
        return this.children;
    }

    public String getTag() {
        return this.tag;
    }
}
