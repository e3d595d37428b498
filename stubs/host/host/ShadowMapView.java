// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * MapView without Play services: the lifecycle calls only record state, and getMapAsync delivers
 * a GoogleMap built on FakeMaps' recording delegate, posted to the main looper as the real one
 * does. The MapView constructor stays real (it only reads the map attributes). A shadow of a View
 * subclass must extend the shadow of its nearest shadowed superclass (FrameLayout has none: ShadowViewGroup).
 */
@Implements(MapView.class)
public class ShadowMapView extends org.robolectric.shadows.ShadowViewGroup {
    public boolean created, resumed, destroyed;
    private GoogleMap map;

    @Implementation protected void onCreate(Bundle state) { created = true; FakeMaps.INSTANCE.installFactories(); }
    @Implementation protected void onStart() {}
    @Implementation protected void onResume() { resumed = true; }
    @Implementation protected void onPause() { resumed = false; }
    @Implementation protected void onStop() {}
    @Implementation protected void onDestroy() { destroyed = true; }
    @Implementation protected void onLowMemory() {}
    @Implementation protected void onSaveInstanceState(Bundle out) {}
    @Implementation protected void onEnterAmbient(Bundle b) {}
    @Implementation protected void onExitAmbient() {}

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = FakeMaps.INSTANCE.newGoogleMap();
        final GoogleMap m = map;
        new Handler(Looper.getMainLooper()).post(() -> {
            FakeMaps.INSTANCE.setMapsReady(FakeMaps.INSTANCE.getMapsReady() + 1);
            callback.onMapReady(m);
        });
    }
}
