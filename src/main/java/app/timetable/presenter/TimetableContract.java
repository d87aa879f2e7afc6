package app.timetable.presenter;

import android.os.Bundle;

import java.util.HashSet;

public interface TimetableContract<V extends TimetableView> {
    void loadEvents(String batchCode, String date, HashSet<Integer> eventType, int eventFilter, Boolean showLoader);

    void deleteEvent(int eventId);

    boolean isEventPast(String timeStamp, String dateFormat);

    boolean isSameDay(String dateTime, String dateFormat);

    String formatDate(String date);

    void retryApi(Bundle bundle, String tag);

    boolean getHasMore();

    boolean isEventActive(String currentDate, String startTime, String endTime, String startEventDate, String endEventDate, String dateFormat, boolean isSameDay);

    boolean isLoading();
}
