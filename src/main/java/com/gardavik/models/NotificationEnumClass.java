package com.gardavik.models;

/**
 * Int codes for notification types. Each value is distinct, and giving a new type an existing
 * number would make the two impossible to tell apart.
 */
public final class NotificationEnumClass {

                /*Notifications*/


                /**
                 * Notification type for department PAYROLL
                 */
                public static final int PAYROLL=2;
                /**
                 * Notification type for department REIMBURSEMENT
                 */
                public static final int REIMBURSEMENT=10;
                public static final int ATTENDANCE=12;
                /**
                 * Notification type for department LEAVE
                 */
                public static final int LEAVE=13;
                /**
                 * Notification type for department OD
                 */
                public static final int OD=21;
                public static final int ATTENDANCE_REGULATION=26;
                public static final int SALARY=25;

                public static final int TASK=24;
                public static final int BIOMETRIC=40;
                public static final int ANOUNCEMENT=414;

                /* Recruitment and applicant tracking */
                public static final int RECRUITMENT= 4;

                /**
                 * RECRUITMENT, OPENING and CANDIDATE use the consecutive codes 4, 5 and 6.
                 */
                public static final int CANDIDATE= 6;

                public static final int OPENING= 5;

}
