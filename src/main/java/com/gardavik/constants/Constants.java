package com.gardavik.constants;

/**
 * App-wide constants plus a few mutable statics that carry attendance and task state between
 * screens. Values the server or a key store hands out are kept as placeholders.
 */
public final class Constants {

    private Constants() {
    }

    public static final String USER_AGENT = "NKCSM/6.5 (Android)";

    /**
     * Engine entity ids of the loan and advance workflows; the same numbers as their modules.
     */
    public static final int LOAN = App.Module.LOAN;
    public static final int ADVANCE = App.Module.ADVANCE;

    /**
     * File names of the face images kept in the app's external "RapidModel" folder.
     */
    public static final String BULK_IMAGE_FILE = "bulk_face_images.zip";
    public static final String SINGLE_USER_IMAGE_FILE = "single_user_face_image.jpg";

    /**
     * Preference key of the version of the face image file last downloaded.
     */
    public static final String FACE_FILE_VERSION = "face_file_version";

    public static final String GEOFENCING_ID = "attendance_geofence";
    public static final String DEVIDE_ID = "DEVICE_ID_PLACEHOLDER";

    /**
     * A gap longer than this between two outdoor duty service checks marks the trip tampered.
     */
    public static final long OD_SERVICE_TIME_CHECK = 5 * 60 * 1000L;

    public static final String SYNCING_TAG = "ATTENDANCE_SYNCING";
    public static int SYNCING_COUNTER = 0;
    public static boolean isSyncing = false;

    /**
     * 1 office, 2 outdoor duty, anything else work from home.
     */
    public static int workingType = 0;
    /**
     * 1 check-in, anything else check-out.
     */
    public static int checkInCheckOutType = 0;
    public static String lastCheckInTime;
    public static String lastCheckOutDuration;
    public static String minFullDayDuration;
    public static String minHalfDayDuration;

    public static boolean showPendingAttendance = false;
    public static boolean shouldOnRestartRun = false;
    public static boolean is24HoursEnabled = false;
    public static boolean isExpenseUpdated = false;
    public static boolean isTaskUpdated = false;
    public static int useFacing = 0;

    public static final class Broadcast {
        public static final String USER_PERMISSION_CHANGE = "com.gardavik.nkcnyggshrm.USER_PERMISSION_CHANGE";
        public static final String USER_LOCATION_CHANGE = "com.gardavik.nkcnyggshrm.USER_LOCATION_CHANGE";

        private Broadcast() {
        }
    }

    public static final class Headers {
        private Headers() {
        }

        public static final class Keys {
            public static final String NOTIFICATION_AUTH_HEAD = "auth-head";

            private Keys() {
            }
        }

        public static final class Values {
            public static final String NOTIFICATION_HEADER_VALUE = "YOUR_AUTH_HEAD_VALUE";
            public static final String IT_DECLARATION_AUTH_HEAD = "YOUR_IT_DECLARATION_AUTH_HEAD_VALUE";

            private Values() {
            }
        }
    }

    /**
     * Who opened a screen: the requester or the approver.
     */
    public enum UserType {
        USER,
        APPROVER
    }

    /**
     * Workflow states shared by tasks, requests and leaves. The id is what the server sends and
     * expects; the name is what the app shows.
     */
    public enum TaskState {
        CASUAL_LEAVE(1, "Casual Leave"),
        SICK_LEAVE(2, "Sick Leave"),
        EARNED_LEAVE(3, "Earned Leave"),
        COMPENSATORY_OFF(4, "Compensatory Off"),
        PENDING(8, "Pending"),
        APPROVED(9, "Approved"),
        REJECTED(10, "Rejected"),
        Partially_approved(11, "Partially Approved"),
        DRAFT(20, "Draft"),
        ASSIGNED(21, "Assigned"),
        Updated(22, "Updated"),
        IN_PROCESS(27, "In Process"),
        PAUSE(28, "Pause"),
        RESUME(29, "Resume"),
        COMPLETED(30, "Completed"),
        OVERDUE(31, "Overdue"),
        CLOSED(32, "Closed");

        private final int id;
        private final String stateName;

        TaskState(int id, String stateName) {
            this.id = id;
            this.stateName = stateName;
        }

        public int getId() {
            return id;
        }

        /**
         * Display name for a state name as the server sends it ("IN_PROCESS", "In Process" …).
         * A name that matches no state is returned as it came, null as "".
         */
        public static String getStateName(String name) {
            if (name == null) {
                return "";
            }
            String key = name.trim().replace(' ', '_');
            for (TaskState state : values()) {
                if (state.name().equalsIgnoreCase(key)) {
                    return state.stateName;
                }
            }
            return name;
        }
    }
}
