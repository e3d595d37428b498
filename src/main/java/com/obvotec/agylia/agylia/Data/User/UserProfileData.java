package com.obvotec.agylia.agylia.Data.User;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The stored form of UserProfile.profile: one entry per field.
 */
public class UserProfileData extends RealmObject {

    private RealmList<UserProfileEntry> profileMap = new RealmList<>();

    public RealmList<UserProfileEntry> getProfileMap() {
        return profileMap;
    }
}
