/*
 * Holds one session's seven strings, set once in the constructor. Getters cover title, date, start
 * time, end time and place; session_id and description are stored without a getter.
 */
package com.talrato.aerospace_museum.models.items;

public class SessionDataItem {
    private String session_id;
    private String title;
    private String session_date;
    private String start_time;
    private String end_time;
    private String place;
    private String description;

    /**
     * Argument order is id, title, date, start, end, place, description. All seven are Strings, so
     * a swapped pair still compiles.
     */
    public SessionDataItem(String session_id, String title, String session_date, String start_time, String end_time, String place, String description) {
        this.session_id = session_id;
        this.title = title;
        this.session_date = session_date;
        this.start_time = start_time;
        this.end_time = end_time;
        this.place = place;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getSession_date() {
        return session_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPlace() {
        return place;
    }
}
