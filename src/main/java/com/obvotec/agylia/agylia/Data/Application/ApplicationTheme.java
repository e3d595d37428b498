package com.obvotec.agylia.agylia.Data.Application;

import com.obvotec.agylia.agylia.util.ColorParsing;

import io.realm.RealmObject;

/**
 * The app's colours, read from the consul "theme" key. primaryColor is colour text in the format
 * ColorParsing reads; getPrimaryColorInt() is the same colour as an int and is neither stored nor
 * sent.
 */
public class ApplicationTheme extends RealmObject {

    private String primaryColor;

    public String getPrimaryColor() {
        return primaryColor;
    }

    public Integer getPrimaryColorInt() {
        return primaryColor == null ? null : ColorParsing.ParseRGBA(primaryColor);
    }
}
