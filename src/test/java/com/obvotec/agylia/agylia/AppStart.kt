package com.obvotec.agylia.agylia

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.view.captureToBitmapAsync
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start (README: mvn -B test -Pstart): the back end comes up, the launcher opens, the device
 * sends the connectivity broadcast and opens the activity the app starts; the main looper runs until
 * Home is showing. Each screen's texts are printed and its picture saved under target/screens/.
 * Not a test: surefire's default run never picks this name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun start() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        screen("1-splash", startup)
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        screen("2-loading", startup)
        val home = AppHost.open(HomeActivity::class.java).get()
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        AppHost.idleUntil { !swipe.isRefreshing }
        repeat(20) { AppHost.advance(100); Thread.sleep(50) }   // images arrive (Picasso batches by the clock)
        screen("3-home", home)
    }

    private fun screen(name: String, activity: Activity) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        val bitmap = root.captureToBitmapAsync().get(10, TimeUnit.SECONDS)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $name (${activity.javaClass.simpleName}) texts: $texts -> $file")
    }
}
