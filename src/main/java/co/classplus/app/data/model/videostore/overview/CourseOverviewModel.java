/*
 * Gathers a course overview's four lists: coupons, content descriptions, recommended faculties and
 * store faculties. None of them has an initializer, so any list missing from the source stays
 * null, and callers must check each one before iterating.
 */
package co.classplus.app.data.model.videostore.overview;

import app.course.overview.ContentDescModel;
import co.classplus.app.data.model.videostore.overview.faculty.FacultiesInfoModel;
import co.classplus.app.data.model.videostore.overview.faculty.RecommendedFacultyModel;

import java.util.ArrayList;

public class CourseOverviewModel {
    private ArrayList<CouponsModel> coupons;
    private ArrayList<ContentDescModel> contentDescription;
    /**
     * Unlike storeFaculties, each entry here also carries a list of permission texts.
     */
    private ArrayList<RecommendedFacultyModel> recommendedFaculties;
    private ArrayList<FacultiesInfoModel> storeFaculties;

    public CourseOverviewModel() {
    }

    public ArrayList<CouponsModel> getCoupons() {
        return coupons;
    }

    public ArrayList<ContentDescModel> getContentDescription() {
        return contentDescription;
    }

    public ArrayList<RecommendedFacultyModel> getRecommendedFaculties() {
        return recommendedFaculties;
    }

    public ArrayList<FacultiesInfoModel> getStoreFaculties() {
        return storeFaculties;
    }
}
