package com.obvotec.agylia.agylia.AgyliaService;

import com.obvotec.agylia.agylia.AgyliaApplication;
import com.obvotec.agylia.agylia.Data.User.UserProfile;
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse;

/**
 * The signed-in user, as stored in Realm: the sign-in answer and the profile. A user is signed in
 * while a sign-in answer is stored. The Realm is read through the application each time, because
 * signing out replaces it.
 */
public class UserProfileService {

    private final AgyliaApplication application;

    public UserProfileService(AgyliaApplication application) {
        this.application = application;
    }

    public boolean isSignedIn() {
        return getUserFromRealm() != null;
    }

    /** The name the user signed in with, or null when signed out. */
    public String getUsername() {
        SignInResponse user = getUserFromRealm();
        return user == null ? null : user.getUserName();
    }

    /** The user's id on the platform, or null when signed out. */
    public String getUserUID() {
        SignInResponse user = getUserFromRealm();
        return user == null ? null : user.getUserId();
    }

    public SignInResponse getUserFromRealm() {
        return application.getRealmDB().getSignedInUser();
    }

    public UserProfile getUserProfileFromRealm() {
        return application.getRealmDB().getSavedUser();
    }

    public void storeUserSigninResponse(SignInResponse signInResponse) {
        application.getRealmDB().saveUser(signInResponse);
    }

    public void saveUserProfileInfo(UserProfile userProfile) {
        application.getRealmDB().saveUser(userProfile);
    }

    /** Stores the edited profile, including its fields. */
    public void updateUser(UserProfile userProfile) {
        application.getRealmDB().updateUser(userProfile);
        application.getRealmDB().saveUserProfile(userProfile);
    }
}
