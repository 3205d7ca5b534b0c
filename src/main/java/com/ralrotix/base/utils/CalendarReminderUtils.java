/*
 * Adds a calendar event and its reminder in two provider inserts. calendarId picks the first
 * calendar row, or creates a local one. Any exception, including a missing calendar permission,
 * makes addCalendarEvent return false.
 */
package com.ralrotix.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.ralrotix.base.bean.CalendarEventBean;

import java.util.TimeZone;

/**
 * Adds an event with a reminder to the device calendar, in the first calendar there is, or in a
 * local calendar of the app's own made for it.
 */
public final class CalendarReminderUtils {
    private static final String ACCOUNT_NAME = "app_calendar";

    private CalendarReminderUtils() {
    }

    /**
     * Returns whether the event was added.
     */
    public static boolean addCalendarEvent(Context context, CalendarEventBean.CalendarEventInnertBean event) {
        try {
            // May create a calendar as a side effect; a negative id means creation failed.
            long calendarId = calendarId(context);
            if (calendarId < 0) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
            // The calendar provider takes start and end as epoch milliseconds.
            values.put(CalendarContract.Events.DTSTART, event.getStartTime());
            values.put(CalendarContract.Events.DTEND, event.getEndTime());
            // Marks the event as having an alarm; the reminder row inserted below supplies it.
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The returned URI ends with the new event's row id, which links the reminder to that
            // event.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            // The reminder fires this many minutes before the start.
            reminder.put(CalendarContract.Reminders.MINUTES, event.getRemind());
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            // This also catches parse failures of the returned ids, and errors thrown inside
            // calendarId.
            return false;
        }
    }

    private static long calendarId(Context context) {
        // Try-with-resources closes the cursor before a calendar is created; a null cursor is
        // skipped without error.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // Takes the first row in provider order, not necessarily the user's primary calendar.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        // A local account calendar, owned by the app with full access, is only made when no
        // calendar exists at all.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // The calendar provider accepts inserts into the calendars table only from a sync adapter,
        // so the URI claims that role and names the account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, values);
        // The last path segment of the new row is its id; -1 signals a failed insert.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
