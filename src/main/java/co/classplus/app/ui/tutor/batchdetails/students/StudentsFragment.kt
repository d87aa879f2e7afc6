package co.classplus.app.ui.tutor.batchdetails.students

import androidx.fragment.app.Fragment

/** The batch's students tab; only its tab name is used. */
class StudentsFragment : Fragment() {

    companion object {
        /**
         * It is a const, so it can be read without creating the fragment.
         */
        const val TAB_NAME = "Students"
    }
}
