// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Optional: FirebaseMessaging.getToken() without Play services always fails (MISSING_INSTANCEID_SERVICE).
 * A test that wants the app's success path names this shadow in @Config(shadows = ...); the token
 * task then completes at once with ShadowFirebaseMessaging.token.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    public static String token = "fake-fcm-token";

    @Implementation
    protected Task<String> getToken() { return Tasks.forResult(token); }

    @Resetter
    public static void reset() { token = "fake-fcm-token"; }
}
