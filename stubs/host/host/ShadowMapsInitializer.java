// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MapsInitializer without Play services: installs FakeMaps' factories and reports SUCCESS (0). */
@Implements(MapsInitializer.class)
public class ShadowMapsInitializer {
    @Implementation
    protected static int initialize(Context context) {
        FakeMaps.INSTANCE.installFactories();
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected static int initialize(Context context, MapsInitializer.Renderer renderer, OnMapsSdkInitializedCallback callback) {
        FakeMaps.INSTANCE.installFactories();
        if (callback != null) callback.onMapsSdkInitialized(MapsInitializer.Renderer.LEGACY);
        return ConnectionResult.SUCCESS;
    }
}
