/*
 * Turns a JSON array string into a list of CommentModel on a background thread, mapping each
 * element through the static parseJsonObject. The module, current employee id and file base URL
 * are fixed at construction and passed to every element. Any exception discards the whole list, so
 * the listener gets success false with null rather than a partial list, and cancellation reports
 * the same. parseJsonObject sets one fixed status on every comment and picks its type from who
 * posted it and whether it carries a file.
 */
package com.gardavik.parsers;

import android.os.AsyncTask;

import com.gardavik.models.CommentModel;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsParser extends AsyncTask<String, Void, List<CommentModel>> {

    public static final String TAG = CommentsParser.class.getCanonicalName() ;

    private int module ;
    private int myEmpId ;
    private String fileBaseUrl ;

    private OnParsingCompleteListener onParsingCompleteListener ;



    public CommentsParser(int module, int myEmpId, String fileBaseUrl, OnParsingCompleteListener onParsingCompleteListener){
        this.module = module ;
        this.myEmpId = myEmpId ;
        this.fileBaseUrl = fileBaseUrl ;
        this.onParsingCompleteListener = onParsingCompleteListener ;
    }

    @Override
    protected List<CommentModel> doInBackground(String... jsonBlob) {

        List<CommentModel> commentModelList = new ArrayList<>() ;

        try {
            JSONArray detailsArray = new JSONArray(jsonBlob[0]) ;

            for(int i = 0 ; i < detailsArray.length() ; i++){

                // A non-object element yields null here, and parseJsonObject then throws; the
                // catch below drops the whole list.
                JSONObject detailsObject = detailsArray.optJSONObject(i) ;
                CommentModel commentModel = parseJsonObject(module, myEmpId, fileBaseUrl, detailsObject) ;

                commentModelList.add(commentModel) ;
            }

        } catch (Exception e) {
            // Comments already parsed are discarded so the listener never sees a partial result.
            commentModelList = null ;
        }

        return commentModelList ;
    }

    @Override
    protected void onCancelled() {
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<CommentModel> commentModelList) {
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(commentModelList != null, commentModelList);
    }

    public static CommentModel parseJsonObject(int module, int myEmpId, String fileBaseUrl, JSONObject callData) {

        CommentModel commentModel = new CommentModel() ;

        // The id key name depends on the module, so the same parser serves several comment
        // sources.
        commentModel.setId(callData.optInt(Utils.getCommentsIdKey(module)));
        commentModel.setRiId(callData.optInt("ri_id"));
        commentModel.setEmpId(callData.optInt("emp_id"));
        commentModel.setEmployeeName(callData.optString("employee_name"));
        commentModel.setComment(callData.optString("comment"));

        String fileUrl = callData.optString("requisition_file");
        // Plain concatenation: a base of "B/" and a requisition_file of "a.pdf" give "B/a.pdf",
        // while a missing requisition_file leaves just the base.
        String serverFileUrl = fileBaseUrl + "" + fileUrl ;
        commentModel.setFileUrl(serverFileUrl);
        commentModel.setFileName(callData.optString("file_real_name"));

        // Comment already posted to the server
        int commentStatus = 1346 ;
        commentModel.setCommentStatus(commentStatus);

        int type ;
        // Ownership comes from comparing emp_id with the current employee, then hasFile picks the
        // variant; for example emp_id 7 with myEmpId 7 and a file gives 129.
        if(commentModel.getEmpId() == myEmpId){
            if(commentModel.hasFile()){
                type = 129 ; // sender, file
            }else {
                type = 128 ; // sender, text
            }
        }else {
            if(commentModel.hasFile()){
                type = 145 ; // receiver, file
            }else {
                type = 144 ; // receiver, text
            }
        }
        commentModel.setType(type);

        return commentModel ;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<CommentModel> commentModelList);
    }
}
