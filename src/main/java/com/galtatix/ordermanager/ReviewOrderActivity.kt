/*
 * Shows one order draft stored on the device, chosen by the draft id in the launching intent. The
 * user can set its delivery date and notes, submit it, reopen it for editing, or cancel it while
 * it waits to sync. A flow from DraftRepository re-renders the screen after each change to the
 * draft, and render stores the loaded order for submit and edit. render also sets which controls
 * are usable from the draft's local state. Submitting saves the details, prepares the submission
 * and queues sync work with OrderSyncScheduler, while editing returns to ProductsActivity.
 */
package com.galtatix.ordermanager

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.OrderDraftWithItems
import com.galtatix.ordermanager.data.money
import com.galtatix.ordermanager.data.local.OrderLocalState
import com.galtatix.ordermanager.data.local.OrderManagerDatabase
import com.galtatix.ordermanager.databinding.ActivityReviewOrderBinding
import java.math.RoundingMode
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ReviewOrderActivity : AppCompatActivity() {
    private lateinit var binding: ActivityReviewOrderBinding
    private lateinit var repository: DraftRepository
    /**
     * -1 when the intent carries no draft id; that value is still passed to the repository.
     */
    private var draftId = -1L
    /**
     * The last rendered order; submit and edit do nothing until the first render sets it.
     */
    private var order: OrderDraftWithItems? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        repository = DraftRepository(OrderManagerDatabase.getInstance(this))
        draftId = intent.getLongExtra(ProductsActivity.EXTRA_DRAFT_ID, -1L)

        binding.backButton.setOnClickListener { finish() }
        binding.profileMenuButton.setOnClickListener { AuthenticatedMenu.show(this, binding.profileMenuButton) }
        binding.orderItems.layoutManager = LinearLayoutManager(this)
        binding.expectedDeliveryInput.setOnClickListener { pickDeliveryDate() }
        binding.submitOrderButton.setOnClickListener { submit() }
        binding.editOrderButton.setOnClickListener { edit() }
        binding.cancelOrderButton.setOnClickListener {
            lifecycleScope.launch {
                // The queued work is cancelled only when cancelPending returns true.
                if (repository.cancelPending(draftId)) OrderSyncScheduler.cancel(this@ReviewOrderActivity, draftId)
            }
        }

        // Every change to the draft row, such as a sync finishing, re-renders the screen; an
        // unknown id closes it.
        lifecycleScope.launch {
            // collectLatest drops a render still in progress when a newer change arrives.
            repository.observeDraft(draftId).collectLatest {
                // The flow's value is ignored; load reads the draft with its items again, and a
                // null result finishes the activity.
                render(repository.load(draftId) ?: return@collectLatest finish())
            }
        }
    }

    private fun render(loaded: OrderDraftWithItems) {
        order = loaded
        val draft = loaded.draft
        val currency = draft.currency
        binding.customerName.text = draft.customerName
        binding.businessContext.text = draft.businessName
        binding.orderItems.adapter = ReviewOrderAdapter(currency, loaded.items)
        val quantity = loaded.items.sumOf { it.quantity }
        // The count sums units across lines; for example, lines of 2 and 3 show "5 items".
        binding.itemCount.text = if (quantity == 1) "1 item" else "$quantity items"
        // Line totals are summed through money and rounded half up to two places; for example, a
        // sum of 10.005 shows as 10.01.
        val subtotal = loaded.items.sumOf { money(it.lineTotal) }.setScale(2, RoundingMode.HALF_UP)
        val commission = loaded.items.sumOf { money(it.commissionAmount) }.setScale(2, RoundingMode.HALF_UP)
        binding.subtotal.text = "$currency $subtotal"
        binding.resellerCommission.text = "$currency $commission"
        // Both grand totals show the subtotal; the commission is displayed on its own and is not
        // added.
        binding.grandTotal.text = "$currency $subtotal"
        binding.stickyGrandTotal.text = "$currency $subtotal"
        binding.syncState.text = when (draft.localState) {
            OrderLocalState.PENDING_SYNC -> "Pending sync"
            OrderLocalState.SUBMITTING -> "Submitting..."
            OrderLocalState.SUBMITTED -> "Submitted • ${draft.serverReference} • ${draft.serverStatus}"
            OrderLocalState.FAILED -> "Sync failed: ${draft.lastError}"
            OrderLocalState.CANCELLED -> "Cancelled"
            else -> "Draft"
        }
        // Each render rewrites these fields from the stored draft, so text typed but not saved is
        // replaced whenever the draft row changes.
        binding.expectedDeliveryInput.setText(draft.expectedDelivery)
        binding.notesInput.setText(draft.notes)
        // Only a draft or failed order takes new details; submitted and cancelled orders are read-only.
        val editable = draft.localState == OrderLocalState.DRAFT || draft.localState == OrderLocalState.FAILED
        val queued = draft.localState == OrderLocalState.PENDING_SYNC || draft.localState == OrderLocalState.FAILED
        // cancelPending applies to a queued order only; a refused (FAILED) one is edited and sent again.
        binding.expectedDeliveryInput.isEnabled = editable
        binding.notesInput.isEnabled = editable
        binding.submitOrderButton.isVisible = editable
        // Edit shows for DRAFT, PENDING_SYNC and FAILED, Submit for DRAFT and FAILED, and Cancel
        // for PENDING_SYNC only.
        binding.editOrderButton.isVisible = draft.localState == OrderLocalState.DRAFT || queued
        binding.cancelOrderButton.isVisible = draft.localState == OrderLocalState.PENDING_SYNC
    }

    private fun pickDeliveryDate() {
        val today = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            // The server reads the date as yyyy-MM-dd.
            binding.expectedDeliveryInput.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
            binding.expectedDeliveryLayout.error = null
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun submit() {
        val loaded = order ?: return
        val delivery = binding.expectedDeliveryInput.text?.toString().orEmpty().trim()
        // Only the delivery date is required; notes may be empty.
        binding.expectedDeliveryLayout.error = if (delivery.isBlank()) "Expected delivery date is required" else null
        if (delivery.isBlank()) return
        lifecycleScope.launch {
            // updateDetails writes only a DRAFT, so a refused order first goes back to one.
            if (loaded.draft.localState == OrderLocalState.FAILED) repository.beginEdit(draftId)
            repository.updateDetails(draftId, delivery, binding.notesInput.text?.toString().orEmpty().trim())
            // A null from prepareSubmission means the order was not made ready, and the message
            // chooses its reason only by whether the loaded items were empty.
            if (repository.prepareSubmission(draftId) != null) {
                OrderSyncScheduler.enqueue(this@ReviewOrderActivity, draftId)
            } else {
                val reason = if (loaded.items.isEmpty()) "Add at least one product before submitting." else "This order cannot be submitted."
                Toast.makeText(this@ReviewOrderActivity, reason, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun edit() {
        val draft = order?.draft ?: return
        lifecycleScope.launch {
            // A queued or failed order goes back to DRAFT before its queued work is cancelled, so a
            // worker that already claimed it is left to finish.
            if (draft.localState != OrderLocalState.DRAFT) {
                // If beginEdit refuses, the screen stays open and no queued work is cancelled.
                if (!repository.beginEdit(draftId)) return@launch
                OrderSyncScheduler.cancel(this@ReviewOrderActivity, draftId)
            }
            // CLEAR_TOP and SINGLE_TOP return to an open ProductsActivity through onNewIntent.
            startActivity(
                Intent(this@ReviewOrderActivity, ProductsActivity::class.java)
                    .putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, draft.customerId)
                    .putExtra(ProductsActivity.EXTRA_DRAFT_ID, draftId)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            // This screen closes after ProductsActivity is started, so Back from there does not
            // return here.
            finish()
        }
    }
}
