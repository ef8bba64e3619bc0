package com.galtatix.ordermanager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import backend.Backend
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.network.ApiClient
import device.AndroidKeyStoreStandIn
import device.Device
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The device and server every test runs against: the backend stand-in (fresh for each test), the
 * keystore stand-in, the network online, and the app that Robolectric creates from the manifest.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: Backend
    /**
     * Read on each access because Robolectric builds a new application for every test; a cached
     * value would point at the previous test's application.
     */
    val app: OrderManagerApplication get() = RuntimeEnvironment.getApplication() as OrderManagerApplication
    val database: OrderManagerDatabase get() = OrderManagerDatabase.getInstance(app)

    @Before
    fun startServer() {
        backend = Backend().start()
        // Set before any request so that API calls reach this test's backend and not the address
        // of an earlier test.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        Device.setOnline(true)
        // androidx.startup initialises WorkManager for the first application of the JVM only.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }

    /** The app's singletons outlive Robolectric's per-test application; the next test starts them afresh. */
    @After
    fun stopServer() {
        backend.stop()
        // Closes the database and clears its private singleton field, so getInstance opens a fresh
        // database for the next test's application.
        OrderManagerDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.also { field ->
            (field.get(null) as OrderManagerDatabase?)?.close()
            field.set(null, null)
        }
        // Clearing both WorkManager singletons makes isInitialized() false again, so the next
        // startServer initialises WorkManager with the new application.
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { idle() }

    /** Runs the main looper (advancing its clock) while background threads work, until done() holds. */
    fun waitUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        // The deadline is in wall-clock time because idleFor moves the looper's own clock forward;
        // the sleep gives background threads time to run.
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Keeps the looper and background work running for about millis of real time.
     */
    fun idle(millis: Long = 300) {
        val deadline = System.currentTimeMillis() + millis
        waitUntil { System.currentTimeMillis() > deadline }
    }

    /** The next activity the app started, once it has started one. */
    fun nextActivity(): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept inside the predicate; a
        // second call would return the following intent.
        waitUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Signs in on the sign-in screen and lets Initial Sync fill Room, as a rep does on first start. */
    fun signIn(username: String = "amina", password: String = "Amina#2024") {
        val main = launch(MainActivity::class.java).get()
        type(main, R.id.usernameInput, username)
        type(main, R.id.passwordInput, password)
        click(main, R.id.signInButton)
        // The intent started by the sign-in screen is launched as the sync screen; the check then
        // proves the sync finished and moved on to Home.
        val sync = launch(InitialSyncActivity::class.java, nextActivity())
        check(nextActivity().component?.className == HomeActivity::class.java.name)
        // Destroyed so the sync screen does not stay alive during the calling test's own launches.
        sync.pause().stop().destroy()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }
}
