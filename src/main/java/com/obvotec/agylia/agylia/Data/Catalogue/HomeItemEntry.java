package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmObject;

/**
 * One entry of a home row: a fixed entry from the config, or a catalogue item made into one
 * (CatalogueItem.ToHomeItemEntry). action is what a tap performs, e.g. "ce://<item id>".
 * priorityOrder, created and modified are the keys a row can be sorted by.
 */
public class HomeItemEntry extends RealmObject {

    private String ref;
    private String title = "";
    private String image;
    private String detail = "";
    private String action = "";
    private int priorityOrder;
    private String created;
    private String modified;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getPriorityOrder() {
        return priorityOrder;
    }

    public void setPriorityOrder(int priorityOrder) {
        this.priorityOrder = priorityOrder;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
