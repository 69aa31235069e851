/*
 * Holds the app's status codes, grouped by workflow into nested constant holders: indents,
 * transfers, MRNs, POs, requisitions, diesel requisitions, file sync, service states, login steps,
 * responses, content loading and comment delivery. Most groups are int codes. Service uses
 * strings. Each holder is used only through its static fields, and most have private constructors.
 * Transfer.Value is the only member with behaviour: it turns a transfer code into its label.
 */
package com.gardavik.constants;

public final class Status {

    private Status() {
    }

    public static final class Indent {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int RFI = 4;
        public static final int FORCE_CLOSED = 17;

        private Indent() {
        }
    }

    public static final class Transfer {
        public static final int INITIATED = 1;
        public static final int APPROVED = 2;
        public static final int GATEPASS_GENERATED = 3;
        public static final int IN_TRANSIT = 4;
        public static final int RECEIVED = 5;
        public static final int REJECTED = 6;
        public static final int RECOMMENDED = 7;

        /**
         * Constants are declared in a workflow-like order, not id order (RECOMMENDED, id 7, comes
         * second), so iterating values() does not follow the numeric codes.
         */
        public enum Value {
            INITIATE_TRANSFER(INITIATED, "Initiate Transfer"),
            /**
             * Inside the enum body, RECOMMENDED would name this enum constant itself, so the int
             * must be qualified. INITIATE_TRANSFER can use INITIATED bare because no constant here
             * shares that name.
             */
            RECOMMENDED(Status.Transfer.RECOMMENDED, "Recommended"),
            APPROVED(Status.Transfer.APPROVED, "Approved"),
            GATEPASS_GENERATED(Status.Transfer.GATEPASS_GENERATED, "Gatepass Generated"),
            IN_TRANSIT(Status.Transfer.IN_TRANSIT, "In Transit"),
            RECEIVED(Status.Transfer.RECEIVED, "Received"),
            REJECTED(Status.Transfer.REJECTED, "Rejected");

            private int id;
            private String name;

            Value(int id, String name) {
                this.id = id;
                this.name = name;
            }

            /**
             * Scans values() linearly and never returns null. For example, getName(7) gives
             * "Recommended", while getName(0) or getName(8) match nothing and give "".
             */
            public static String getName(int id) {
                for (Status.Transfer.Value value : values())
                    if (value.id == id)
                        return value.name;

                return "";
            }
        }
    }

    public static final class Mrn {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int BILL_UPLOADED = 4;
        public static final int PURCHASE_RETURNED = 5;
        public static final int ONE_STEP_BACK = 6;

        private Mrn() {
        }
    }

    public static final class Po {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int ISSUED = 5;
        /**
         * OBSERVED_ISSUED_STATE and MRN_CREATED both hold 4, so a PO code of 4 equals both. They
         * cannot appear together as labels in one switch, because duplicate case labels do not
         * compile.
         */
        public static final int OBSERVED_ISSUED_STATE = 4;
        public static final int MRN_PARTIALLY_GENERATED = 6;
        public static final int FORCE_CLOSED = 7;
        public static final int LOCAL_PURCHASE = 8;
        public static final int APPROVED_BY_VP = 9;
        public static final int MRN_CREATED = 4;

        private Po() {
        }
    }

    public static final class Requisition {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int RFI = 4;
        public static final int REJECTED_BY_QC = 27;

        private Requisition() {
        }
    }

    public static final class DieselRequisition {
        public static final int CLOSED = 5;

        private DieselRequisition() {
        }
    }

    public static final class File {

        public static final int FILE_PENDING = 340;
        public static final int FILE_DOWNLOADED = 310;
        public static final int FILE_UPLOADING = 321;
        public static final int FILE_DOWNLOADING = 311;
        public static final int FILE_UPLOADED = 320;

        private File() {
        }

    }

    public static final class Service {
        /**
         * Each string equals the apiName of the State constant with the same name, so any of these
         * resolves to a display name in State.getServiceState. CANCELLED holds "Canceled", spelled
         * to match State.CANCELLED.
         */
        public static final String PENDING = "Pending";
        public static final String IN_FOR_SERVICE = "InForService";
        public static final String RE_SCHEDULED = "Re_Scheduled";
        public static final String APPROVED = "Approved";
        public static final String OUT_FOR_SERVICE = "OutForService";
        public static final String INTERNAL_SERVICE = "Internal_Service";
        public static final String EXTERNAL_SERVICE_REQUEST = "External_Service_Request";
        public static final String EXTERNAL_ENGINEER_REQUEST = "External_Engineer_Request";
        public static final String READY = "Ready";
        public static final String CANCELLED = "Canceled";
        public static final String SERVICE_STARTED = "Service_Started";
        public static final String SERVICE_PAUSED = "Service_Paused";
        public static final String SERVICE_APPROVED = "Service_Approved";

        private Service() {
        }

    }

    public static final class Login {

        public static final int REQUIRE_LOGIN = 0;
        public static final int REQUIRE_SITE_SELECTION = 1;
        public static final int REQUIRE_NOTHING = 2;

        private Login() {
        }

    }

    public static final class Response {

        public static final int SUCCESS = 200;
        public static final int ERROR = 400;
        /**
         * NO_DATA_FOUND differs from SUCCESS, so a check for code == SUCCESS treats a no-data
         * reply as not successful.
         */
        public static final int NO_DATA_FOUND = 201;

        private Response() {
        }

    }

    public static final class Content {

        public static final int SUCCESS = 161;
        /**
         * DEFAULT is 0, outside the 160–166 block, so an int field that has not been assigned yet
         * reads as DEFAULT.
         */
        public static final int DEFAULT = 0;
        public static final int FAILED = 162;
        public static final int LOADING = 160;
        public static final int READY = 163;
        public static final int CHANGING_TO = 164;
        public static final int FAILED_RETRY = 165;
        public static final int OFFLINE_SUCCESS = 166;

        private Content() {
        }

    }

    public static final class Comment {

        private Comment() {
        }

        /**
         * Each comment type has three consecutive codes: processing, then success, then failure.
         * For example, 1345, 1346 and 1347 here, so success is processing + 1 and failure is
         * processing + 2.
         */
        public static final class TYPE_RCVD_COMMENT_TEXT {
            public static final int PROCESSING = 1345;
            public static final int SUCCESS = 1346;
            public static final int FAILURE = 1347;

            private TYPE_RCVD_COMMENT_TEXT() {
            }
        }

        public static final class TYPE_RCVD_COMMENT_FILE {
            public static final int PROCESSING = 1361;
            public static final int SUCCESS = 1362;
            public static final int FAILURE = 1363;

            private TYPE_RCVD_COMMENT_FILE() {
            }
        }

        public static final class TYPE_SENT_COMMENT_TEXT {
            public static final int PROCESSING = 1313;
            public static final int SUCCESS = 1314;
            public static final int FAILURE = 1315;

            private TYPE_SENT_COMMENT_TEXT() {
            }
        }

        public static final class TYPE_SENT_COMMENT_FILE {
            public static final int PROCESSING = 1329;
            public static final int SUCCESS = 1330;
            public static final int FAILURE = 1331;

            private TYPE_SENT_COMMENT_FILE() {
            }
        }

    }

}
