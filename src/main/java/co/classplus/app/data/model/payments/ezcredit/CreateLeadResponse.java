/*
 * Holds the reply to creating a lead: a message string and the new lead's int id, which is 0 if
 * absent.
 */
package co.classplus.app.data.model.payments.ezcredit;

public class CreateLeadResponse {
    private String message;
    private int leadId;

    public CreateLeadResponse() {
    }

    public String getMessage() {
        return message;
    }

    public int getLeadId() {
        return leadId;
    }
}
