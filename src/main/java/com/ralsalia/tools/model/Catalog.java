/*
 * Holds a catalog's code, name, description and its items. Each instance starts with an empty
 * items list.
 */
package com.ralsalia.tools.model;

import java.util.ArrayList;
import java.util.List;

public class Catalog {
    private String code;
    private String name;
    private String description;
    private List items = new ArrayList();

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setItems(List items) {
        // The same replacement rule as Article.setChildren: the previous list is cleared unless
        // the same instance is passed again, and null leaves items null.
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
    }

    public String getName() {
        return this.name;
    }

    public List getItems() {
        return this.items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
