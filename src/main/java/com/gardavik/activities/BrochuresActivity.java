/*
 * Lists asset part brochures for the user's site, searches them on the server, and downloads or
 * opens a chosen file. setData reads the brochures directory and the site id, then builds the list
 * over the shared BrochureModel file list. Typing in the search box is debounced, and the search
 * result is parsed into that shared list. fileAlreadyExists records per list position whether the
 * file is already on disk, so a tap either opens the local copy through FileProvider or downloads
 * it first. isLoading blocks a second download or open while one runs, and leaving with back
 * resets the shared model.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.adapters.BrochuresAdapter;
import com.gardavik.constants.Directory;
import com.gardavik.listeners.OnDownloadListener;
import com.gardavik.listeners.OnParsingCompleteListener;
import com.gardavik.models.BrochureFileModel;
import com.gardavik.models.BrochureModel;
import com.gardavik.models.UserModel;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BrochuresActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = BrochuresActivity.class.getCanonicalName();
    private RecyclerView assetBrochureRecycler;
    private BrochuresAdapter adapter;
    private File dirBrochures;
    /**
     * Parallel to fileModelList by position; it is rebuilt whenever the list is refreshed and
     * flipped to true for matching names when a download completes.
     */
    private boolean[] fileAlreadyExists;
    private EditText etSearchFile;
    private ImageView ivSearchFile;
    private int siteId;
    /**
     * Holds the pending debounce timer; each edit cancels it and schedules a new one, and
     * onDestroy cancels it.
     */
    private Timer timer;
    /**
     * True from a download's onStart until its onComplete or onFailure; while it is set, taps only
     * show a wait toast.
     */
    private boolean isLoading = false;
    private List<BrochureFileModel> fileModelList = BrochureModel.getInstance().getBrochureFileModelList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brochures);
    }

    @Override
    public void initUi() {
        assetBrochureRecycler = findViewById(R.id.recycler_asset_brochure);
        etSearchFile = findViewById(R.id.et_asset_brochure_search);
        ivSearchFile = findViewById(R.id.iv_asset_brochure_search);
    }

    @Override
    public void initialiseListener() {
        findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon).setOnClickListener(this);

        etSearchFile.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Debounce: search only once typing pauses for 200 ms.
                if(timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the search is posted back
                        // to the UI thread, where the keyboard and the adapter can be touched.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BrochuresActivity.this.findFiles(editable.toString());

                            }
                        });
                    }
                }, 200);
            }
        });

    }
    /**
     * Requests offset 1 with limit 10 for the current site. On success, the adapter and the shared
     * list are both cleared before parsing refills the model; on error, the Volley message is
     * shown in an alert.
     */
    private void findFiles(final String searchQuery){
        hideKeyboard();
        VolleyRequestManager.getInstance(this).executeAssetBrochurePostRequest(this, getAssetBrochuresParams(searchQuery,String.valueOf(siteId), 1,10), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                adapter.clear();
                fileModelList.clear();
                Log.i("brochure_search_respons",""+response.toString());

                ParsingUtils.parseAssetBrochureModel(response, new OnParsingCompleteListener() {
                    @Override
                    public void onParsingCompleted(Boolean success) {
                        // Re-reads the model's list after parsing and sizes a fresh existence
                        // array to match, so positions stay aligned with the refreshed list.
                        fileModelList=BrochureModel.getInstance().getBrochureFileModelList();
                        adapter.notifyDataSetChanged();
                        fileAlreadyExists = new boolean[fileModelList.size()];
                        for(int i=0;i<fileModelList.size();i++)
                            fileAlreadyExists[i] = new File(dirBrochures, fileModelList.get(i).getFileRealName()).exists();

                    }
                });
            }

            @Override
            public void onError(VolleyError error) {
                DialogUtils.showAlert(BrochuresActivity.this,""+ error.getMessage());

            }
        },false);


    }
    /**
     * Builds the JSON request body, sending is_mobile as the string 1 and the site id as a string.
     * A JSON error is only printed, and the object is returned with whichever keys were already
     * set.
     */
    public JSONObject getAssetBrochuresParams( final String search,final String siteId,final int offset,final int limit){
        JSONObject pjsObj=new JSONObject();
        try {
            pjsObj.put("offset",offset);
            pjsObj.put("limit",limit);
            pjsObj.put("search",search);
            pjsObj.put("site_id",siteId);
            pjsObj.put("is_mobile","1");

        }catch (Exception e){
            e.printStackTrace();
        }
        return pjsObj;
    }

    @Override
    public void setData() {
        // Must run before setUpRecycler, which needs dirBrochures and fileModelList to work out
        // which files already exist; it also writes the toolbar title directly.
        dirBrochures = FileUtils.getDirectory(Directory.BROCHURES);
        UserModel    userModel=PreferenceUtils.getUserModel(this);
        siteId = userModel.getSiteId();
        fileModelList=BrochureModel.getInstance().getBrochureFileModelList();
        TextView tvTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvTitle.setText("Assets Part Brochure");
        setUpRecycler();

    }

    @Override
    public void setUpRecycler() {
        assetBrochureRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A tap passes the position and that item's server file name on to visitURLForFile.
        adapter = new BrochuresAdapter(this, new BrochuresAdapter.OnListItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {

                visitURLForFile(position,fileModelList.get(position).getFileName());
            }
        },fileModelList);
        assetBrochureRecycler.setAdapter(adapter);
        // Checks each item's real name inside the brochures directory, e.g. three items with only
        // the second on disk give false, true, false.
        fileAlreadyExists = new boolean[fileModelList.size()];
        for(int i=0;i<fileModelList.size();i++){
            fileAlreadyExists[i] = new File(dirBrochures, fileModelList.get(i).getFileRealName()).exists();}
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon)
            onBackPressed();
    }
    /**
     * Builds the download URL from a fixed base path plus the server file name, rejects local
     * names that resolve outside the brochures directory, then opens the existing copy or starts a
     * download. The local name comes from getFileRealName, while the URL uses the server name
     * passed in.
     */
    private void visitURLForFile(final int position,String filePathInServer){
       String filePathUrl ="http://store.example" + "/files/parts_pdf/";
        String url=filePathUrl.concat(filePathInServer);
        Log.d("asset_parts_url",url);
        final String fileName = fileModelList.get(position).getFileRealName();
        // Guards the local name, e.g. ../x.pdf resolves outside the directory and is rejected with
        // an alert before anything is read or written.
        if (!isInsideDirectory(dirBrochures, new File(dirBrochures, fileName))) {
            DialogUtils.showAlert(this, "Invalid file name.");
            return;
        }
        if(fileAlreadyExists[position]) {
            if (isLoading) {
                Toast.makeText(this, "Wait until downloading is completed.", Toast.LENGTH_SHORT).show();
            } else {
                // Shares the file through FileProvider with read permission granted to the app
                // chosen; if no viewer can be started, the exception message is shown.
                Uri path = FileProvider.getUriForFile(this, com.gardavik.constants.File.AUTHORITY, new File(dirBrochures, fileName));
                String mimeType = FileUtils.getMimeType(fileName);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(Intent.createChooser(intent, "Select an application:"));
                } catch (Exception ae) {
                    DialogUtils.showAlert(this, "" + ae.getMessage());
                }
            }
        }else {
            if(isLoading){
                Toast.makeText(this,"Wait until one task is completed.",Toast.LENGTH_SHORT).show();
            } else {
                final File file = new File(dirBrochures, fileName);
                // The download callbacks post every state change with runOnUiThread, because
                // isLoading, the toasts and the dialogs are handled on the UI thread.
                HttpRequestManager.getInstance().executeDownloadRequest(TAG, url, file, new OnDownloadListener() {
                    @Override
                    public void onStart(String message) {
                        Log.d("Dwnld Start",""+message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isLoading is set only when the download reports that it has
                                // started, not when it is requested.
                                BrochuresActivity.this.isLoading = true;
                                Toast.makeText(BrochuresActivity.this,"Downloading...",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final long downloadedStatus) {
                        Log.d("Dwnld Progress",""+downloadedStatus);
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                // Marks every position whose real name matches, not just the
                                // tapped one. The loop is bounded by both lengths, since a search
                                // can replace the list while the download runs.
                                for (int i = 0; i < fileAlreadyExists.length && i < fileModelList.size(); i++) {
                                    if (fileName.equals(fileModelList.get(i).getFileRealName())) {
                                        fileAlreadyExists[i] = true;
                                    }
                                }
                                Uri path = FileProvider.getUriForFile(BrochuresActivity.this, com.gardavik.constants.File.AUTHORITY, new File(dirBrochures, fileName));
                                String mimeType = FileUtils.getMimeType(fileName);
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(path, mimeType);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Runnable run=new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            startActivity(Intent.createChooser(intent,"Open with:"));
                                        }catch (Exception e){
                                            DialogUtils.showAlert(BrochuresActivity.this,""+e.getLocalizedMessage());
                                        }
                                    }
                                };
                                isLoading=false;
                                Toast.makeText(BrochuresActivity.this,"File downloaded",Toast.LENGTH_SHORT).show();
                                // The file opens only when the downloaded alert runs the chooser
                                // Runnable passed to it.
                                DialogUtils.showDownloadedAlert(BrochuresActivity.this,"File downloaded.\nOpening the file now.",run,null);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the flag on failure lets a later tap try the download
                                // again.
                                isLoading = false;
                                DialogUtils.showAlert(BrochuresActivity.this, "" + error);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. Appending a
     * separator to the base stops a sibling such as brochures2 from matching brochures. A null
     * directory falls back to the working path, and any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared BrochureModel singleton after the normal back handling, since this
        // screen clears and refills its list.
        BrochureModel.getInstance().reset();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending debounce so a queued search cannot run after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUpToolBar() {
//Do nothing
    }
}
