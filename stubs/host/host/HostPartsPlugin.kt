// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric calls onSetupApplicationState() for every test before it creates the Application,
 * so the device's AndroidKeyStore is there when AgyliaApplication.onCreate builds RealmDB's key.
 * Registered in src/test/resources/META-INF/services.
 */
class HostPartsPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        FakeAndroidKeyStore.install()
    }
}
