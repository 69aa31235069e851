/*
 * Keeps biometric attendance records in a local table, sends them to the payroll server and
 * uploads face-registration files, publishing each outcome through MutableLiveData fields that
 * callers observe. Marking attendance starts with insertAttendanceDB, which stores the row and,
 * when online, passes it to requestAdvancedAttendance. The server's reply then updates that same
 * row and posts the employee details. Registration starts with uploadImageFileToServer at position
 * 0, which uploads the files one at a time and then calls saveEmpFile with the ids the server
 * returned. The read methods query the DAO on a pool thread and post the result.
 */
package com.gardavik.repos;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Constants;
import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.facerecognition.model.EmpDetailModel;
import com.gardavik.facerecognition.model.EmployeeModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedAttendanceRepo {
    private Context context;
    /**
     * Shared by uploadImageFileToServer and saveEmpFile. Only the final save or the first failure
     * posts here, so one registration attempt yields one value.
     */
    private MutableLiveData<ContentStatusModel> fileUploadedStatusMutable;
    /**
     * Receives the server's employee details after an attendance post, or null when the post fails
     * or returns a responseCode other than 200.
     */
    private MutableLiveData<EmpDetailModel> attendanceEmpMutableLiveData;
    /**
     * markAttendanceStatus gets the entity passed to insertAttendanceDB once its insert succeeds,
     * whether or not the network request was sent.
     */
    private MutableLiveData<AdvanceAttendance> lastEmpAttendanceFromDBMutable, lastOfflineAttendanceFromDBMutable, markAttendanceStatus;
    private MutableLiveData<List<AdvanceAttendance>> allAttendanceMutable;

    private AdvanceAttendanceDao advanceAttendanceDao;

    private static final String TAG = AdvancedAttendanceRepo.class.getCanonicalName();

    public AdvancedAttendanceRepo(Context context) {
        this.context = context;
        // The DAO comes from the database obtained through DatabaseProvider.getInstance.
        advanceAttendanceDao = DatabaseProvider.getInstance(context).getDatabase().advanceAttendanceDao();
        fileUploadedStatusMutable = new MutableLiveData<>();
        attendanceEmpMutableLiveData = new MutableLiveData<>();
        lastEmpAttendanceFromDBMutable = new MutableLiveData<>();
        lastOfflineAttendanceFromDBMutable = new MutableLiveData<>();
        markAttendanceStatus = new MutableLiveData<>();
        allAttendanceMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<AdvanceAttendance>> getAllAttendanceMutable() {
        return allAttendanceMutable;
    }

    public MutableLiveData<ContentStatusModel> getFileUploadedStatusObserver() {
        return fileUploadedStatusMutable;
    }

    public MutableLiveData<AdvanceAttendance> getMarkAttendanceStatus() {
        return markAttendanceStatus;
    }

    public MutableLiveData<EmpDetailModel> getAttendanceEmpObserver() {
        return attendanceEmpMutableLiveData;
    }

    public MutableLiveData<AdvanceAttendance> getLastEmpAttendanceFromDBMutable() {
        return lastEmpAttendanceFromDBMutable;
    }

    public MutableLiveData<AdvanceAttendance> getLastOfflineAttendanceFromDBMutable() {
        return lastOfflineAttendanceFromDBMutable;
    }

    public void insertAttendanceDB(AdvanceAttendance advanceAttendance) {
        // Writes run on the getSingle() executor, and requestAdvancedAttendance later schedules
        // its row update on that same executor.
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                long id = advanceAttendanceDao.insertAttendance(advanceAttendance);
                Log.d("DB Insert Result", id + "");
                // An id of -1 means no row was inserted, and in that case nothing is sent or
                // posted.
                if (id!=-1) {
                    // The row is re-read by employee code to get its generated local id, which
                    // requestAdvancedAttendance needs in order to update this row once the server
                    // answers.
                    AdvanceAttendance attendance = advanceAttendanceDao.getLastAttendance(advanceAttendance.getEmployeeCode());
                    // When offline, the row stays only in the table. markAttendanceStatus is
                    // posted right after the request is queued, not after the server replies.
                    if (NetworkUtils.isConnected(context))
                        requestAdvancedAttendance(attendance.getId(), attendance.getEmployeeCode(), attendance.getLatitude(), attendance.getLongitude(), attendance.getCreatedOn(), attendance.getIpAddress());
                    markAttendanceStatus.postValue(advanceAttendance);
                }
            }
        });
    }

    public void getAllAttendanceFromDB() {
        // Reads use the pool executor and postValue, so observers get the result on the main
        // thread once the query finishes.
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                allAttendanceMutable.postValue(advanceAttendanceDao.getAllAttendance());
            }
        });
    }

    public void getLastEmpAttendanceFromDB(String empCode) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                lastEmpAttendanceFromDBMutable.postValue(advanceAttendanceDao.getLastAttendance(empCode));
            }
        });
    }

    public void getLastOfflineAttendance() {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                lastOfflineAttendanceFromDBMutable.postValue(advanceAttendanceDao.getLastOfflineAttendance());
            }
        });
    }

    /**
     * Uploads one file per call. Each success stores the server's "data" value as that file's id
     * and calls this method again with position + 1; once the position reaches the list size, the
     * ids are sent by saveEmpFile. For two files the calls run with positions 0, 1 and 2, and the
     * last one goes to saveEmpFile. A null or non-JSON reply stops the chain and posts status 400.
     */
    public void uploadImageFileToServer(ArrayList<FileModel> fileModelArrayList,
                                        String empId, ArrayList<EmployeeModel> removeEmpList,
                                        int fileModelArrayListPosition) {
        if (fileModelArrayList.size() > fileModelArrayListPosition) {
            FileModel fileModel = fileModelArrayList.get(fileModelArrayListPosition);
            Hashtable<String, String> params = new Hashtable<>();
            params.put("companyId", String.valueOf(AppUtils.myCompanyId()));
            params.put("createdBy", String.valueOf(AppUtils.myEmpId()));
            params.put("name", fileModel.getFileName());
            params.put("siteId", String.valueOf(AppUtils.mySiteId()));
            FileUploadRequest fileUploadRequest = new FileUploadRequest(context, "https://api.example:82/api/hrm_master/files", fileModel.getFilePath(), params, "file", StringUtils.bearerToken, false, new FileUploadRequest.FileUploadListener() {
                @Override
                public void onComplete(String response) {
                    System.out.println("onComplete " + response);
                    try {
                        if (response != null) {
                            JSONObject responseObject = new JSONObject(response);
                            // Re-reads the element at the captured position and sets its id in
                            // place, so the list passed on carries the ids through to saveEmpFile.
                            FileModel fileModel1 = fileModelArrayList.get(fileModelArrayListPosition);
                            fileModel1.setFileId(responseObject.optString("data"));
                            uploadImageFileToServer(fileModelArrayList, empId, removeEmpList, fileModelArrayListPosition + 1);
                        } else {
                            fileUploadedStatusMutable.postValue(new ContentStatusModel(400, "Failed"));
                        }
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                        fileUploadedStatusMutable.postValue(new ContentStatusModel(400, "Failed"));
                    }
                }
            });
            fileUploadRequest.execute();
        } else {
            saveEmpFile(fileModelArrayList, empId, removeEmpList);
        }
    }


    /**
     * Expects at least two uploaded files: element 0 becomes the bulk document and element 1 the
     * single-employee document, each sent as an integer id. With fewer files, or a file id that is
     * not a number, get or Integer.parseInt throws; this is caught and posted as status 400
     * without any request being sent.
     */
    public void saveEmpFile(ArrayList<FileModel> fileList, String registerEmpCode, ArrayList<EmployeeModel> removeEmpList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("createdBy", AppUtils.myEmpId());
            jsonObject.put("isBulk", true);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("deviceType", 2);
            JSONArray empCodes = new JSONArray();
            // An empty registration code leaves empCodes as an empty array, while empCode below is
            // still sent as the empty string.
            if (!registerEmpCode.isEmpty()) {
                empCodes.put(registerEmpCode);
            }
            jsonObject.put("empCodes", empCodes);
            JSONArray empDocumentList = new JSONArray();
            FileModel fileModel = fileList.get(0);
            JSONObject empDocument = new JSONObject();
            empDocument.put("id", Integer.parseInt(fileModel.getFileId()));
            empDocumentList.put(empDocument);
            jsonObject.put("empDocumentList", empDocumentList);

            //  employees to remove
            JSONArray removedEmpList = new JSONArray();
            // Each employee in removeEmpList is sent as an object holding only its id.
            for (int i = 0; i < removeEmpList.size(); i++) {
                JSONObject object = new JSONObject().put("id", removeEmpList.get(i).getId());
                removedEmpList.put(object);
            }
            jsonObject.put("removedEmp", removedEmpList);

            //  single employee
            JSONArray forSingleEmpDocumentList = new JSONArray();
            fileModel = fileList.get(1);
            JSONObject singleEmpDocument = new JSONObject();
            singleEmpDocument.put("id", Integer.parseInt(fileModel.getFileId()));
            forSingleEmpDocumentList.put(singleEmpDocument);
            jsonObject.put("forSingleEmpDocumentList", forSingleEmpDocumentList);
            jsonObject.put("empCode", registerEmpCode);

        } catch (Exception e) {
            e.printStackTrace();
            fileUploadedStatusMutable.postValue(new ContentStatusModel(400, "Failed"));
            return;
        }

        AppUtils.volley().executeServicesPostRequest(context, "https://api.example:82/api/employee/saveEmpBioMetric", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("saveEmpFile", response.toString());
                // Success is decided by the body's "status" field, not the HTTP code. Its "data"
                // is stored as the face file version preference; for example, data 7 stores 7
                // under Constants.FACE_FILE_VERSION.
                if (response.optInt("status") == 200) {
                    int empFileVersion = response.optInt("data");
                    PreferenceUtils.setFileVersion(context, Constants.FACE_FILE_VERSION, empFileVersion);
                    fileUploadedStatusMutable.postValue(new ContentStatusModel(200, "Registered Successfully"));
                } else {
                    // The server's "message" becomes the status text, so callers can show it.
                    fileUploadedStatusMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // An HTTP 401 posts a status with code 201. Other errors post code 400.
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 401) {
                        fileUploadedStatusMutable.postValue(new ContentStatusModel(201, "FaiFile Not Uploadedled"));
                        return;
                    }
                }
                fileUploadedStatusMutable.postValue(new ContentStatusModel(400, "Failed"));
            }
        }, false);
    }


    /**
     * Sends one stored attendance row to the biometric endpoint; id is the local row id, used only
     * to update that row after a 200 reply. The address is resolved from the coordinates before
     * the body is built, on the caller's thread, which is the write executor when called from
     * insertAttendanceDB.
     */
    public void requestAdvancedAttendance(final long id, final String employeeCode, final double latitude, final double longitude, final String createdOn, final String ipAddress) {
        final String employeeAddress = LocationUtils.getAddressFromLatLng(context, latitude, longitude);
        JSONObject jsonObject = new JSONObject();
        try {
            // attendanceStatusId and isBiometric are fixed values, while site and company come
            // from AppUtils.
            jsonObject.put("attendanceStatusId", 1);
            jsonObject.put("isBiometric", true);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("address", employeeAddress);
            jsonObject.put("ipAddress", ipAddress);
            jsonObject.put("createdOn", createdOn);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("employeeCode", employeeCode);
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context, "https://api.example:82/api/payroll/v1/biometric_attendance", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Log.d(TAG, response.toString());
                    // This reply reports its result in "responseCode" rather than "status" as in
                    // saveEmpFile; any value other than 200 posts null.
                    final int responseCode = response.optInt("responseCode");
                    String responseDescription = response.optString("responseDescription");
                    EmpDetailModel empDetailModel = null;
                    if (responseCode == 200) {
                        final JSONObject dataObj = response.optJSONObject("data");
                        empDetailModel = new EmpDetailModel();
                        // Without a "data" object the model is still posted, carrying only the ip
                        // address and creation time copied from the request.
                        if (dataObj != null) {
                            empDetailModel.setCheckInType(dataObj.optInt("attendanceType"));
                            empDetailModel.setId(dataObj.optString("id"));
                            empDetailModel.setResponseCode(responseCode);
                            empDetailModel.setDepartmentName(dataObj.optString("departmentName"));
                            empDetailModel.setEmployeeName(dataObj.optString("employeeName"));
                            empDetailModel.setEmployeeCode(dataObj.optString("employeeCode"));
                            empDetailModel.setDesignation(dataObj.optString("designation"));
                        }
                        empDetailModel.setIpAddress(ipAddress);
                        empDetailModel.setCreatedOn(createdOn);
                        final EmpDetailModel finalEmpDetailModel = empDetailModel;
                        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The row update runs before the post, so an observer that
                                // re-reads the table sees the server's attendance type and id
                                // stored under the local row id.
                                advanceAttendanceDao.updateAttendance(1, finalEmpDetailModel.getCheckInType(), finalEmpDetailModel.getId(), id);
                                attendanceEmpMutableLiveData.postValue(finalEmpDetailModel);
                            }
                        });
                    }else {
                        attendanceEmpMutableLiveData.postValue(null);
                    }

                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                // Network and HTTP errors post null, the same signal as a non-200 responseCode, so
                // observers cannot tell them apart.
                attendanceEmpMutableLiveData.postValue(null);
            }
        }, false);
    }

}
