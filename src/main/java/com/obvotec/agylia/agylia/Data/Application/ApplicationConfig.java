package com.obvotec.agylia.agylia.Data.Application;

import com.obvotec.agylia.agylia.Data.Catalogue.HomeItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The app's layout, read from the consul "config" key. There is one per app, so the key is fixed
 * and storing a new config replaces the old one.
 */
public class ApplicationConfig extends RealmObject {

    @PrimaryKey
    private String primaryKey = "config";
    private RealmList<HomeTileSet> tiles;
    private RealmList<String> tabs = new RealmList<>();
    private RealmList<HomeItem> items;
    private boolean editProfile;
    private boolean shadowCards;
    /** Null when the config does not say, which shows every tile. */
    private Boolean showEmptyTiles;
    private Boolean showCPD;
    private Boolean showCerts;
    private boolean showApprovals;

    public RealmList<HomeTileSet> getTiles() {
        return tiles;
    }

    public RealmList<String> getTabs() {
        return tabs;
    }

    public RealmList<HomeItem> getItems() {
        return items;
    }

    public boolean getEditProfile() {
        return editProfile;
    }

    public boolean getShadowCards() {
        return shadowCards;
    }

    public Boolean getShowEmptyTiles() {
        return showEmptyTiles;
    }

    public Boolean getShowCPD() {
        return showCPD;
    }

    public Boolean getShowCerts() {
        return showCerts;
    }

    public boolean getShowApprovals() {
        return showApprovals;
    }
}
