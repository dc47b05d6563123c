// The start command (README, "Start"): the stand-ins, then the app as Android starts it, under Robolectric.
package cn.melrilia.stubs

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import java.time.LocalDate
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the school and community stand-ins with one student (1120240001, password "start-pass" on
 * both sides), then the manifest's launcher activity (the Application is already created, as Android
 * does), lets it settle and writes its first screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val sid = "1120240001"
        val term = StubTerm("2024-2025-1", "2024-2025学年第一学期", LocalDate.of(2024, 9, 2))
        val network = StubNetwork()
        SchoolStubs(SsoAccount(sid, "start-pass"), TeachingCenterData(listOf(term), term.code)).startOn(network)
        CommunityServer.start(network, CommunityData(listOf(CommunityAccount(sid, "start-pass", "同学")), mapOf(sid to "start-pass")))
        network.install().use {
            val app = ApplicationProvider.getApplicationContext<Application>()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, launch).setup().get()
            repeat(150) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
            val file = File("target/start-screen.png")
            file.outputStream().use { activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("started ${type.name}; first screen: ${file.absolutePath}")
        }
    }
}
