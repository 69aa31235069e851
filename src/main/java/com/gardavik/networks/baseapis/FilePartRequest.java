/*
 * Sends files and form fields to a server as one multipart POST through Volley, then hands the raw
 * reply back to the caller's listeners. Each constructor stores the listeners and params. It then
 * uses the numeric type code to pick one builder, which writes the files and a fixed set of params
 * keys into an HttpEntity. Volley later reads that entity through getBodyContentType and getBody
 * and adds an Authorization header from getHeaders. The reply is decoded as UTF-8 text and each
 * success or error is logged and routed to the stored listeners.
 */
package com.gardavik.networks.baseapis;

import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.Utils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilePartRequest extends Request<String> {

  public static final String TAG = "com.gardavik.networks.baseapis.FilePartRequest";
  public static final int RETRIES = 2;
  /**
   * Timeout in milliseconds, as DefaultRetryPolicy expects; paired with RETRIES in setRetryPolicy.
   */
  public static final int SOCKET_TIMEOUT = 500000;
  private String bearerToken;
  private boolean addAuthHeaders;
  private int module;
  /**
   * Built once in a constructor and read by both getBodyContentType and getBody; stays null if
   * typeSent matches no case in the constructor used.
   */
  private HttpEntity mHttpEntity;

  private HashMap<String, String> params;// Set parameters
  private Response.Listener<String> stringListener;
  private Response.ErrorListener errorListener;

  /**
   * Accepts type codes 144 to 147; any other code leaves mHttpEntity null, so getBody and
   * getBodyContentType then throw NullPointerException. No Authorization header is sent from
   * requests made here, because addAuthHeaders stays false and bearerToken stays null.
   */
  public FilePartRequest(Response.ErrorListener errorListener, Response.Listener<String> stringListener, ArrayList<File> file,
                         String url, int typeSent, HashMap<String, String> params) {
    super(Method.POST, url, errorListener);
    this.stringListener = stringListener;
    this.errorListener = errorListener;
    // params must be assigned before the switch because every builder reads its text fields from
    // it.
    this.params = params;
    switch (typeSent) {
      case 144:
        mHttpEntity = buildRequisitionMultipartEntity(file);
        break;
      case 145:
        mHttpEntity = buildDieselMultipartEntity(file);
        break;
      case 146:
        mHttpEntity = buildMRNTripMultipartEntity(file);
        break;
      case 147:
        mHttpEntity = buildMRNMultipartEntity(file);
        break;
    }
  }

  /**
   * Only this constructor can turn on Basic authentication, and it accepts just type code 148.
   */
  public FilePartRequest(Response.ErrorListener errorListener, Response.Listener<String> stringListener, ArrayList<File> file,
                         String url, int typeSent, HashMap<String, String> params, boolean addAuthHeaders) {
    super(Method.POST, url, errorListener);
    this.stringListener = stringListener;
    this.errorListener = errorListener;
    this.params = params;
    this.addAuthHeaders = addAuthHeaders;
    switch (typeSent) {
      case 148:
        mHttpEntity = buildPNMStateMultipartEntity(file);
        break;
    }
  }

  /**
   * Only this constructor sets bearerToken, which getHeaders sends as a Bearer header; it accepts
   * just type code 137.
   */
  public FilePartRequest(Response.ErrorListener errorListener, Response.Listener<String> stringListener, String bearerToken, ArrayList<File> file,
                         String url, int typeSent, HashMap<String, String> params) {
    super(Method.POST, url, errorListener);
    this.stringListener = stringListener;
    this.errorListener = errorListener;
    this.bearerToken = bearerToken;
    this.params = params;
    switch (typeSent) {
      case 137:
        mHttpEntity = buildAttendanceMultipartEntity(file);
        break;
    }
  }

  /**
   * module is stored before the switch because buildCommentsMultipartEntity uses it to pick the id
   * key; accepts just type code 149.
   */
  public FilePartRequest(int module, Response.ErrorListener errorListener, Response.Listener<String> stringListener, ArrayList<File> file,
                         String url, int typeSent, HashMap<String, String> params) {
    super(Method.POST, url, errorListener);
    this.module = module;
    this.stringListener = stringListener;
    this.errorListener = errorListener;
    this.params = params;
    switch (typeSent) {
      case 149:
        mHttpEntity = buildCommentsMultipartEntity(file);
        break;
    }
  }


  private HttpEntity buildCommentsMultipartEntity(ArrayList<File> files) {
    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    // Every file goes under the same part name files[], so three files produce three parts all
    // named files[].
    for (int i = 0; i < files.size(); i++) {
      builder.addPart("files[]", new FileBody(files.get(i)));
    }
    builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
    // The field name and the params key both come from Utils.getCommentsIdKey(module), so params
    // must hold that key for the current module.
    builder.addTextBody(Utils.getCommentsIdKey(module), params.get(Utils.getCommentsIdKey(module)));
    builder.addTextBody("comment", params.get("comment"));
    builder.addTextBody("emp_id", params.get("emp_id"));
    return builder.build();
  }

  private HttpEntity buildRequisitionMultipartEntity(ArrayList<File> file) {

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    for (int i = 0; i < file.size(); i++) {
      builder.addPart("files[]", new FileBody(file.get(i)));
    }
    builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
    builder.addTextBody("requisition_id", params.get("requisition_id"));
    return builder.build();
  }

  private HttpEntity buildDieselMultipartEntity(ArrayList<File> files) {

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    for (int i = 0; i < files.size(); i++) {
      builder.addPart("files[]", new FileBody(files.get(i)));
    }
    builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
    builder.addTextBody("issue_slip_id", params.get("issue_slip_id"));
    return builder.build();
  }

  private HttpEntity buildMRNMultipartEntity(ArrayList<File> files) {

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    for (int i = 0; i < files.size(); i++) {
      builder.addPart("files[]", new FileBody(files.get(i)));
    }
    builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
    builder.addTextBody("mrn_trip_id", params.get("mrn_trip_id"));
    return builder.build();
  }

  private HttpEntity buildMRNTripMultipartEntity(ArrayList<File> files) {

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    for (int i = 0; i < files.size(); i++) {
      builder.addPart("files[]", new FileBody(files.get(i)));
    }
    builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
    builder.addTextBody("mrn_trip_id", params.get("mrn_trip_id"));
    return builder.build();
  }

  private HttpEntity buildPNMStateMultipartEntity(ArrayList<File> files) {

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    for (int i = 0; i < files.size(); i++) {
      // Unlike most builders here, parts are named files without brackets, and only uploadedBy is
      // sent as text.
      builder.addPart("files", new FileBody(files.get(i)));
    }
    builder.addTextBody("uploadedBy", params.get("uploadedBy"));
    return builder.build();
  }

  private HttpEntity buildAttendanceMultipartEntity(ArrayList<File> files) {

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    for (int i = 0; i < files.size(); i++) {
      // Each file becomes a part named file; the text fields after the loop are read from params
      // under the same names they are sent with.
      builder.addPart("file", new FileBody(files.get(i)));
    }
    builder.addTextBody("attendanceType", params.get("attendanceType"));
    builder.addTextBody("companyId", params.get("companyId"));
    builder.addTextBody("userId", params.get("userId"));
    builder.addTextBody("imageName", params.get("imageName"));
    builder.addTextBody("id", params.get("id"));
    return builder.build();
  }

  @Override
  public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
    // The passed policy is ignored: every request gets a 500000 ms initial timeout, up to 2
    // retries and backoff multiplier 1.0, whatever policy the caller sets.
    return super.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, RETRIES, 1.0f));
  }

  @Override
  public Request<?> setTag(Object tag) {
    // Any tag argument is replaced by TAG, so all these requests share one tag and can be
    // cancelled together through it.
    return super.setTag(TAG);
  }

  @Override
  public String getBodyContentType() {
    // Returns the content type generated by the entity, including its multipart boundary, so the
    // header matches the bytes getBody writes.
    return mHttpEntity.getContentType().getValue();
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      // Serializes the whole entity, file contents included, into memory; an IOException or
      // OutOfMemoryError is logged and rethrown as AuthFailureError, the checked type getBody may
      // throw.
      mHttpEntity.writeTo(bos);
    } catch (IOException | OutOfMemoryError e) {
      VolleyLog.e("" + e);
      throw new AuthFailureError("" + e);
    }
    return bos.toByteArray();
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    Map<String, String> headers = new HashMap<>();
    // Basic auth takes precedence; when it is off, a Bearer header is added only if a token was
    // given, otherwise the returned map is empty.
    if (addAuthHeaders) {
      String loginCredentials = String.format(
              "%s:%s",
              PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME),
              PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD)
              );
      // For example, username u and password p form the string u:p, which is Base64 encoded
      // without line breaks and prefixed with Basic and a space.
      String base64EncodedCredentials = "Basic " + Base64.encodeToString(loginCredentials.getBytes(), Base64.NO_WRAP);

      Log.d(TAG, "getHeaders: basic authorization header added");

      headers.put("Authorization", base64EncodedCredentials);
    } else {
      if (bearerToken != null) {
        headers.put("Authorization", "Bearer " + bearerToken);
      }
    }
    return headers;
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    String parsed;
    // The body is decoded as UTF-8 whatever charset the response declares, and success carries
    // whatever entry getCacheEntry returns.
    parsed = new String(response.data, StandardCharsets.UTF_8);
    return Response.success(parsed, getCacheEntry());
  }

  @Override
  protected VolleyError parseNetworkError(VolleyError volleyError) {
    return super.parseNetworkError(volleyError);
  }

  @Override
  protected void deliverResponse(String response) {
    // Logs the text, then forwards it to the success listener given to the constructor.
    LogUtils.logSuccess(TAG, response);
    stringListener.onResponse(response);
  }

  @Override
  public void deliverError(VolleyError error) {
    // Logs the error, then forwards it to the stored errorListener, the same one handed to the
    // superclass constructor.
    LogUtils.logError(TAG, error);
    errorListener.onErrorResponse(error);
  }
}
