/*
 * Pairs a status name with a colour code string; both start null and the class has no setters.
 */
package co.classplus.app.data.model.enquiry;

public class EnquiryStatus {
    private String name;
    // "#RRGGBB"
    private String colorCode;

    public EnquiryStatus() {
    }

    public String getName() {
        return name;
    }

    public String getColorCode() {
        return colorCode;
    }
}
