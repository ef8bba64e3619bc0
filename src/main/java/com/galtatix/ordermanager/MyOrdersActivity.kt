/*
 * Lists the local orders stored for the session's username and lets the user open one for review
 * or sync it by hand. A Flow from DraftRepository drives the list, the count label and the empty
 * state. Each sync tap marks that row busy in the adapter, runs ManualSyncCoordinator.syncOrder in
 * lifecycleScope, clears the busy mark and shows a toast chosen from the result status. Both
 * coroutines run in lifecycleScope, which is cancelled when the activity is destroyed.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.ManualSyncCoordinator
import com.galtatix.ordermanager.data.ManualSyncStatus
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityMyOrdersBinding
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MyOrdersActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMyOrdersBinding
    private lateinit var adapter: MyOrdersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        val session = SessionManager(this)
        val repository = DraftRepository(OrderManagerDatabase.getInstance(this))
        val syncCoordinator = ManualSyncCoordinator(this)

        // The first callback opens ReviewOrderActivity and passes the order id under
        // ProductsActivity's draft-id extra. The second handles sync. Both lambdas read adapter,
        // which this statement assigns before any click can reach them.
        adapter = MyOrdersAdapter({ order ->
            startActivity(Intent(this, ReviewOrderActivity::class.java).putExtra(ProductsActivity.EXTRA_DRAFT_ID, order.id))
        }, { order ->
            adapter.setSyncing(order.id, true)
            // The row is marked busy before launching, so it shows as syncing for the whole wait
            // on syncOrder.
            lifecycleScope.launch {
                val result = syncCoordinator.syncOrder(order.id)
                adapter.setSyncing(order.id, false)
                // This when has no else branch, so it must list every ManualSyncStatus value. A
                // new value added there stops this from compiling until it is given a message.
                val message = when (result.status) {
                    ManualSyncStatus.SUCCESS -> "Sync complete"
                    ManualSyncStatus.OFFLINE -> "No internet connection. Your order is safe and will sync when connected."
                    ManualSyncStatus.AUTH_REQUIRED -> "Online sign-in required to synchronize this order."
                    ManualSyncStatus.PARTIAL_FAILURE -> "This order could not be synchronized. It remains safe on this device."
                    ManualSyncStatus.NOT_ELIGIBLE -> "This order does not need synchronization."
                    ManualSyncStatus.ALREADY_RUNNING -> "Synchronization is already in progress."
                }
                Toast.makeText(this@MyOrdersActivity, message, Toast.LENGTH_LONG).show()
            }
        })
        binding.orderList.layoutManager = LinearLayoutManager(this)
        binding.orderList.adapter = adapter
        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener { AuthenticatedMenu.show(this, binding.profileMenuButton) }

        lifecycleScope.launch {
            // collectLatest drops an unfinished block when a newer list arrives. The block never
            // suspends, so each emission is applied in full.
            repository.observeOrders(session.username()).collectLatest { orders ->
                adapter.submit(orders)
                // For example, 1 gives "1 local order", 0 gives "0 local orders" and 3 gives "3
                // local orders".
                binding.orderCount.text = if (orders.size == 1) "1 local order" else "${orders.size} local orders"
                // Exactly one of the empty state and the list is visible at any time.
                binding.emptyState.isVisible = orders.isEmpty()
                binding.orderList.isVisible = orders.isNotEmpty()
            }
        }
    }
}
