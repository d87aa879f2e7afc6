/*
 * Data-binding holder for the activity_signup_v2 layout, created by AppDataBinderMapper after it
 * checks the root tag. ViewDataBinding.mapBindings collects the root and the twenty-three ids of
 * VIEWS_WITH_IDS into a twenty-four-slot array. The second constructor casts each slot and hands
 * it to the superclass, then marks the binding dirty through invalidateAll. executeBindings only
 * resets the dirty flags and writes nothing to the views.
 */
package app.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.alicia.rnbfj.R;

public class ActivitySignupV2Binding extends SignupBindingBase  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * View id to array slot. Slot 0 belongs to the root, and the values 1 to 23 each appear once.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    /**
     * -1 marks every bit dirty until executeBindings() resets the flags to 0.
     */
    public long dirtyFlags = -1;

    static {
        VIEWS_WITH_IDS.put(R.id.iv_back,1);
        VIEWS_WITH_IDS.put(R.id.scrollView,2);
        VIEWS_WITH_IDS.put(R.id.parentContainer,3);
        VIEWS_WITH_IDS.put(R.id.tvTitle,4);
        VIEWS_WITH_IDS.put(R.id.tvSubTitle,5);
        VIEWS_WITH_IDS.put(R.id.llName,6);
        VIEWS_WITH_IDS.put(R.id.etName,7);
        VIEWS_WITH_IDS.put(R.id.tvErrorName,8);
        VIEWS_WITH_IDS.put(R.id.llEmail,9);
        VIEWS_WITH_IDS.put(R.id.etEmail,10);
        VIEWS_WITH_IDS.put(R.id.tvErrorEmail,11);
        VIEWS_WITH_IDS.put(R.id.clMobileNO,12);
        VIEWS_WITH_IDS.put(R.id.tvCountryCode,13);
        VIEWS_WITH_IDS.put(R.id.viewSeparator,14);
        VIEWS_WITH_IDS.put(R.id.etMobileNo,15);
        VIEWS_WITH_IDS.put(R.id.tvErrorPhone,16);
        VIEWS_WITH_IDS.put(R.id.tvWantToSignAsParent,17);
        VIEWS_WITH_IDS.put(R.id.ivParentLoginInfo,18);
        VIEWS_WITH_IDS.put(R.id.tvJoiningForStudyMessage,19);
        VIEWS_WITH_IDS.put(R.id.scSignUpAsParent,20);
        VIEWS_WITH_IDS.put(R.id.parent_group,21);
        VIEWS_WITH_IDS.put(R.id.btnNext,22);
        VIEWS_WITH_IDS.put(R.id.tvLoggingMessage,23);
    }

    public final ConstraintLayout rootView;

    public ActivitySignupV2Binding(DataBindingComponent bindingComponent,
                                         View root) {
        // 24 is the root slot plus the 23 mapped ids. Adding an id means raising this count, or
        // its slot falls outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24,INCLUDES, VIEWS_WITH_IDS));
    }

    public ActivitySignupV2Binding(DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order. For example,
        // bindings[22] is btnNext and is passed first as a LoadingButton, then bindings[12]
        // (clMobileNO) as a ConstraintLayout. A layout view of a different class throws
        // ClassCastException at its cast.
        super(bindingComponent, root ,0
                ,(co.classplus.app.ui.common.view.LoadingButton) bindings[22]

                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[12]

                ,(android.widget.EditText) bindings[10]

                ,(android.widget.EditText) bindings[15]

                ,(android.widget.EditText) bindings[7]

                ,(android.widget.ImageView) bindings[1]

                ,(android.widget.ImageView) bindings[18]

                ,(android.widget.LinearLayout) bindings[9]

                ,(android.widget.LinearLayout) bindings[6]

                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[3]

                ,(androidx.constraintlayout.widget.Group) bindings[21]

                ,(androidx.appcompat.widget.SwitchCompat) bindings[20]

                ,(android.widget.ScrollView) bindings[2]

                ,(android.widget.TextView) bindings[13]

                ,(androidx.appcompat.widget.AppCompatTextView) bindings[11]

                ,(androidx.appcompat.widget.AppCompatTextView) bindings[8]

                ,(androidx.appcompat.widget.AppCompatTextView) bindings[16]

                ,(android.widget.TextView) bindings[19]

                ,(android.widget.TextView) bindings[23]

                ,(android.widget.TextView) bindings[5]

                ,(android.widget.TextView) bindings[4]

                ,(android.widget.TextView) bindings[17]

                ,(android.view.View) bindings[14]
        );
        // Slot 0 is always the root view passed to mapBindings, so this cast requires a
        // ConstraintLayout root.
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        // Clears the root tag that was only needed for the mapper's check, then records the root
        // on this binding before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
                this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any flag bit is set, including the single bit set by invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are set under the lock, but requestRebind() is called after the lock is released.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
