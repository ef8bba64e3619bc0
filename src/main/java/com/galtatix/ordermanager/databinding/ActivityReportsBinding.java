/*
 * Binds the activity_reports layout to 25 typed view fields, so the reports screen can use its
 * filters, export buttons, result list and state texts directly. Either inflate overload inflates
 * the layout and hands the root to bind. bind looks up every id in ascending order of id name and
 * calls the private constructor only after all 25 lookups succeed. Every field is required, so any
 * layout variant used here must contain each id, or bind throws a NullPointerException naming the
 * first absent one. getRoot returns the root LinearLayout.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView clearFiltersButton;

  /**
   * This is a TextInputLayout reference, which exposes that widget's hint, error and end-icon
   * methods. customerInput is a separate MaterialAutoCompleteTextView field for the text itself,
   * and the date and status filters are split into layout and input fields the same way.
   */
  @NonNull
  public final TextInputLayout customerFilter;

  @NonNull
  public final MaterialAutoCompleteTextView customerInput;

  @NonNull
  public final LinearLayout customerStatusFilterRow;

  /**
   * Space draws nothing, so only its size and visibility matter to callers; dateFilterSpacer is
   * typed the same way.
   */
  @NonNull
  public final Space customerStatusFilterSpacer;

  @NonNull
  public final TextView dataState;

  @NonNull
  public final LinearLayout dateFilterRow;

  @NonNull
  public final Space dateFilterSpacer;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final TextInputLayout endDateFilter;

  @NonNull
  public final TextInputEditText endDateInput;

  @NonNull
  public final MaterialButton exportCsvButton;

  @NonNull
  public final MaterialButton exportPdfButton;

  @NonNull
  public final ImageButton profileMenuButton;

  @NonNull
  public final RecyclerView reportList;

  @NonNull
  public final FrameLayout reportResultsContainer;

  @NonNull
  public final TextView reportSummary;

  @NonNull
  public final MaterialAutoCompleteTextView reportTypeInput;

  @NonNull
  public final LinearLayout reportsContentHeader;

  @NonNull
  public final TextInputLayout startDateFilter;

  @NonNull
  public final TextInputEditText startDateInput;

  @NonNull
  public final TextInputLayout statusFilter;

  @NonNull
  public final MaterialAutoCompleteTextView statusInput;

  /**
   * Binding only looks views up and changes no view state, so this ProgressBar's visibility, like
   * every other field's, is left entirely to callers.
   */
  @NonNull
  public final ProgressBar syncProgress;

  /**
   * Private, so instances come only from bind, which passes in nothing but views it has already
   * found. Because the fields are also final, every public field stays non-null for the binding's
   * lifetime.
   */
  private ActivityReportsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView clearFiltersButton, @NonNull TextInputLayout customerFilter,
      @NonNull MaterialAutoCompleteTextView customerInput,
      @NonNull LinearLayout customerStatusFilterRow, @NonNull Space customerStatusFilterSpacer,
      @NonNull TextView dataState, @NonNull LinearLayout dateFilterRow,
      @NonNull Space dateFilterSpacer, @NonNull TextView emptyState,
      @NonNull TextInputLayout endDateFilter, @NonNull TextInputEditText endDateInput,
      @NonNull MaterialButton exportCsvButton, @NonNull MaterialButton exportPdfButton,
      @NonNull ImageButton profileMenuButton, @NonNull RecyclerView reportList,
      @NonNull FrameLayout reportResultsContainer, @NonNull TextView reportSummary,
      @NonNull MaterialAutoCompleteTextView reportTypeInput,
      @NonNull LinearLayout reportsContentHeader, @NonNull TextInputLayout startDateFilter,
      @NonNull TextInputEditText startDateInput, @NonNull TextInputLayout statusFilter,
      @NonNull MaterialAutoCompleteTextView statusInput, @NonNull ProgressBar syncProgress) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearFiltersButton = clearFiltersButton;
    this.customerFilter = customerFilter;
    this.customerInput = customerInput;
    this.customerStatusFilterRow = customerStatusFilterRow;
    this.customerStatusFilterSpacer = customerStatusFilterSpacer;
    this.dataState = dataState;
    this.dateFilterRow = dateFilterRow;
    this.dateFilterSpacer = dateFilterSpacer;
    this.emptyState = emptyState;
    this.endDateFilter = endDateFilter;
    this.endDateInput = endDateInput;
    this.exportCsvButton = exportCsvButton;
    this.exportPdfButton = exportPdfButton;
    this.profileMenuButton = profileMenuButton;
    this.reportList = reportList;
    this.reportResultsContainer = reportResultsContainer;
    this.reportSummary = reportSummary;
    this.reportTypeInput = reportTypeInput;
    this.reportsContentHeader = reportsContentHeader;
    this.startDateFilter = startDateFilter;
    this.startDateInput = startDateInput;
    this.statusFilter = statusFilter;
    this.statusInput = statusInput;
    this.syncProgress = syncProgress;
  }

  /**
   * Returns the root with the narrower LinearLayout type, so callers need no cast to use
   * LinearLayout methods on it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container; this form
    // suits setContentView, which supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given with attachToParent false so the inflater can derive the root's layout
    // params without adding the view. Attaching, when requested, is done by addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the freshly inflated root, so a layout lacking any required id fails here,
    // before the caller ever holds a binding.
    return bind(root);
  }

  @NonNull
  public static ActivityReportsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id before searching, so any break leaves id on the view just found
    // missing. Lookups stop at the first gap: if dataState and emptyState were both absent, only
    // dataState would be reported, and the error for emptyState would appear only after dataState
    // is restored.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clearFiltersButton;
      TextView clearFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (clearFiltersButton == null) {
        break missingId;
      }

      id = R.id.customerFilter;
      TextInputLayout customerFilter = ViewBindings.findChildViewById(rootView, id);
      if (customerFilter == null) {
        break missingId;
      }

      id = R.id.customerInput;
      MaterialAutoCompleteTextView customerInput = ViewBindings.findChildViewById(rootView, id);
      if (customerInput == null) {
        break missingId;
      }

      id = R.id.customerStatusFilterRow;
      LinearLayout customerStatusFilterRow = ViewBindings.findChildViewById(rootView, id);
      if (customerStatusFilterRow == null) {
        break missingId;
      }

      id = R.id.customerStatusFilterSpacer;
      Space customerStatusFilterSpacer = ViewBindings.findChildViewById(rootView, id);
      if (customerStatusFilterSpacer == null) {
        break missingId;
      }

      id = R.id.dataState;
      TextView dataState = ViewBindings.findChildViewById(rootView, id);
      if (dataState == null) {
        break missingId;
      }

      id = R.id.dateFilterRow;
      LinearLayout dateFilterRow = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterRow == null) {
        break missingId;
      }

      id = R.id.dateFilterSpacer;
      Space dateFilterSpacer = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterSpacer == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.endDateFilter;
      TextInputLayout endDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (endDateFilter == null) {
        break missingId;
      }

      id = R.id.endDateInput;
      TextInputEditText endDateInput = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput == null) {
        break missingId;
      }

      id = R.id.exportCsvButton;
      MaterialButton exportCsvButton = ViewBindings.findChildViewById(rootView, id);
      if (exportCsvButton == null) {
        break missingId;
      }

      id = R.id.exportPdfButton;
      MaterialButton exportPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfButton == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      id = R.id.reportList;
      RecyclerView reportList = ViewBindings.findChildViewById(rootView, id);
      if (reportList == null) {
        break missingId;
      }

      id = R.id.reportResultsContainer;
      FrameLayout reportResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportResultsContainer == null) {
        break missingId;
      }

      id = R.id.reportSummary;
      TextView reportSummary = ViewBindings.findChildViewById(rootView, id);
      if (reportSummary == null) {
        break missingId;
      }

      id = R.id.reportTypeInput;
      // This lookup runs before reportsContentHeader because the ordering is by character code,
      // and uppercase T sorts before lowercase s.
      MaterialAutoCompleteTextView reportTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeInput == null) {
        break missingId;
      }

      id = R.id.reportsContentHeader;
      LinearLayout reportsContentHeader = ViewBindings.findChildViewById(rootView, id);
      if (reportsContentHeader == null) {
        break missingId;
      }

      id = R.id.startDateFilter;
      TextInputLayout startDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (startDateFilter == null) {
        break missingId;
      }

      id = R.id.startDateInput;
      TextInputEditText startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = R.id.statusFilter;
      TextInputLayout statusFilter = ViewBindings.findChildViewById(rootView, id);
      if (statusFilter == null) {
        break missingId;
      }

      id = R.id.statusInput;
      MaterialAutoCompleteTextView statusInput = ViewBindings.findChildViewById(rootView, id);
      if (statusInput == null) {
        break missingId;
      }

      id = R.id.syncProgress;
      ProgressBar syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      // Reached only after all lookups pass; the cast assumes the layout root is a LinearLayout
      // and would throw ClassCastException instead of the missing-view error.
      return new ActivityReportsBinding((LinearLayout) rootView, backButton, clearFiltersButton,
          customerFilter, customerInput, customerStatusFilterRow, customerStatusFilterSpacer,
          dataState, dateFilterRow, dateFilterSpacer, emptyState, endDateFilter, endDateInput,
          exportCsvButton, exportPdfButton, profileMenuButton, reportList, reportResultsContainer,
          reportSummary, reportTypeInput, reportsContentHeader, startDateFilter, startDateInput,
          statusFilter, statusInput, syncProgress);
    }
    // Reached only through a break, with id holding the missing view's id. getResourceName gives
    // its package:type/entry name, for example one ending in id/dataState for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
