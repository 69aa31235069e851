/*
 * Groups the app's numeric and string constants into nested holder classes, each with a private
 * constructor so none can be instantiated. Most groups hold plain values. Permission alone has
 * logic: it maps a module id and a generic permission id to a module-specific permission id.
 * Several groups reuse each other's numbers. Some Permission ids are defined through Module ids,
 * and Department here repeats the ids of the Department enum in the same package.
 */
package com.gardavik.constants;

public final class App {
    /**
     * Private so the holder is never instantiated; every nested class below follows the same
     * pattern.
     */
    private App() {
    }

    /**
     * Top-level project ids; ANY is 0, the same number used for ANY in Module and NOTHING in
     * Permission.
     */
    public static final class Project {
        public static final int ANY = 0;
        public static final int STORE = 1;
        public static final int PNM = 2;
        public static final int HR = 3;
        public static final int HR_PLANNING = 4;
        public static final int GPS = 5;

        private Project() {
        }
    }

    /**
     * Module ids are not a dense range. The store block runs 1 to 15 with gaps, and the rest start
     * at 495, so compare against the named values rather than iterating a range. Many also appear
     * as ids in the Modules enum, e.g. ERP_SITES is 497 in both.
     */
    public static final class Module {
        public static final int ANY = 0;
        public static final int STORE_REQUISITION = 1;
        public static final int STORE_INDENT = 2;
        public static final int STORE_PO = 3;
        public static final int STORE_MRN = 4;
        public static final int STORE_TRIP = 5;
        public static final int ERP_EMPLOYEE = 6;
        public static final int STORE_MATERIAL = 7;
        public static final int ERP_OTHER_PERMISSIONS = 8;
        public static final int STORE_DIESEL = 9;
        public static final int STORE_STOCKS = 13;
        public static final int PNM_STATES = 14;
        public static final int PNM_SERVICES = 15;
        public static final int HR_PLANNING = 495;
        public static final int FLEET = 496;
        public static final int ERP_SITES = 497;
        public static final int APP_ADDRESS_BOOK = 498;
        public static final int APP_CHANGE_PASSWORD = 499;
        public static final int APP_LOGOUT = 500;
        public static final int APP_ATTENDANCE = 501;
        public static final int HR_NOTIFICATION = 502;
        public static final int HR_REQUEST = 503;
        public static final int HR_STATUS = 504;
        public static final int HR_VIEW_ATTENDANCE = 505;
        public static final int HR_PAY_SLIP = 506;
        public static final int HR_HOLIDAY = 507;
        public static final int HR_ADVANCED_ATTENDANCE = 508;

        public static final int LOAN = 509;
        public static final int MESS_SCAN_MEAL = 510;
        public static final int MESS_MARK_MEAL = 511;

        public static final int RECRUITMENT = 512;
        public static final int TASK_MANAGEMENT = 513;
        public static final int TASK_MANAGEMENT_USER = 514;

        public static final int REIMBURSEMENT = 515;
        public static final int OD_EXPENSE = 516;

        public static final int ADVANCE = 578;
        public static final int WEEK_OFF = 791;
        public static final int MISSION_VISION = 911;
        public static final int LEAVE_POLICY = 913;
        public static final int TAX = 900;
        public static final int MY_TEAM = 945;

        private Module() {
        }
    }

    /**
     * The first few permission ids are defined through Module constants and so share their
     * numbers: REQUISITION_LIST is 1, REQUISITION_CREATE 2, REQUISITION_VIEW 3. Changing one of
     * those Module values also changes the matching permission.
     */
    public static final class Permission {
        public static final int NOTHING = 0;
        public static final int REQUISITION_LIST = Module.STORE_REQUISITION;
        public static final int REQUISITION_CREATE = Module.STORE_INDENT;
        public static final int REQUISITION_VIEW = Module.STORE_PO;
        public static final int REQUISITION_APPROVE = 5;
        public static final int INDENT_VIEW = 4;
        public static final int INDENT_APPROVE = Module.ERP_EMPLOYEE;
        public static final int PO_LIST = Module.STORE_MATERIAL;
        public static final int PO_CREATE = Module.ERP_OTHER_PERMISSIONS;
        public static final int PO_APPROVE = Module.STORE_DIESEL;
        public static final int DIESEL_LIST = 79;

        public static final int PETROL_PUMP = 87;

        public static final int PNM_STATE_LIST = 93;
        public static final int PNM_STATE_VIEW = 173;

        //PNM_SERVICES
        public static final int PNM_SERVICES_LIST = 172;
        public static final int PNM_SERVICE_VIEW = 171;
        public static final int STOCK_APPROVE = 101;
        public static final int STOCK_RECEIVE = 102;
        public static final int STOCK_GATEPASS = 103;


        //Common
        public static final int LIST = 4081;
        public static final int ADD = 4080;
        public static final int VIEW = 4083;
        public static final int EDIT = 4082;
        public static final int ACTION = 4084;
        public static final int COMMENT = 4085;

        public static final int REQUISITION_REJECT = 14;
        public static final int REQUISITION_SAVE_RI = 13;
        public static final int REQUISITION_PREVIEW = 15;
        public static final int REQUISITION_DOWNLOAD_PDF = 16;

        public static final int INDENT_LIST = 17;
        public static final int INDENT_CREATE = 18;
        public static final int INDENT_CHANGE_STATUS = 19;
        public static final int INDENT_PRINT_PREVIEW = 20;
        public static final int INDENT_INDENTXLSX = 22;
        public static final int INDENT_SINGLE_PRINT_PREVIEW = 23;
        public static final int INDENT_FORCE_CLOSE = 24;
        public static final int INDENT_EDIT = 74;

        public static final int REQUISITION_FORCE_CLOSE = 81;

        //PO Module
        public static final int PO_VIEW = 25;
        public static final int PO_CLOSE_ORDERS = 36;
        public static final int PO_REJECT = 28;
        public static final int PO_DOWNLOAD_PDF = 32;
        public static final int PO_DOWNLOAD_EXPORT = 35;

        //MRN Module
        public static final int MRN_LIST = 38;
        public static final int MRN_REJECT = 40;
        public static final int MRN_DOWNLOAD_MRN_PDF = 45;
        public static final int MRN_DOWNLOAD_XLSX = 42;

        public static final int TRIP_PERMISSION = 107;

        private Permission() {
        }

        /**
         * Get specific permission for module and permission type.
         *
         * @param moduleId     specific module.
         * @param permissionId base permission for module.
         * @return specific permission id for module.
         */
        public static int getPermissionForModuleAndType(int moduleId, int permissionId) {
            // Only LIST is translated, and only for the requisition, indent, PO, MRN and diesel
            // modules. For example, STORE_INDENT (2) with LIST (4081) gives INDENT_LIST (17).
            // STORE_INDENT with VIEW (4083), or STORE_TRIP with LIST, falls out of the switch and
            // returns the given id unchanged.
            switch (moduleId) {
                case Module.STORE_REQUISITION: {
                    // Here LIST maps to REQUISITION_LIST, which is 1, the same number as
                    // Module.STORE_REQUISITION itself.
                    if (permissionId == Permission.LIST) {
                        return REQUISITION_LIST;
                    }
                    // Break rather than return, so any other permission for this module reaches
                    // the shared default below.
                    break;
                }
                case Module.STORE_INDENT: {
                    if (permissionId == Permission.LIST) {
                        return INDENT_LIST;
                    }
                    break;
                }
                case Module.STORE_PO: {
                    if (permissionId == Permission.LIST) {
                        return PO_LIST;
                    }
                    break;
                }
                case Module.STORE_MRN: {
                    if (permissionId == Permission.LIST) {
                        return MRN_LIST;
                    }
                    break;
                }
                case Module.STORE_DIESEL: {
                    if (permissionId == Permission.LIST) {
                        return DIESEL_LIST;
                    }
                    break;
                }
            }
            return permissionId; //Default.
        }
    }

    /**
     * Ids 0 to 11, matching the id of each constant in the Department enum of this package, which
     * adds names and icons; ALL_OR_ANY corresponds to that enum's ALL.
     */
    public static final class Department {
        public static final int ALL_OR_ANY = 0;
        public static final int CIVIL = 1;
        public static final int MECHANICAL = 2;
        public static final int H_E_AND_A = 3;
        public static final int DIESEL = 4;
        public static final int EQUIPMENT = 5;
        public static final int LUBRICANT = 6;
        public static final int CRUSHER = 7;
        public static final int RMC = 8;
        public static final int HMP = 9;
        public static final int WMM = 10;
        public static final int DPR = 11;

        private Department() {
        }
    }

    /**
     * Intent-related constants in four holders: Result and Extra hold string keys, Request holds
     * integer request codes, and Values holds values for those extras.
     */
    public static final class Intent {
        private Intent() {
        }

        public static final class Result {
            private Result() {
            }

            public static final String IS_PO_EDITED = "extra_is_po_edited";
        }

        public static final class Request {
            private Request() {
            }

            /**
             * The two codes are distinct (3328 and 109), so a returned result can be told apart by
             * its code.
             */
            public static final int REQUEST_CODE_VIEW_PO = 3328;
            public static final int CODE_UPDATE_APP = 109;
        }

        public static final class Extra {
            private Extra() {
            }

            public static final String PO_TYPE = "extra_po_type";

            public static final String VIDEO_PATH = "extra_video_path";
        }

        public static final class Values {
            private Values() {
            }

            public static final int PO_TYPE_LOCAL = 1;
        }
    }

    /**
     * Usage ids 8 to 15 are declared out of numeric order (LOCATION is 9, CAMERA 10). CAMERA,
     * GALLERY and BROWSER share names but not values with SystemIntent, where they are 13, 14 and
     * 15. STORAGE here is also 13, so ids from the two groups must not be mixed.
     */
    public static final class Usage {
        public static final int ANY = 8;
        public static final int CAMERA = 10;
        public static final int GALLERY = 11;
        public static final int LOCATION = 9;
        public static final int BROWSER = 12;
        public static final int STORAGE = 13;
        public static final int CALL = 14;
        public static final int NETWORK_STATE = 15;

        /**
         * Far larger than the usage ids above, so it does not collide with any of them.
         */
        public static final int REQUEST_CODE_PERMISSION = 123456;

        private Usage() {
        }
    }

    public static final class SystemIntent {
        public static final int FROM_ADVANCED_ATTENDANCE = 10;
        public static final int CAMERA = 13;
        public static final int GALLERY = 14;
        public static final int BROWSER = 15;
        private SystemIntent() {
        }
    }

    /**
     * Numeric directory ids 0 to 4, with ROOT as 0; no path strings are kept here.
     */
    public static final class Directory {
        public static final int ROOT = 0;
        public static final int BROCHURES = 1;
        public static final int DIESEL = 2;
        public static final int DATABASE = 3;
        public static final int BACK_UP = 4;

        private Directory() {
        }
    }

    /**
     * The same four site names carry different ids in Traccar and Erp, e.g. JHANSI is 3 in one and
     * 14 in the other. Translating between the two must pair them by name, not by number.
     */
    public static final class Sites {
        private Sites() {
        }

        public static final class Traccar {
            private Traccar() {
            }

            public static final int JHANSI = 3;
            public static final int BHOPAL = 4;
            public static final int KULLU = 7;
            public static final int RAJASTHAN = 9;
        }

        public static final class Erp {
            private Erp() {
            }

            public static final int JHANSI = 14;
            public static final int BHOPAL = 15;
            public static final int KULLU = 11;
            public static final int RAJASTHAN = 16;
        }
    }
}
