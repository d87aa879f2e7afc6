/*
 * Wraps organization details in two layers: Gson maps the JSON key "data" to orgDetailsData
 * through SerializedName, and that object holds the OrganizationDetails. Either layer may be null,
 * so callers check both.
 */
package co.classplus.app.data.model.login_signup_otp;

import com.google.gson.annotations.SerializedName;

public class OrgDetailsResponse {
    @SerializedName("data")
    private OrgDetailsData orgDetailsData;

    public OrgDetailsResponse() {
    }

    public OrgDetailsData getOrgDetailsData() {
        return orgDetailsData;
    }

    public static class OrgDetailsData {
        private OrganizationDetails organizationDetails;

        public OrgDetailsData() {
        }

        public OrganizationDetails getOrganizationDetails() {
            return organizationDetails;
        }
    }
}
