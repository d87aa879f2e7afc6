/*
 * Nests the event list two levels deep, TimetableListModel then Events then the list of
 * TimetableEvent; any level may be null, so callers check each before iterating.
 */
package co.classplus.app.data.model.timetable;

import java.util.ArrayList;

public class TimetableListModel {
    private Events events;

    public TimetableListModel() {
    }

    public Events getEvents() {
        return events;
    }

    public static class Events {
        private ArrayList<TimetableEvent> timetableEvents;

        public Events() {
        }

        public ArrayList<TimetableEvent> getTimetableEvents() {
            return timetableEvents;
        }
    }
}
