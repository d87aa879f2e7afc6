/*
 * Holds typed references to the views of the batch-list layout, so callers can reach them without
 * doing their own lookups. inflate builds the tree from R.layout.layout_batch and hands its root
 * to bind. bind finds each id'd view in a fixed order and wraps the two help-video includes in
 * LayoutHelpVideoBinding. It builds the binding only when every view is present, and the first
 * missing one ends the lookup with a NullPointerException naming the field. The binding keeps no
 * state beyond these final references.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import co.alicia.rnbfj.R;

/**
 * Binding for layout_batch, included by fragment_batch_list and activity_all_batches.
 * ll_help_videos and ll_help_videos_center are includes of layout_help_video.
 */
public final class LayoutBatchBinding {
    /**
     * The root passed to bind, cast to LinearLayout; getRoot returns this same object.
     */
    public final LinearLayout rootView;

    public final Button btSignup;

    public final ImageView ivAddBatch;

    public final ImageView ivSearch;

    public final LinearLayout layoutSearchContainer;

    /**
     * A binding of the included help-video layout rather than a view; its own root is the view
     * with id ll_help_videos.
     */
    public final LayoutHelpVideoBinding llHelpVideos;

    /**
     * A second include of the same layout, bound separately, so each copy has its own tvHelpText.
     */
    public final LayoutHelpVideoBinding llHelpVideosCenter;

    public final LinearLayout llNoBatches;

    public final LinearLayout llSortType;

    public final RecyclerView rvBatches;

    public final SearchView searchView;

    public final TextView tvBatchCount;

    public final TextView tvFreeStudyMaterial;

    public final TextView tvNoBatchText;

    public final TextView tvNoBatchTextSubTitle;

    public final TextView tvSearch;

    public final TextView tvSignUpLabel1;

    public final TextView tvSortType;

    /**
     * Stores the references as given with no null checks; bind is the path that proves each one
     * exists before calling this.
     */
    public LayoutBatchBinding(LinearLayout rootView, Button btSignup, ImageView ivAddBatch, ImageView ivSearch,
            LinearLayout layoutSearchContainer, LayoutHelpVideoBinding llHelpVideos,
            LayoutHelpVideoBinding llHelpVideosCenter, LinearLayout llNoBatches,
            LinearLayout llSortType, RecyclerView rvBatches, SearchView searchView,
            TextView tvBatchCount, TextView tvFreeStudyMaterial, TextView tvNoBatchText,
            TextView tvNoBatchTextSubTitle, TextView tvSearch, TextView tvSignUpLabel1,
            TextView tvSortType) {
        this.rootView = rootView;
        this.btSignup = btSignup;
        this.ivAddBatch = ivAddBatch;
        this.ivSearch = ivSearch;
        this.layoutSearchContainer = layoutSearchContainer;
        this.llHelpVideos = llHelpVideos;
        this.llHelpVideosCenter = llHelpVideosCenter;
        this.llNoBatches = llNoBatches;
        this.llSortType = llSortType;
        this.rvBatches = rvBatches;
        this.searchView = searchView;
        this.tvBatchCount = tvBatchCount;
        this.tvFreeStudyMaterial = tvFreeStudyMaterial;
        this.tvNoBatchText = tvNoBatchText;
        this.tvNoBatchTextSubTitle = tvNoBatchTextSubTitle;
        this.tvSearch = tvSearch;
        this.tvSignUpLabel1 = tvSignUpLabel1;
        this.tvSortType = tvSortType;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static LayoutBatchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBatchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so the parent only supplies layout params;
        // attaching happens below, once, when asked. attachToParent true with a null parent fails
        // at parent.addView with a NullPointerException.
        View root = inflater.inflate(R.layout.layout_batch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of an inflated layout_batch; a root that is not a LinearLayout fails the
     * cast in the constructor call, but only after every lookup has passed.
     */
    public static LayoutBatchBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        // Labeled block: a failed lookup breaks out to the throw after it and skips every later
        // lookup, so only the first missing view is reported.
        missingId: {
            missingId = "btSignup";
            Button btSignup = rootView.findViewById(R.id.bt_signup);
            if (btSignup == null) {
                break missingId;
            }

            missingId = "ivAddBatch";
            ImageView ivAddBatch = rootView.findViewById(R.id.iv_add_batch);
            if (ivAddBatch == null) {
                break missingId;
            }

            missingId = "ivSearch";
            ImageView ivSearch = rootView.findViewById(R.id.iv_search);
            if (ivSearch == null) {
                break missingId;
            }

            missingId = "layoutSearchContainer";
            LinearLayout layoutSearchContainer =
                    rootView.findViewById(R.id.layout_search_container);
            if (layoutSearchContainer == null) {
                break missingId;
            }

            missingId = "llHelpVideos";
            // Found as a plain View because only its binding is kept; LayoutHelpVideoBinding.bind
            // then looks for tv_help_text inside it and throws its own NullPointerException if
            // that is absent.
            View llHelpVideos = rootView.findViewById(R.id.ll_help_videos);
            if (llHelpVideos == null) {
                break missingId;
            }
            LayoutHelpVideoBinding binding_llHelpVideos = LayoutHelpVideoBinding.bind(llHelpVideos);

            missingId = "llHelpVideosCenter";
            View llHelpVideosCenter = rootView.findViewById(R.id.ll_help_videos_center);
            if (llHelpVideosCenter == null) {
                break missingId;
            }
            LayoutHelpVideoBinding binding_llHelpVideosCenter =
                    LayoutHelpVideoBinding.bind(llHelpVideosCenter);

            missingId = "llNoBatches";
            LinearLayout llNoBatches = rootView.findViewById(R.id.ll_no_batches);
            if (llNoBatches == null) {
                break missingId;
            }

            missingId = "llSortType";
            LinearLayout llSortType = rootView.findViewById(R.id.ll_sort_type);
            if (llSortType == null) {
                break missingId;
            }

            missingId = "rvBatches";
            RecyclerView rvBatches = rootView.findViewById(R.id.rv_batches);
            if (rvBatches == null) {
                break missingId;
            }

            missingId = "searchView";
            SearchView searchView = rootView.findViewById(R.id.search_view);
            if (searchView == null) {
                break missingId;
            }

            missingId = "tvBatchCount";
            TextView tvBatchCount = rootView.findViewById(R.id.tv_batch_count);
            if (tvBatchCount == null) {
                break missingId;
            }

            missingId = "tvFreeStudyMaterial";
            TextView tvFreeStudyMaterial = rootView.findViewById(R.id.tv_free_study_material);
            if (tvFreeStudyMaterial == null) {
                break missingId;
            }

            missingId = "tvNoBatchText";
            TextView tvNoBatchText = rootView.findViewById(R.id.tv_no_batch_text);
            if (tvNoBatchText == null) {
                break missingId;
            }

            missingId = "tvNoBatchTextSubTitle";
            TextView tvNoBatchTextSubTitle = rootView.findViewById(R.id.tv_no_batch_text_sub_title);
            if (tvNoBatchTextSubTitle == null) {
                break missingId;
            }

            missingId = "tvSearch";
            TextView tvSearch = rootView.findViewById(R.id.tv_search);
            if (tvSearch == null) {
                break missingId;
            }

            missingId = "tvSignUpLabel1";
            TextView tvSignUpLabel1 = rootView.findViewById(R.id.tv_sign_up_label1);
            if (tvSignUpLabel1 == null) {
                break missingId;
            }

            missingId = "tvSortType";
            TextView tvSortType = rootView.findViewById(R.id.tv_sort_type);
            if (tvSortType == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned views.
            return new LayoutBatchBinding((LinearLayout) rootView, btSignup, ivAddBatch, ivSearch,
                    layoutSearchContainer, binding_llHelpVideos, binding_llHelpVideosCenter,
                    llNoBatches, llSortType, rvBatches, searchView, tvBatchCount,
                    tvFreeStudyMaterial, tvNoBatchText, tvNoBatchTextSubTitle, tvSearch,
                    tvSignUpLabel1, tvSortType);
        }
        // Reached only by a break, so missingId holds the name set just before the failed lookup;
        // a layout lacking iv_search gives "Missing required view with ID: ivSearch". The name is
        // the Java field name, not the resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
