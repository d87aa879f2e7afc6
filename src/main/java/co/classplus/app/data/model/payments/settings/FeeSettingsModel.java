/*
 * Gson maps the JSON key "data" to feeSettings, whose only field is a float tax; if "data" is
 * missing, getFeeSettings returns null.
 */
package co.classplus.app.data.model.payments.settings;

import com.google.gson.annotations.SerializedName;

public class FeeSettingsModel {
    @SerializedName("data")
    private FeeSettings feeSettings;

    public FeeSettingsModel() {
    }

    public FeeSettings getFeeSettings() {
        return feeSettings;
    }

    public static class FeeSettings {
        private float tax;

        public FeeSettings() {
        }

        public float getTax() {
            return tax;
        }
    }
}
