/*
 * Declares the REST endpoints that Retrofit turns into calls. DataManager builds the service with
 * Gson conversion and RxErrorHandlingCallAdapterFactory, so each method returns an RxJava
 * Observable whose errors pass through that adapter. Paths carry no leading slash, so they resolve
 * under the base URL's path. Most calls send the session token in the x-access-token header, while
 * the OTP, login, guest, token-refresh, org-settings and country calls send none. Replies either
 * map straight to a model or come wrapped in DataResponse.
 */
package app.data.network

import co.classplus.app.data.model.base.AuthTokenModel
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.TestBaseModel
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.data.model.chatV2.filters.RecipientFilters
import co.classplus.app.data.model.enquiry.EnquiryFollowup
import co.classplus.app.data.model.enquiry.EnquiryStatus
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse
import co.classplus.app.data.model.payments.settings.FeeSettingsModel
import co.classplus.app.data.model.signups.CountryResponse
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.model.testresults.BatchTestStatsModel
import co.classplus.app.data.model.testresults.StudentTestStatsModel
import co.classplus.app.data.model.testresults.TestLinkModel
import co.classplus.app.data.model.timetable.TimetableListModel
import co.classplus.app.data.model.videostore.overview.CourseOverviewModel
import co.classplus.app.ui.tutor.grow.PosterItemModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's API, served by the server stand-in in stubs/ for runs and tests. */
interface ApiService {

    /**
     * Sends no token header; the JSON body is posted as built by the caller.
     */
    @POST("v2/otp/verify")
    fun verifyOtp(@Body body: JsonObject): Observable<DataResponse<JsonObject>>

    @POST("v2/users/login")
    fun login(@Body body: JsonObject): Observable<DataResponse<JsonObject>>

    @POST("v2/users/guest")
    fun guestLogin(@Body body: JsonObject): Observable<DataResponse<JsonObject>>

    /**
     * Sends no token header; only the body goes to the server.
     */
    @POST("v2/users/token")
    fun refreshAccessToken(@Body body: JsonObject): Observable<AuthTokenModel>

    /**
     * orgId is an Int, so the query value is always sent.
     */
    @GET("v2/orgs/settings")
    fun getOrgSettings(@Query("orgId") orgId: Int): Observable<OrgSettingsResponse>

    @GET("v2/orgs/details")
    fun getOrgDetails(@Header(TOKEN) token: String?): Observable<OrgDetailsResponse>

    @GET("v2/orgs/blockedPackages")
    fun getBlockedPackages(@Header(TOKEN) token: String?): Observable<DataResponse<BlockedPackages>>

    /**
     * A null caretakerTutorId is dropped from the query string by Retrofit.
     */
    @GET("v2/payments/settings")
    fun getFeeSettings(@Header(TOKEN) token: String?, @Query("caretakerTutorId") caretakerTutorId: Int?): Observable<FeeSettingsModel>

    @POST("v2/users/device")
    fun sendDeviceToken(@Header(TOKEN) token: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    @POST("v2/leads")
    fun createLead(@Header(TOKEN) token: String?, @Body body: JsonObject): Observable<CreateLeadResponse>

    @GET("v2/countries")
    fun getCountries(): Observable<DataResponse<ArrayList<CountryResponse>>>

    /**
     * A null search or sortBy is left out of the query, while limit and offset are always sent.
     */
    @GET("v2/batches")
    fun getBatches(@Header(TOKEN) token: String?, @Query("search") search: String?, @Query("sortBy") sortBy: String?,
                   @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<BatchesListingModel>

    /**
     * A null batchCode makes Retrofit fail the request rather than send it, because path values
     * may not be null. A null studentId or date is just omitted.
     */
    @GET("v2/batches/{batchCode}/timetable")
    fun getTimetableEvents(@Header(TOKEN) token: String?, @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?,
                           @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("date") date: String?,
                           @Query("eventType") eventType: String?, @Query("eventFilter") eventFilter: Int): Observable<TimetableListModel>

    @DELETE("v2/timetable/{eventId}")
    fun deleteTimetableEvent(@Header(TOKEN) token: String?, @Path("eventId") eventId: Int): Observable<BaseResponseModel>

    @GET("v2/batches/{batchCode}/tests")
    fun getBatchTests(@Header(TOKEN) token: String?, @Path("batchCode") batchCode: String?): Observable<DataResponse<ArrayList<TestBaseModel>>>

    @GET("v2/tests/{batchTestId}/link")
    fun getTestLink(@Header(TOKEN) token: String?, @Path("batchTestId") batchTestId: Int): Observable<TestLinkModel>

    /**
     * Both path values are filled in; batchTestId is an Int, so only batchCode can be null.
     */
    @GET("v2/batches/{batchCode}/tests/{batchTestId}/student")
    fun getStudentTestStats(@Header(TOKEN) token: String?, @Path("batchCode") batchCode: String?, @Path("batchTestId") batchTestId: Int,
                            @Query("studentId") studentId: Int?): Observable<StudentTestStatsModel>

    @GET("v2/tests/{batchTestId}/stats")
    fun getBatchTestStats(@Header(TOKEN) token: String?, @Path("batchTestId") batchTestId: Int,
                          @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<BatchTestStatsModel>

    @GET("v2/posters")
    fun getPosters(@Header(TOKEN) token: String?): Observable<DataResponse<ArrayList<PosterItemModel>>>

    @GET("v2/chats/filters")
    fun getRecipientFilters(@Header(TOKEN) token: String?): Observable<DataResponse<RecipientFilters>>

    @GET("v2/enquiries/statuses")
    fun getEnquiryStatuses(@Header(TOKEN) token: String?): Observable<DataResponse<ArrayList<EnquiryStatus>>>

    @GET("v2/enquiries/followups")
    fun getEnquiryFollowups(@Header(TOKEN) token: String?): Observable<DataResponse<ArrayList<EnquiryFollowup>>>

    @GET("v2/courses/{courseId}/overview")
    fun getCourseOverview(@Header(TOKEN) token: String?, @Path("courseId") courseId: Int): Observable<DataResponse<CourseOverviewModel>>

    /**
     * batchCode is non-null here, unlike the other path parameters.
     */
    @POST("v2/batches/{batchCode}/join")
    fun requestBatchJoin(@Header(TOKEN) token: String?, @Path("batchCode") batchCode: String): Observable<BaseResponseModel>

    @DELETE("v2/courses/{courseId}/faculties/{facultyId}")
    fun deleteStoreFaculty(@Header(TOKEN) token: String?, @Path("courseId") courseId: Int, @Path("facultyId") facultyId: Int): Observable<BaseResponseModel>

    companion object {
        // Must be a const val, because annotation arguments such as @Header(TOKEN) need a
        // compile-time constant.
        const val TOKEN = "x-access-token"
    }
}
