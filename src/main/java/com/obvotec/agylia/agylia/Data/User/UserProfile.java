package com.obvotec.agylia.agylia.Data.User;

import com.obvotec.agylia.agylia.LoginFlow.Register.ProfileField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

/**
 * The signed-in user's profile. profile holds every profile field by name; it is not stored with
 * this object but as UserProfileEntry rows (RealmDB.saveUser / saveUserProfile).
 */
public class UserProfile extends RealmObject implements Serializable {

    private String ref;
    private String username;
    private String email;
    private String forname;
    private String surname;
    private String name;
    @Ignore
    private HashMap<String, Object> profile = new HashMap<>();

    public String getRef() {
        return ref;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getForname() {
        return forname;
    }

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, Object> getProfile() {
        return profile;
    }

    /**
     * False when a field the user fills in (not admin-only) has no value in the profile.
     */
    public boolean checkuserIsValid(List<ProfileField> fields) {
        for (ProfileField field : fields) {
            if (field.isAdminOnly()) {
                continue;
            }
            Object value = profile.get(field.getName());
            if (value == null || value.toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
