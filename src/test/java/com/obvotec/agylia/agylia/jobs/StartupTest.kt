package com.obvotec.agylia.agylia.jobs

import com.obvotec.agylia.agylia.AppHost
import com.obvotec.agylia.agylia.BackendRule
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun coldStartOnlineDownloadsResourcesAndOpensHome() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup()
        AppHost.advance(1000)
        AppHost.connectivityChanged()
        val home = AppHost.open(HomeActivity::class.java)
        val files = startup.get().filesDir
        assertTrue(File(files, "legal-info/order.txt").exists())
        assertTrue(File(files, "user-info/order.txt").exists())
        assertTrue(startup.get().isFinishing)
        AppHost.idleUntil(5000) { false }
        home.get()
    }
}
