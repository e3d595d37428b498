// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host

import android.os.IBinder
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the Google Maps renderer that Play services would load at run time.
 * A GoogleMap is built on a java.lang.reflect.Proxy of IGoogleMapDelegate that records calls.
 * Any method that returns an interface gets a do-nothing proxy of it, so UiSettings etc. work.
 * Obfuscated names are those of play-services-maps 18.0.2 (zzx = marker delegate, zzn = remove,
 * zzi = getPosition, zzj = getId, zzl = getTitle; BitmapDescriptorFactory.zza / CameraUpdateFactory.zza
 * are the static setters MapsInitializer calls).
 */
object FakeMaps {
    /** a camera update as the fake factory made it: method name (newLatLngZoom, ...) and its arguments */
    data class Camera(val kind: String, val args: List<Any?>)
    class FakeMarker(val options: MarkerOptions, val id: String) { var removed = false }

    val calls = CopyOnWriteArrayList<String>()
    val markers = CopyOnWriteArrayList<FakeMarker>()
    @Volatile var camera: Camera? = null
    @Volatile var mapsReady = 0

    fun reset() { calls.clear(); markers.clear(); camera = null; mapsReady = 0 }

    val liveMarkers get() = markers.filter { !it.removed }

    /** What MapsInitializer.initialize does on a device: give the static factories their delegates. */
    fun installFactories() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, args ->
            ObjectWrapper.wrap(Camera(m.name, args.toList()))
        })
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zzi::class.java) { m, args ->
            ObjectWrapper.wrap(listOf("bitmap", m.name) + args)
        })
    }

    fun newGoogleMap(): GoogleMap = GoogleMap(proxy(IGoogleMapDelegate::class.java) { m, args ->
        calls += m.name
        when (m.name) {
            "addMarker" -> {
                val fm = FakeMarker(args[0] as MarkerOptions, "m${markers.size}")
                markers += fm
                markerDelegate(fm)
            }
            "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> {
                camera = ObjectWrapper.unwrap<Camera>(args[0] as IObjectWrapper); null
            }
            "clear" -> { markers.forEach { it.removed = true }; null }
            else -> default(m)
        }
    })

    private fun markerDelegate(fm: FakeMarker) =
        proxy(com.google.android.gms.internal.maps.zzx::class.java) { m, args ->
            when (m.name) {
                "zzn" -> { fm.removed = true; null }              // Marker.remove()
                "zzi" -> fm.options.position                      // Marker.getPosition()
                "zzj" -> fm.id                                    // Marker.getId()
                "zzl" -> fm.options.title                         // Marker.getTitle()
                else -> default(m)
            }
        }

    private fun default(m: Method): Any? {
        val t = m.returnType
        return when {
            t == Void.TYPE -> null
            t == java.lang.Boolean.TYPE -> false
            t == Integer.TYPE -> 0
            t == java.lang.Float.TYPE -> 0f
            t == java.lang.Double.TYPE -> 0.0
            t == java.lang.Long.TYPE -> 0L
            t == String::class.java -> ""
            t == LatLng::class.java -> LatLng(0.0, 0.0)
            t == IBinder::class.java -> null
            t.isInterface -> proxy(t) { mm, _ -> default(mm) }
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
            when (m.name) {
                "equals" -> if (m.parameterCount == 1 && m.declaringClass == Any::class.java) self === args!![0] else handler(m, args ?: emptyArray())
                "hashCode" -> if (m.parameterCount == 0 && m.declaringClass == Any::class.java) System.identityHashCode(self) else handler(m, args ?: emptyArray())
                "toString" -> if (m.declaringClass == Any::class.java) "Fake${type.simpleName}" else handler(m, args ?: emptyArray())
                "asBinder" -> null
                else -> handler(m, args ?: emptyArray())
            }
        } as T
}
