/*
 * Shows one customer's profile, found by the id passed in the launching intent, and starts a new
 * order for that customer. A missing or non-positive id closes the screen at once. A customer the
 * repository cannot find closes it after the lookup. The lookup runs in lifecycleScope and fills
 * the views when it returns, while the create-order button passes the same id on to
 * ProductsActivity.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityCustomerDetailsBinding
import kotlinx.coroutines.launch

class CustomerDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCustomerDetailsBinding
    private lateinit var repository: BootstrapRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        repository = BootstrapRepository(OrderManagerDatabase.getInstance(this))

        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener { AuthenticatedMenu.show(this, binding.profileMenuButton) }

        // -1 is the default when the extra is absent, and any id of zero or below is rejected.
        val customerId = intent.getLongExtra(EXTRA_CUSTOMER_ID, -1L)
        if (customerId <= 0L) {
            finish()
            return
        }

        lifecycleScope.launch {
            // A null result ends the screen, and return@launch stops the view filling below.
            val customer = repository.customer(customerId) ?: run {
                finish()
                return@launch
            }
            binding.customerName.text = customer.name
            // Uses the same initial rule as the list rows: the first non-space character
            // uppercased, or "C".
            binding.customerInitial.text = customer.name.trim().firstOrNull()?.uppercaseChar()?.toString().orEmpty().ifBlank { "C" }
            // Each blank field shows a fixed "not provided" text instead of an empty line.
            binding.customerArea.text = customer.area.ifBlank { "Area not provided" }
            binding.customerContact.text = "Phone: ${customer.contact.ifBlank { "Not provided" }}"
            binding.customerEmail.text = "Email: ${customer.email.ifBlank { "Not provided" }}"
            binding.customerAddress.text = "Address: ${customer.address.ifBlank { "Not provided" }}"
        }

        // Registered without waiting for the lookup, so a tap can start ProductsActivity with the
        // already checked id before the details appear.
        binding.createOrderButton.setOnClickListener {
            startActivity(Intent(this, ProductsActivity::class.java).putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, customerId))
        }
    }

    companion object {
        /**
         * Intent key that callers must use to pass the customer id as a Long.
         */
        const val EXTRA_CUSTOMER_ID = "customer_id"
    }
}
