// The start: runs the app under Robolectric the way the device would. It starts the backend stand-in, points
// ApiClient at it, installs the keystore stand-in, sets the network online, lets Robolectric create
// OrderManagerApplication, launches MainActivity and prints each screen; with -Dstart.username and
// -Dstart.password it signs in and follows the app through Initial Sync to Home.
package device

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import backend.Backend
import com.galtatix.ordermanager.HomeActivity
import com.galtatix.ordermanager.MainActivity
import com.galtatix.ordermanager.R
import com.galtatix.ordermanager.network.ApiClient
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Device.setOnline(true)
        var screen: ActivityController<out Activity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(500)
        Device.printScreen(screen.get())
        val username = System.getProperty("start.username") ?: return
        screen.get().findViewById<EditText>(R.id.usernameInput).setText(username)
        screen.get().findViewById<EditText>(R.id.passwordInput).setText(System.getProperty("start.password").orEmpty())
        Device.printScreen(screen.get())
        screen.get().findViewById<android.view.View>(R.id.signInButton).performClick()
        while (screen.get() !is HomeActivity) {
            val next = awaitNextActivity() ?: return Device.printScreen(screen.get())
            Device.printScreen(screen.get())
            screen.pause()
            @Suppress("UNCHECKED_CAST")
            val target = Class.forName(next.component!!.className) as Class<out Activity>
            val previous = screen
            screen = Robolectric.buildActivity(target, next).setup()
            // The previous activity is always destroyed, so no back stack or activity results are
            // kept, unlike the device.
            previous.stop().destroy()
            settle(1000)
            Device.printScreen(screen.get())
        }
    }

    /** Runs the main looper (advancing its clock) while background threads work, until an activity is started. */
    private fun awaitNextActivity(timeoutMillis: Long = 30_000): Intent? {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            step()
        }
        return null
    }

    private fun settle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) step()
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    companion object {
        private lateinit var backend: Backend

        @JvmStatic
        @BeforeClass
        fun startDevice() {
            backend = Backend().start()
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            AndroidKeyStoreStandIn.install()
        }

        @JvmStatic
        @AfterClass
        fun stopDevice() = backend.stop()
    }
}
