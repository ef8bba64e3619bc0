/*
 * Shows a form for creating a customer and posts it to the server, subject to a per-session
 * permission flag. onCreate wires the buttons and focus scrolling, then disables saving at once if
 * the session lacks permission. submitCustomer checks the name and token, marks the screen busy
 * and launches a coroutine that calls the API. On 201 it caches the returned customer and finishes
 * with RESULT_OK; otherwise it shows a status message. The submitting flag and the save button
 * state are shared between the click handler and the coroutine's finally block, which resets them.
 */
package com.galtatix.ordermanager

import android.graphics.Rect
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityCreateCustomerBinding
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.CreateCustomerRequest
import com.galtatix.ordermanager.network.CustomerDto
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.launch

class CreateCustomerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCreateCustomerBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var repository: BootstrapRepository
    /**
     * Set before the request is launched and cleared only in finally, so taps while a request is
     * in flight return immediately.
     */
    private var submitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateCustomerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)

        sessionManager = SessionManager(this)
        repository = BootstrapRepository(OrderManagerDatabase.getInstance(this))

        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener { AuthenticatedMenu.show(this, binding.profileMenuButton) }
        binding.saveButton.setOnClickListener { submitCustomer() }
        installFocusScrolling()
        applyCustomerCreationPermission()
    }

    private fun submitCustomer() {
        if (submitting) {
            return
        }
        // Read again at submit time because a 403 response below saves this flag as false.
        if (!sessionManager.canCreateCustomersAndroid()) {
            showStatus("Customer creation is not enabled for your Sales Rep account.")
            binding.saveButton.isEnabled = false
            return
        }

        // Null text becomes an empty string after trimming, so only the name is required and the
        // other fields may be sent empty.
        val name = binding.nameInput.text?.toString()?.trim().orEmpty()
        val contact = binding.contactInput.text?.toString()?.trim().orEmpty()
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        val area = binding.areaInput.text?.toString()?.trim().orEmpty()
        val address = binding.addressInput.text?.toString()?.trim().orEmpty()

        if (name.isBlank()) {
            binding.nameInput.error = "Customer name is required"
            binding.nameInput.requestFocus()
            return
        }

        // A missing token becomes an empty string and is treated as signed out, so no request is
        // made.
        val token = sessionManager.token().orEmpty()
        if (token.isBlank()) {
            showStatus("You must be online and signed in to create a customer.")
            return
        }

        submitting = true
        binding.saveButton.isEnabled = false
        binding.saveButton.text = "Creating..."
        binding.statusText.isVisible = false

        // lifecycleScope ties the request to this activity, so it is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.createCustomer(
                    authorization = "Bearer $token",
                    request = CreateCustomerRequest(
                        name = name,
                        contact = contact,
                        email = email,
                        area = area,
                        address = address,
                    ),
                )
                val body = response.body()
                val created = body?.customer
                // Only a 201 that carries a customer counts as success; other 2xx codes or an
                // empty body fall through to the error branch.
                if (response.code() == 201 && created != null) {
                    // The created customer is copied field by field into a CustomerDto and passed
                    // to cacheCustomers as a one-element list.
                    repository.cacheCustomers(
                        listOf(
                            CustomerDto(
                                id = created.id,
                                name = created.name,
                                contact = created.contact,
                                email = created.email,
                                area = created.area,
                                address = created.address,
                            ),
                        ),
                    )
                    Toast.makeText(this@CreateCustomerActivity, "Customer created successfully.", Toast.LENGTH_LONG).show()
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // A 403 also saves the permission as false, so on later visits
                    // applyCustomerCreationPermission disables the button as soon as the screen
                    // opens.
                    val message = when (response.code()) {
                        401 -> "Your session has expired. Please sign in again."
                        403 -> {
                            sessionManager.saveCanCreateCustomersAndroid(false)
                            binding.saveButton.isEnabled = false
                            "Customer creation is not enabled for your Sales Rep account."
                        }
                        409 -> "A customer with this name already exists."
                        else -> body?.error ?: "Unable to create customer. Please check the details and try again."
                    }
                    showStatus(message)
                }
            } catch (error: Exception) {
                // Every exception lands here and is reported as a connectivity problem, whatever
                // its cause.
                showStatus("Customer creation requires an internet connection. Please try again when online.")
            } finally {
                submitting = false
                binding.saveButton.isEnabled = true
                binding.saveButton.text = "Create Customer"
            }
        }
    }

    /**
     * Called from onCreate so a session without permission sees the disabled button and the reason
     * before filling in the form.
     */
    private fun applyCustomerCreationPermission() {
        if (!sessionManager.canCreateCustomersAndroid()) {
            binding.saveButton.isEnabled = false
            showStatus("Customer creation is not enabled for your Sales Rep account.")
        }
    }

    /**
     * When an input gains focus, the form scrolls so that the bottom of that input sits a margin
     * above the bottom edge of the scroll view.
     */
    private fun installFocusScrolling() {
        listOf(
            binding.nameInput,
            binding.contactInput,
            binding.emailInput,
            binding.areaInput,
            binding.addressInput,
        ).forEach { field ->
            field.setOnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) return@setOnFocusChangeListener
                // The position is computed 250 ms after focus, so it uses the scroll view's height
                // at that later moment.
                binding.formScrollView.postDelayed({
                    val rect = Rect()
                    view.getDrawingRect(rect)
                    // Converts the input's bounds from its own coordinates into the scroll view's
                    // coordinates.
                    binding.formScrollView.offsetDescendantRectToMyCoords(view, rect)
                    val marginPx = if (view == binding.addressInput) {
                        180
                    } else {
                        80
                    }
                    // Example: input bottom 900, view height 600, margin 80 gives a scroll to
                    // y=380; an input near the top yields a negative value, which is clamped to 0.
                    binding.formScrollView.smoothScrollTo(0, (rect.bottom - binding.formScrollView.height + marginPx).coerceAtLeast(0))
                }, 250)
            }
        }
    }

    private fun showStatus(message: String) {
        binding.statusText.text = message
        binding.statusText.isVisible = true
    }
}
