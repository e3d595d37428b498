/*
 * Maps a catalogue category from JSON, accepting capitalised or camel-case keys, and stores it in
 * Realm under primaryKey.
 */
package com.obvotec.agylia.agylia.Data.Catalogue;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A catalogue category. CatalogueItem.categories holds category ids; primaryKey is copied from the
 * id before the catalogue is stored.
 */
public class Category extends RealmObject {

    /**
     * Realm identifies a category by this key, so two categories with the same copied id become
     * one stored record.
     */
    @PrimaryKey
    private String primaryKey;
    /**
     * Gson accepts "Id" or "id"; if both appear, the last one read wins.
     */
    @SerializedName(value = "Id", alternate = {"id"})
    private String id;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "ShowInCatalogue", alternate = {"showInCatalogue"})
    private boolean showInCatalogue;
    @SerializedName(value = "Index", alternate = {"index"})
    private int index;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
