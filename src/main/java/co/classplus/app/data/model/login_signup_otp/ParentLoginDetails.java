/*
 * Extends UserLoginDetails with the parent's id and a list of children; that list starts empty,
 * unlike the parents list in StudentLoginDetails, which starts null.
 */
package co.classplus.app.data.model.login_signup_otp;

import co.classplus.app.data.model.base.StudentBaseModel;

import java.util.ArrayList;

public class ParentLoginDetails extends UserLoginDetails {
    private int parentId;
    private ArrayList<StudentBaseModel> children = new ArrayList<>();

    public ParentLoginDetails() {
    }

    public int getParentId() {
        return parentId;
    }

    public ArrayList<StudentBaseModel> getChildren() {
        return children;
    }
}
