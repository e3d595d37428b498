// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host;

import android.content.Context;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Makes AppUpdateManagerFactory.create hand out one FakeAppUpdateManager (from app-update itself).
 * Active only in tests that name it in @Config(shadows = ...). The test configures the fake
 * (setUpdateAvailable(versionCode) / setUpdateNotAvailable()) through ShadowAppUpdateManagerFactory.fake.
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    public static FakeAppUpdateManager fake;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        if (fake == null) fake = new FakeAppUpdateManager(context);
        return fake;
    }

    @Resetter
    public static void reset() { fake = null; }
}
