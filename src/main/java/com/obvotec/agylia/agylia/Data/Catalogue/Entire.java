package com.obvotec.agylia.agylia.Data.Catalogue;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One entry of a curriculum: the item it points to and what must be completed before it opens.
 * parent is the id of the curriculum, set when the catalogue is stored.
 */
public class Entire extends RealmObject implements Serializable {

    @SerializedName(value = "ItemId", alternate = {"itemId"})
    private String itemId;
    private String parent;
    @SerializedName(value = "PrerequisiteIDs", alternate = {"prerequisiteIDs"})
    private RealmList<String> prerequisiteIDs = new RealmList<>();
    /** "MustPass" or "MustComplete". */
    @SerializedName(value = "CompletionMode", alternate = {"completionMode"})
    private String completionMode;
    @SerializedName(value = "RequiredPrereqCount", alternate = {"requiredPrereqCount"})
    private int requiredPrereqCount;
    @SerializedName(value = "Index", alternate = {"index"})
    private int index;

    public String getItemId() {
        return itemId;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public RealmList<String> getPrerequisiteIDs() {
        return prerequisiteIDs;
    }

    public String getCompletionMode() {
        return completionMode;
    }

    public int getRequiredPrereqCount() {
        return requiredPrereqCount;
    }

    public int getIndex() {
        return index;
    }
}
