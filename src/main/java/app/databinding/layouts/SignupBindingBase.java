/*
 * Base of a data-binding class for the sign-up screen. It keeps the screen's twenty-three id'd
 * views as public final fields, set once through the protected constructor. Callers read and
 * change those views directly through the fields. The layout has no variables and no observed
 * fields, so setVariable always answers false and no field change triggers a rebind.
 */
package app.databinding.layouts;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.classplus.app.ui.common.view.LoadingButton;

/**
 * The views of activity_signup_v2 that have ids; ActivitySignupV2Binding fills them.
 */
public abstract class SignupBindingBase extends ViewDataBinding {
    public final LoadingButton btnNext;
    public final ConstraintLayout clMobileNO;
    public final EditText etEmail;
    public final EditText etMobileNo;
    public final EditText etName;
    public final ImageView ivBack;
    public final ImageView ivParentLoginInfo;
    public final LinearLayout llEmail;
    public final LinearLayout llName;
    public final ConstraintLayout parentContainer;
    /**
     * A ConstraintLayout Group, so setting its visibility changes all the views it references
     * together.
     */
    public final Group parentGroup;
    public final SwitchCompat scSignUpAsParent;
    public final ScrollView scrollView;
    public final TextView tvCountryCode;
    public final AppCompatTextView tvErrorEmail;
    public final AppCompatTextView tvErrorName;
    public final AppCompatTextView tvErrorPhone;
    public final TextView tvJoiningForStudyMessage;
    public final TextView tvLoggingMessage;
    public final TextView tvSubTitle;
    public final TextView tvTitle;
    public final TextView tvWantToSignAsParent;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    public final View viewSeparator;

    /**
     * Performs no null checks: whatever the subclass passes, null included, is stored as is.
     */
    protected SignupBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                LoadingButton btnNext, ConstraintLayout clMobileNO, EditText etEmail,
                                EditText etMobileNo, EditText etName, ImageView ivBack,
                                ImageView ivParentLoginInfo, LinearLayout llEmail, LinearLayout llName,
                                ConstraintLayout parentContainer, Group parentGroup,
                                SwitchCompat scSignUpAsParent, ScrollView scrollView, TextView tvCountryCode,
                                AppCompatTextView tvErrorEmail, AppCompatTextView tvErrorName,
                                AppCompatTextView tvErrorPhone, TextView tvJoiningForStudyMessage,
                                TextView tvLoggingMessage, TextView tvSubTitle, TextView tvTitle,
                                TextView tvWantToSignAsParent, View viewSeparator) {
        // The root and localFieldCount reach ViewDataBinding before any view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.btnNext = btnNext;
        this.clMobileNO = clMobileNO;
        this.etEmail = etEmail;
        this.etMobileNo = etMobileNo;
        this.etName = etName;
        this.ivBack = ivBack;
        this.ivParentLoginInfo = ivParentLoginInfo;
        this.llEmail = llEmail;
        this.llName = llName;
        this.parentContainer = parentContainer;
        this.parentGroup = parentGroup;
        this.scSignUpAsParent = scSignUpAsParent;
        this.scrollView = scrollView;
        this.tvCountryCode = tvCountryCode;
        this.tvErrorEmail = tvErrorEmail;
        this.tvErrorName = tvErrorName;
        this.tvErrorPhone = tvErrorPhone;
        this.tvJoiningForStudyMessage = tvJoiningForStudyMessage;
        this.tvLoggingMessage = tvLoggingMessage;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.tvWantToSignAsParent = tvWantToSignAsParent;
        this.viewSeparator = viewSeparator;
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // false reports the variable id as unhandled to the data-binding framework.
        return false;
    }

    /** No observable field is bound. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // false means no field change ever schedules a rebind.
        return false;
    }
}
