package com.gardavik.listeners;

import com.android.volley.VolleyError;
import com.gardavik.models.AttendanceResponseModel;

/**
 * Result of one attendance upload: the server accepted it (also for 409, already marked), refused
 * it with a message, or the request itself failed.
 */
public interface AttendanceResponseListener {
    void onAttendanceSuccess(AttendanceResponseModel attendanceResponseModel);

    void onAttendanceFailed(String message);

    void onError(VolleyError error);
}
