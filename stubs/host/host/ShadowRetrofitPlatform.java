// Host part (stands in for what an Android device gives and Robolectric lacks): Retrofit's Android platform.
package host;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device Retrofit sees the Dalvik VM and hands every enqueue() callback to the main thread
 * (Platform.Android's MainThreadExecutor). Under Robolectric the VM is not Dalvik, so Retrofit takes its
 * plain Java platform and calls back on OkHttp's worker thread, where navigation and lifecycle calls fail.
 * This gives the Java platform the device's callback executor: the callbacks are posted to the main looper.
 * Registered for every test in src/test/resources/robolectric.properties.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
