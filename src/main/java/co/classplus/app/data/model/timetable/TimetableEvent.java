/*
 * Describes one timetable entry: id, title, a single date, start and end times, a start-to-end
 * date range and an optional batch test. Dates and times stay strings in the formats noted on the
 * fields, so any arithmetic or display needs parsing first. Because those formats are zero-padded
 * and fixed-width, comparing two of them as strings still orders them in time.
 */
package co.classplus.app.data.model.timetable;

import co.classplus.app.data.model.base.TestBaseModel;

public class TimetableEvent {
    private int id;
    private String title;
    // "yyyy-MM-dd"
    private String date;
    // "HH:mm:ss"
    private String startTime;
    private String endTime;
    // "yyyy-MM-dd"
    private String startDate;
    private String endDate;
    // null unless the event is a test
    private TestBaseModel batchTest;

    public TimetableEvent() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public TestBaseModel getBatchTest() {
        return batchTest;
    }
}
