/*
 * Pairs an event type with its data, both plain strings; the no-argument constructor leaves both
 * null, and the class has no setters.
 */
package co.classplus.app.data.model.chatV2.events;

public class GlobalSocketEvent {
    private String type;
    private String data;

    public GlobalSocketEvent() {
    }

    public GlobalSocketEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
