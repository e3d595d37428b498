// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host

import android.os.Looper
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric calls onSetupApplicationState() for every test before it creates the Application,
 * so the device's AndroidKeyStore is there when AgyliaApplication.onCreate builds RealmDB's key.
 * Each test is also a fresh app process: the process-wide statics that keep the first app they
 * saw are dropped (Picasso's singleton, which onCreate sets once; FileProvider's roots, the app's
 * data folder; AndroidViewModelFactory's Application). Before a sandbox's first test there is no
 * main looper yet and nothing to drop. Registered in src/test/resources/META-INF/services.
 */
class HostPartsPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        FakeAndroidKeyStore.install()
        if (Looper.getMainLooper() == null) return
        com.squareup.picasso.Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
}
