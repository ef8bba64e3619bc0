/*
 * Checks customer creation through the form: required-name validation, the server's refusals and
 * the status text each produces, and a successful save that closes the screen with RESULT_OK and
 * caches the new customer. A refusal for a rep without the permission clears the stored flag, and
 * the create button then stays hidden on the customer list.
 */
package com.galtatix.ordermanager

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CreateCustomerTest : AppTest() {
    /**
     * Types a name, saves, and waits until the status line shows the expected message.
     */
    private fun submit(screen: Activity, name: String, expected: String) {
        type(screen, R.id.nameInput, name)
        click(screen, R.id.saveButton)
        waitUntil { screen.findViewById<TextView>(R.id.statusText).text.toString() == expected }
    }

    @Test
    fun createsCustomerAndReportsServerRefusals() {
        signIn()
        val create = launch(CreateCustomerActivity::class.java).get()
        click(create, R.id.saveButton)
        assertEquals("Customer name is required", create.findViewById<EditText>(R.id.nameInput).error)
        // The name of an existing customer is refused as a duplicate.
        submit(create, "cedar grocers", "A customer with this name already exists.")

        // The name is saved trimmed, and the customer is cached locally under id 107.
        type(create, R.id.nameInput, " Hilltop Stores ")
        type(create, R.id.areaInput, "Ruaka")
        click(create, R.id.saveButton)
        waitUntil { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals("Customer created successfully.", ShadowToast.getTextOfLatestToast())
        runBlocking { assertEquals("Hilltop Stores" to "Ruaka", database.syncDao().getCustomer(107)!!.let { it.name to it.area }) }

        val retry = launch(CreateCustomerActivity::class.java).get()
        // Expired access tokens show a session-expired message here, and a stopped backend shows
        // the offline message.
        backend.expireAccessTokens("amina")
        submit(retry, "Rift Traders", "Your session has expired. Please sign in again.")
        backend.stop()
        submit(retry, "Rift Traders", "Customer creation requires an internet connection. Please try again when online.")
    }

    @Test
    fun refusalForbiddenRepLosesThePermission() {
        signIn("brian", "Brian#2024")
        val session = SessionManager(app)
        // The second user starts without the permission, so the button is hidden. Forcing the flag
        // on lets the form open, and the server's refusal turns the flag off again.
        assertEquals(View.GONE, launch(CustomersActivity::class.java).get().findViewById<View>(R.id.createCustomerButton).visibility)
        session.saveCanCreateCustomersAndroid(true)
        val create = launch(CreateCustomerActivity::class.java).get()
        submit(create, "Rift Traders", "Customer creation is not enabled for your Sales Rep account.")
        assertFalse(session.canCreateCustomersAndroid())
        assertEquals(View.GONE, launch(CustomersActivity::class.java).get().findViewById<View>(R.id.createCustomerButton).visibility)
    }
}
