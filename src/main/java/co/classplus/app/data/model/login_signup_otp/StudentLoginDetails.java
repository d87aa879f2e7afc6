/*
 * Extends UserLoginDetails with the student's id and a list of parents; the list has no
 * initializer, so it is null unless filled.
 */
package co.classplus.app.data.model.login_signup_otp;

import co.classplus.app.data.model.base.UserBaseModel;

import java.util.ArrayList;

public class StudentLoginDetails extends UserLoginDetails {
    private int studentId;
    private ArrayList<UserBaseModel> parents;

    public StudentLoginDetails() {
    }

    public int getStudentId() {
        return studentId;
    }

    public ArrayList<UserBaseModel> getParents() {
        return parents;
    }
}
