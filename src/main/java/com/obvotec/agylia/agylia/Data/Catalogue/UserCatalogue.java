package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The catalogue answer: the items the user may see and the categories they belong to. There is one
 * catalogue, so the key is fixed.
 */
public class UserCatalogue extends RealmObject {

    @PrimaryKey
    private String primaryKey = "catalogue";
    private RealmList<CatalogueItem> items = new RealmList<>();
    private RealmList<Category> categories = new RealmList<>();

    public RealmList<CatalogueItem> getItems() {
        return items;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }
}
