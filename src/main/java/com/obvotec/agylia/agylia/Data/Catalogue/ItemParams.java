package com.obvotec.agylia.agylia.Data.Catalogue;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An item's per-platform settings. Every instance gets its own key, so the settings of one item
 * never replace another's when the catalogue is stored.
 */
public class ItemParams extends RealmObject implements Serializable {

    @PrimaryKey
    private String primaryKey = UUID.randomUUID().toString();
    /** "Hide" hides the item in this app. */
    @SerializedName(value = "PhoneApp", alternate = {"phoneApp"})
    private String phoneApp;

    public String getPhoneApp() {
        return phoneApp;
    }
}
