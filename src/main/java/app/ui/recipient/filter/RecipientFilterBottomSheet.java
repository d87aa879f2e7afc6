/*
 * Shows a bottom sheet where the user narrows a recipient list by recipient type, batch, course
 * and an optional app-downloads section, then hands the choices back to the host activity. The
 * constructor copies the option lists and keeps the caller's selection maps. onCreateView binds
 * the views, builds one adapter per section and applies any locks implied by app-download options
 * already selected. The adapters report ticks through onItemChecked and onAppDownloadChecked,
 * which edit the maps; app-download ticks also call updateSelectionState to enable, dim or clear
 * the other sections. Recipient and app-download choices exclude each other, and Apply passes the
 * lists and maps to onFiltersApplied.
 */
package app.ui.recipient.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import co.alicia.app.R;
import co.classplus.app.data.model.chatV2.filters.AppDownloads;
import co.classplus.app.data.model.chatV2.filters.UserType;
import co.classplus.app.ui.common.chat.chatwindow.FilterCheckboxAdapter;
import co.classplus.app.ui.common.chat.chatwindow.ShowAllFiltersActivity;
import co.classplus.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.common.helpers.AppExtensionsKt;

public class RecipientFilterBottomSheet extends BottomSheetDialogFragment implements FilterCheckboxAdapter.SelectionListener, AppDownloadsAdapter.AppDownloadCheckedListener {

    /**
     * Extra keys shared with ShowAllFiltersActivity: SELECTED_IDS_EXTRA carries the selection map
     * out and back, and TYPE_EXTRA_KEY carries the section code, 1 for batches and 2 for courses,
     * the same codes the adapters use.
     */
    public static String SELECTED_IDS_EXTRA = "SELECTED_IDS";
    public static String TYPE_EXTRA_KEY = "EXTRA_TYPE";
    /**
     * Request codes that onActivityResult uses to tell a batches result from a courses result.
     */
    public static int BATCHES_REQUEST_CODE = 200;
    public static int COURSES_REQUEST_CODE = 201;

    /**
     * Working copies of the option lists; onActivityResult reorders batches and courses, and Apply
     * returns these lists to the host.
     */
    public List<UserType> recipients = new ArrayList<>();
    public List<UserType> batches = new ArrayList<>();
    public List<UserType> courses = new ArrayList<>();
    public List<UserType> appDownloads = new ArrayList<>();

    public Dialog dialog;
    public ImageView closeButton;
    public TextView clearFilters;
    public TextView batchesSelectedText;
    public TextView coursesSelectedText;
    public TextView viewAllBatches;
    public TextView viewAllCourses;
    public TextView appDownloadsFilterText;
    public LinearLayout recipientsLayout;
    public LinearLayout appDownloadsLayout;
    public LinearLayout batchesLayout;
    public LinearLayout coursesLayout;
    public RecyclerView recipientsRecyclerView;
    public RecyclerView batchesRecyclerView;
    public RecyclerView coursesRecyclerView;
    public RecyclerView appDownloadsRecyclerView;
    public Button applyButton;

    public FilterCheckboxAdapter recipientsAdapter;
    public FilterCheckboxAdapter batchesAdapter;
    public FilterCheckboxAdapter coursesAdapter;
    public AppDownloadsAdapter appDownloadsAdapter;

    /**
     * Selections are keyed by item id, so ticking the same item twice keeps one entry. The
     * constructor stores the caller's maps themselves, so put, remove and clear here edit them in
     * place.
     */
    public HashMap<Integer, UserType> selectedRecipients;
    public HashMap<Integer, UserType> selectedBatches;
    public HashMap<Integer, UserType> selectedCourses;
    public String appDownloadsSectionName;
    public HashMap<Integer, UserType> selectedAppDownloads;

    /**
     * These flags track whether the app-download options at positions 0 and 1 are ticked, and they
     * decide which sections updateSelectionState locks.
     */
    public Boolean appDownloadsFirstChecked = false;
    public Boolean appDownloadsSecondChecked = false;
    /**
     * Set in onCreateView from whether any app-download options exist; the app-download adapter is
     * created only when this is true.
     */
    public Boolean hasAppDownloads = false;
    /**
     * True while no recipient is selected. AppDownloadsAdapter reads it through
     * isAppDownloadsEnabled, so choosing a recipient makes the app-download options unavailable.
     */
    public Boolean recipientsUnfiltered = true;

    /**
     * The adapters read these through the lambdas passed in setUpRecyclerViews. Each call reads
     * the current field, so changes here reach the adapters without replacing them.
     */
    public Boolean coursesEnabled = true;
    public Boolean batchesEnabled = true;
    public Boolean recipientsEnabled = true;

    /**
     * The option lists are copied with addAll, while the four selection maps are kept by
     * reference. With a null appDownloads the list stays empty and the section name stays null,
     * and onCreateView then hides that section.
     */
    public RecipientFilterBottomSheet(List<UserType> recipients, List<UserType> batches, List<UserType> courses, @Nullable AppDownloads appDownloads, HashMap<Integer, UserType> selectedRecipients,
                                      HashMap<Integer, UserType> selectedBatches, HashMap<Integer, UserType> selectedCourses, HashMap<Integer, UserType> selectedAppDownloads) {
        this.recipients.addAll(recipients);
        this.batches.addAll(batches);
        this.courses.addAll(courses);
        this.selectedRecipients = selectedRecipients;
        this.selectedBatches = selectedBatches;
        this.selectedCourses = selectedCourses;
        if (appDownloads != null) {
            this.appDownloads.addAll(appDownloads.getAppDownloadsList());
            this.appDownloadsSectionName = appDownloads.getSectionName();
        }
        this.selectedAppDownloads = selectedAppDownloads;
    }

    /**
     * The platform re-creates a shown sheet with this constructor, without the lists: that sheet
     * closes at once, and the host shows a new one.
     */
    public RecipientFilterBottomSheet() {
        this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismissAllowingStateLoss lets the dismissal go through even after the state has been
        // saved.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_filter_bottom_sheet, container, false);
        // Kept so the close and Apply listeners can dismiss the sheet.
        dialog = getDialog();

        closeButton = view.findViewById(R.id.close);
        clearFilters = view.findViewById(R.id.clear_filters);
        batchesSelectedText = view.findViewById(R.id.batches_selected);
        coursesSelectedText = view.findViewById(R.id.courses_selected);
        viewAllBatches = view.findViewById(R.id.view_all_batches);
        viewAllCourses = view.findViewById(R.id.view_all_courses);
        recipientsRecyclerView = view.findViewById(R.id.recipients_recyclerview);
        batchesRecyclerView = view.findViewById(R.id.batches_recyclerview);
        coursesRecyclerView = view.findViewById(R.id.courses_recyclerview);
        applyButton = view.findViewById(R.id.apply_button);
        recipientsLayout = view.findViewById(R.id.recipients_layout);
        batchesLayout = view.findViewById(R.id.batches_layout);
        coursesLayout = view.findViewById(R.id.courses_layout);
        appDownloadsLayout = view.findViewById(R.id.ll_appdownloads_filter);
        appDownloadsFilterText = view.findViewById(R.id.tv_appdownloads_filter);
        appDownloadsRecyclerView = view.findViewById(R.id.appdownloads_recyclerview);

        // Each optional section is hidden when its list is empty; the recipients section is always
        // shown.
        appDownloadsLayout.setVisibility(AppExtensionsKt.toVisibility(!appDownloads.isEmpty()));
        // This must be set before setUpRecyclerViews, which builds the app-download adapter only
        // when it is true.
        hasAppDownloads = !appDownloads.isEmpty();

        coursesLayout.setVisibility(AppExtensionsKt.toVisibility(!courses.isEmpty()));
        batchesLayout.setVisibility(AppExtensionsKt.toVisibility(!batches.isEmpty()));

        setUpRecyclerViews();
        setUpClickListeners();

        if (hasAppDownloads) {
            // Recipients chosen earlier make app downloads unavailable from the start, the same as
            // ticking a recipient does in onItemChecked.
            if (!selectedRecipients.isEmpty()) {
                recipientsUnfiltered = false;
                appDownloadsLayout.setAlpha(0.4f);
            }
            // The flags follow the options already selected, so a reopened sheet keeps their locks.
            appDownloadsFirstChecked = selectedAppDownloads.containsKey(appDownloads.get(0).getId());
            // The size check keeps a list with a single option from reading index 1.
            appDownloadsSecondChecked = appDownloads.size() > 1 && selectedAppDownloads.containsKey(appDownloads.get(1).getId());
        }

        // This runs after setUpRecyclerViews because updateSelectionState uses the batches and
        // courses adapters. It locks the sections that the flags set above ask for, and
        // refreshes the two count labels.
        updateSelectionState(appDownloadsFirstChecked, appDownloadsSecondChecked);

        // When the dialog shows, the sheet is moved to the expanded state instead of stopping at
        // its collapsed height, so the whole filter list is visible. This finds the sheet through
        // the material library's container id design_bottom_sheet.
        getDialog().setOnShowListener(dialog -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        return view;
    }

    public final void setUpClickListeners() {
        closeButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // The full list opens only while the batches section is enabled, so the tap does nothing
        // while app downloads lock it. The current map goes as a Serializable extra, and the
        // result comes back under BATCHES_REQUEST_CODE.
        viewAllBatches.setOnClickListener(v -> {
            if (batchesAdapter.enabledProvider.isEnabled()) {
                Intent intent = new Intent(getActivity(), ShowAllFiltersActivity.class);
                intent.putExtra(TYPE_EXTRA_KEY, 1);
                intent.putExtra(SELECTED_IDS_EXTRA, selectedBatches);
                getActivity().startActivityForResult(intent, BATCHES_REQUEST_CODE);
            }
        });

        // Works as the batches listener does, with type 2 and COURSES_REQUEST_CODE.
        viewAllCourses.setOnClickListener(v -> {
            if (coursesAdapter.enabledProvider.isEnabled()) {
                Intent intent = new Intent(getActivity(), ShowAllFiltersActivity.class);
                intent.putExtra(TYPE_EXTRA_KEY, 2);
                intent.putExtra(SELECTED_IDS_EXTRA, selectedCourses);
                getActivity().startActivityForResult(intent, COURSES_REQUEST_CODE);
            }
        });

        // Clears the three checkbox sections and hands the emptied maps back to their adapters so
        // their boxes untick.
        clearFilters.setOnClickListener(v -> {
            selectedRecipients.clear();
            recipientsAdapter.setSelectedItems(selectedRecipients);

            selectedBatches.clear();
            batchesAdapter.setSelectedItems(selectedBatches);

            selectedCourses.clear();
            coursesAdapter.setSelectedItems(selectedCourses);

            // The app-download reset is guarded because appDownloadsAdapter is null when there are
            // no options. Calling updateSelectionState with both flags false re-enables and undims
            // every section.
            if (hasAppDownloads) {
                appDownloadsFirstChecked = false;
                appDownloadsSecondChecked = false;
                recipientsUnfiltered = true;
                appDownloadsLayout.setAlpha(1.0f);
                selectedAppDownloads.clear();
                appDownloadsAdapter.notifyDataSetChanged();
                updateSelectionState(appDownloadsFirstChecked, appDownloadsSecondChecked);
            }

            // The labels are refreshed here as well, because updateSelectionState is not called
            // when there are no app downloads.
            batchesSelectedText.setText(getString(R.string.batches_selected, selectedBatches.size()));
            coursesSelectedText.setText(getString(R.string.courses_selected, selectedCourses.size()));
        });

        // The host must be a SelectRecipientActivity, or the cast fails. It receives the current
        // lists, including any reordering from onActivityResult, together with the selection maps.
        applyButton.setOnClickListener(v -> {
            ((SelectRecipientActivity) getActivity()).onFiltersApplied(
                    recipients, batches, courses, appDownloads,
                    selectedRecipients, selectedBatches, selectedCourses, selectedAppDownloads);
            dialog.dismiss();

        });
    }

    /**
     * Builds one adapter per section and gives each its section code (0 recipients, 1 batches, 2
     * courses), which onItemChecked uses to route a tick. Only the recipients adapter gets true as
     * its fourth argument. Existing selections are handed over before setAdapter, so the first
     * rows drawn already show them.
     */
    public final void setUpRecyclerViews() {
        recipientsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recipientsAdapter = new FilterCheckboxAdapter(getActivity(), recipients, 0, true, this, () -> recipientsEnabled);
        recipientsAdapter.setSelectedItems(selectedRecipients);
        recipientsRecyclerView.setAdapter(recipientsAdapter);

        batchesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        batchesAdapter = new FilterCheckboxAdapter(getActivity(), batches, 1, false, this, () -> batchesEnabled);
        batchesAdapter.setSelectedItems(selectedBatches);
        batchesRecyclerView.setAdapter(batchesAdapter);

        coursesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        coursesAdapter = new FilterCheckboxAdapter(getActivity(), courses, 2, false, this, () -> coursesEnabled);
        coursesAdapter.setSelectedItems(selectedCourses);
        coursesRecyclerView.setAdapter(coursesAdapter);

        if (hasAppDownloads) {
            // The app-download options are laid out in two horizontal rows that scroll sideways.
            StaggeredGridLayoutManager straggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            appDownloadsRecyclerView.setLayoutManager(straggeredLayoutManager);
            appDownloadsAdapter = new AppDownloadsAdapter(getActivity(), appDownloads, this);
            appDownloadsRecyclerView.setAdapter(appDownloadsAdapter);
            appDownloadsFilterText.setText(appDownloadsSectionName);
        }

        // The count labels start from the selections handed in.
        batchesSelectedText.setText(getString(R.string.batches_selected, selectedBatches.size()));
        coursesSelectedText.setText(getString(R.string.courses_selected, selectedCourses.size()));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BATCHES_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned map replaces selectedBatches, so later ticks in this sheet go into
                // the returned map.
                selectedBatches = (HashMap<Integer, UserType>) data.getSerializableExtra(SELECTED_IDS_EXTRA);
                batchesSelectedText.setText(getString(R.string.batches_selected, selectedBatches.size()));
                if (selectedBatches.size() > 0) {
                    // Each selected batch is taken out of the list by id, and the returned object
                    // is inserted at index 0, so selected batches end up first. Example: batches
                    // [A(1), B(2), C(3)] with {3: C} returned become [C, A, B]. With several keys,
                    // the one the HashMap iterates last ends at the top.
                    for (Integer key : selectedBatches.keySet()) {
                        // Move each selected batch to the top of the list
                        List<UserType> tempBatches = new ArrayList<>();
                        for (UserType batch : batches) {
                            if (batch.getId() == key) {
                                tempBatches.add(batch);
                            }
                        }
                        batches.removeAll(tempBatches);
                        batches.add(0, selectedBatches.get(key));
                    }
                }
                batchesAdapter.setSelectedItems(selectedBatches);
            }
        } else if (requestCode == COURSES_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                selectedCourses = (HashMap<Integer, UserType>) data.getSerializableExtra(SELECTED_IDS_EXTRA);
                coursesSelectedText.setText(getString(R.string.courses_selected, selectedCourses.size()));
                if (selectedCourses.size() > 0) {
                    for (Integer key : selectedCourses.keySet()) {
                        // Courses are handled differently: a course already in the list, matched
                        // by UserType.equals, is removed, and the returned course is then appended
                        // at the end. If every returned course matches, selected courses move to
                        // the bottom, for example [A, B, C] with A and C selected ends as [B, C,
                        // A] or [B, A, C], depending on the map's order.
                        if (courses.contains(selectedCourses.get(key))) {
                            courses.remove(selectedCourses.get(key));
                        }
                        courses.add(selectedCourses.get(key));
                    }
                }
                coursesAdapter.setSelectedItems(selectedCourses);
            }
        }
    }

    // The first app-download option locks batches and recipients, the second locks courses and
    // recipients, both together lock every section.
    public final void updateSelectionState(boolean firstChecked, boolean secondChecked) {
        // Starting from everything enabled and undimmed means that unticking an option undoes its
        // lock before the current flags are applied again.
        setSectionsEnabled(true);
        if (firstChecked) {
            if (secondChecked) {
                // With both options ticked, every section is locked and the batch and course
                // selections are cleared; recipient selections are kept.
                setSectionsEnabled(false);
                selectedBatches.clear();
                batchesAdapter.setSelectedItems(selectedBatches);
                selectedCourses.clear();
                coursesAdapter.setSelectedItems(selectedCourses);
            } else {
                // With only the first option ticked, batches and recipients are dimmed and locked
                // and batch selections are cleared, while courses stay usable.
                batchesLayout.setAlpha(0.4f);
                recipientsLayout.setAlpha(0.4f);
                selectedBatches.clear();
                batchesAdapter.setSelectedItems(selectedBatches);
                batchesEnabled =  false;
                recipientsEnabled =  false;
            }
        } else if (secondChecked) {
            // With only the second option ticked, courses and recipients are dimmed and locked and
            // course selections are cleared, while batches stay usable.
            coursesLayout.setAlpha(0.4f);
            recipientsLayout.setAlpha(0.4f);
            selectedCourses.clear();
            coursesAdapter.setSelectedItems(selectedCourses);
            recipientsEnabled =  false;
            coursesEnabled =  false;
        }
        // The labels are refreshed last so they show the counts after any clearing above.
        batchesSelectedText.setText(getString(R.string.batches_selected, selectedBatches.size()));
        coursesSelectedText.setText(getString(R.string.courses_selected, selectedCourses.size()));
    }

    @Override
    public void onItemChecked(int pos, int filterByType, boolean isChecked) {
        // filterByType is the section code each adapter was given in setUpRecyclerViews, and pos
        // indexes that section's list.
        switch (filterByType) {
            case 0:
                if (isChecked) {
                    // A ticked recipient makes app downloads unavailable, and they come back only
                    // when the last recipient is unticked.
                    if (hasAppDownloads) {
                        recipientsUnfiltered = false;
                        appDownloadsLayout.setAlpha(0.4f);
                    }
                    selectedRecipients.put(recipients.get(pos).getId(), recipients.get(pos));
                } else {
                    selectedRecipients.remove(recipients.get(pos).getId());
                    if (hasAppDownloads) {
                        recipientsUnfiltered = selectedRecipients.isEmpty();
                        if (selectedRecipients.isEmpty()) {
                            appDownloadsLayout.setAlpha(1.0f);
                        }
                    }
                }
                break;
            case 1:
                if (isChecked) {
                    selectedBatches.put(batches.get(pos).getId(), batches.get(pos));
                } else {
                    selectedBatches.remove(batches.get(pos).getId());
                }
                batchesSelectedText.setText(getString(R.string.batches_selected, selectedBatches.size()));
                break;
            case 2:
                if (isChecked) {
                    selectedCourses.put(courses.get(pos).getId(), courses.get(pos));
                } else {
                    selectedCourses.remove(courses.get(pos).getId());
                }
                coursesSelectedText.setText(getString(R.string.courses_selected, selectedCourses.size()));
                break;
        }
    }
    /**
     * Sets all three enabled flags, and sets each section's alpha to 0.4 when value is false or
     * back to 1 when it is true. Selections are left alone.
     */
    public final void setSectionsEnabled(boolean value){
        float sectionsAlpha = value ? 1f : .4f;
         recipientsEnabled = value;
         batchesEnabled = value;
         coursesEnabled = value;
         batchesLayout.setAlpha(sectionsAlpha);
         coursesLayout.setAlpha(sectionsAlpha);
         recipientsLayout.setAlpha(sectionsAlpha);
    }

    @Override
    public void onAppDownloadChecked(int pos, boolean isChecked) {
        // Only positions 0 and 1 drive the locks; options further along are stored in the map but
        // leave both flags unchanged. The flags are updated before updateSelectionState reads
        // them.
        if (isChecked) {
            selectedAppDownloads.put(appDownloads.get(pos).getId(), appDownloads.get(pos));
            switch (pos) {
                case 0:
                    appDownloadsFirstChecked = true;
                    break;
                case 1:
                    appDownloadsSecondChecked = true;
                    break;
            }
        } else {
            switch (pos) {
                case 0:
                    appDownloadsFirstChecked = false;
                    break;
                case 1:
                    appDownloadsSecondChecked = false;
                    break;
            }
            selectedAppDownloads.remove(appDownloads.get(pos).getId());
        }
        updateSelectionState(appDownloadsFirstChecked, appDownloadsSecondChecked);
    }

    /**
     * Recipients and app downloads exclude each other: the app-download options are usable only
     * while no recipient is selected.
     */
    @Override
    public boolean isAppDownloadsEnabled() {
        return recipientsUnfiltered;
    }

    /**
     * Returns the live map, not a copy, so the adapter sees ticks and clears made here.
     */
    @Override
    public HashMap<Integer, UserType> getSelectedAppDownloads() {
        return this.selectedAppDownloads;
    }
}
