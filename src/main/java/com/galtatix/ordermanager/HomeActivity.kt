/*
 * Shows the home dashboard with the business and rep names from the session, local customer and
 * catalogue counts, and a live order summary, and opens the other screens from its cards. Counts
 * are read on the IO dispatcher and reloaded on each resume, while the order summary follows a
 * repository flow keyed by the session username. While the session reports server authentication
 * as pending, a default-network callback is held between onStart and onStop. That callback shows a
 * sign-in toast at most once per activity instance, and only when pending order ids exist.
 */
package com.galtatix.ordermanager

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galtatix.ordermanager.data.BootstrapRepository
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.local.OrderLocalState
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityHomeBinding
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class HomeActivity : AppCompatActivity() {

    lateinit var binding: ActivityHomeBinding
    private lateinit var sessionManager: SessionManager
    lateinit var repository: BootstrapRepository
    lateinit var draftRepository: DraftRepository

    private var authMessageShown = false
    private var networkCallbackRegistered = false

    /**
     * onAvailable is called off the main thread, so it only starts a check that launches in
     * lifecycleScope, which runs its UI work on the main thread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            showAuthenticationRequiredIfNeeded()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        sessionManager = SessionManager(this)
        val db = OrderManagerDatabase.getInstance(this)
        repository = BootstrapRepository(db)
        draftRepository = DraftRepository(db)
        binding.businessName.text = sessionManager.businessName()
        binding.salesRepName.text = sessionManager.salesRepName()
        loadCounts()
        binding.customersCard.setOnClickListener { startActivity(Intent(this, CustomersActivity::class.java)) }
        binding.ordersCard.setOnClickListener { startActivity(Intent(this, MyOrdersActivity::class.java)) }
        binding.reportsCard.setOnClickListener { startActivity(Intent(this, ReportsActivity::class.java)) }
        binding.productsCard.setOnClickListener { startActivity(Intent(this, ProductCatalogueActivity::class.java)) }
        lifecycleScope.launch {
            // collectLatest drops an unfinished summary whenever a newer list arrives. For
            // example, the states PENDING_SYNC, SUBMITTING, CANCELLED and one other give total 3
            // and pending 2, so the text reads "3 orders • 2 pending sync".
            draftRepository.observeOrders(sessionManager.username()).collectLatest { orders ->
                val total = orders.count { it.localState != OrderLocalState.CANCELLED }
                val pending = orders.count {
                    it.localState == OrderLocalState.PENDING_SYNC ||
                        it.localState == OrderLocalState.SUBMITTING
                }
                binding.orderCount.text = when {
                    pending > 0 -> "$total orders • $pending pending sync"
                    total == 1 -> "1 offline order"
                    else -> "$total offline orders"
                }
            }
        }
        binding.profileMenuButton.setOnClickListener { AuthenticatedMenu.show(this, binding.profileMenuButton) }
    }

    private fun loadCounts() {
        lifecycleScope.launch {
            // The Triple is read as customers in first, categories in second and products in
            // third.
            val counts = withContext(Dispatchers.IO) { repository.localCounts() }
            binding.customerCount.text = if (counts.first == 1) "1 assigned customer" else "${counts.first} assigned customers"
            binding.catalogCount.text = "${counts.second} categories • ${counts.third} products"
        }
    }

    override fun onResume() {
        super.onResume()
        loadCounts()
    }

    override fun onStart() {
        super.onStart()
        // The check is repeated on every start, so the callback is registered only for starts
        // where authentication is pending.
        if (sessionManager.serverAuthenticationPending()) {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // If a default network is already up, onAvailable fires shortly after registration, so
            // the check also runs when the screen starts online.
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            networkCallbackRegistered = true
        }
    }

    override fun onStop() {
        if (networkCallbackRegistered) {
            // A failed unregister is swallowed, and the flag is cleared anyway so the next onStart
            // can register again.
            runCatching {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(networkCallback)
            }
            networkCallbackRegistered = false
        }
        super.onStop()
    }

    private fun showAuthenticationRequiredIfNeeded() {
        // The flag is tested again after the IO query because several onAvailable calls can start
        // overlapping checks. Only the first check to resume on the main thread shows the toast.
        if (authMessageShown) return
        if (!sessionManager.serverAuthenticationPending()) return
        lifecycleScope.launch {
            val hasPendingWork = withContext(Dispatchers.IO) { draftRepository.pendingOrderIds().isNotEmpty() }
            if (!hasPendingWork || authMessageShown) return@launch
            authMessageShown = true
            Toast.makeText(
                this@HomeActivity,
                "Sign in online to synchronize pending orders.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
