/*
 * Holds typed references to one batch-list row. inflate creates the row unattached, adds it to the
 * parent when asked, and passes the root to bind. bind finds each required view by ID in a fixed
 * order; for the footer include it finds the include's root and builds a nested
 * CommonLayoutFooterBinding from it. It returns a complete binding or throws naming the first
 * missing view.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import co.alicia.rnbfj.R;

/**
 * Binding for item_batch_list, one row of the batch list. common_layout_footer is an include
 * of common_layout_footer.
 */
public final class ItemBatchListBinding {
    /**
     * The row's root, the same view that getRoot returns.
     */
    public final LinearLayout rootView;

    public final CardView batchCard;

    /**
     * A nested binding for the included footer, so its views are reached through this field rather
     * than directly.
     */
    public final CommonLayoutFooterBinding commonLayoutFooter;

    public final ImageView ivStudent1;

    public final ImageView ivStudent2;

    public final ImageView ivStudent3;

    public final TextView tvAddStudent;

    public final TextView tvAskedToJoin;

    public final TextView tvBatchName;

    public final TextView tvLabel;

    public final TextView tvStudentsCount;

    public ItemBatchListBinding(LinearLayout rootView, CardView batchCard,
            CommonLayoutFooterBinding commonLayoutFooter, ImageView ivStudent1,
            ImageView ivStudent2, ImageView ivStudent3, TextView tvAddStudent,
            TextView tvAskedToJoin, TextView tvBatchName, TextView tvLabel,
            TextView tvStudentsCount) {
        this.rootView = rootView;
        this.batchCard = batchCard;
        this.commonLayoutFooter = commonLayoutFooter;
        this.ivStudent1 = ivStudent1;
        this.ivStudent2 = ivStudent2;
        this.ivStudent3 = ivStudent3;
        this.tvAddStudent = tvAddStudent;
        this.tvAskedToJoin = tvAskedToJoin;
        this.tvBatchName = tvBatchName;
        this.tvLabel = tvLabel;
        this.tvStudentsCount = tvStudentsCount;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemBatchListBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so this form works only with attachToParent false.
        return inflate(inflater, null, false);
    }

    public static ItemBatchListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the row root rather than the parent; attaching
        // is done separately below.
        View root = inflater.inflate(R.layout.item_batch_list, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException at addView.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBatchListBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        // A failed lookup breaks out of this labeled block, skipping the return so the throw below
        // reports the name last stored in missingId.
        missingId: {
            missingId = "batchCard";
            CardView batchCard = rootView.findViewById(R.id.batch_card);
            if (batchCard == null) {
                break missingId;
            }

            missingId = "commonLayoutFooter";
            // The include is looked up as a plain View under its include ID; its own child views
            // are resolved by the nested bind below.
            View commonLayoutFooter = rootView.findViewById(R.id.common_layout_footer);
            if (commonLayoutFooter == null) {
                break missingId;
            }
            // Built before the remaining lookups, so the footer binding exists before the avatar
            // and text views are checked.
            CommonLayoutFooterBinding binding_commonLayoutFooter =
                    CommonLayoutFooterBinding.bind(commonLayoutFooter);

            missingId = "ivStudent1";
            ImageView ivStudent1 = rootView.findViewById(R.id.iv_student1);
            if (ivStudent1 == null) {
                break missingId;
            }

            missingId = "ivStudent2";
            ImageView ivStudent2 = rootView.findViewById(R.id.iv_student2);
            if (ivStudent2 == null) {
                break missingId;
            }

            missingId = "ivStudent3";
            ImageView ivStudent3 = rootView.findViewById(R.id.iv_student3);
            if (ivStudent3 == null) {
                break missingId;
            }

            missingId = "tvAddStudent";
            TextView tvAddStudent = rootView.findViewById(R.id.tv_add_student);
            if (tvAddStudent == null) {
                break missingId;
            }

            missingId = "tvAskedToJoin";
            TextView tvAskedToJoin = rootView.findViewById(R.id.tv_asked_to_join);
            if (tvAskedToJoin == null) {
                break missingId;
            }

            missingId = "tvBatchName";
            TextView tvBatchName = rootView.findViewById(R.id.tv_batch_name);
            if (tvBatchName == null) {
                break missingId;
            }

            missingId = "tvLabel";
            TextView tvLabel = rootView.findViewById(R.id.tv_label);
            if (tvLabel == null) {
                break missingId;
            }

            missingId = "tvStudentsCount";
            TextView tvStudentsCount = rootView.findViewById(R.id.tv_students_count);
            if (tvStudentsCount == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a row layout with a different root type throws
            // ClassCastException.
            return new ItemBatchListBinding((LinearLayout) rootView, batchCard,
                    binding_commonLayoutFooter, ivStudent1, ivStudent2, ivStudent3, tvAddStudent,
                    tvAskedToJoin, tvBatchName, tvLabel, tvStudentsCount);
        }
        // Reports the field name. For example, a layout without tv_label gives a message ending in
        // tvLabel.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
