/*
 * Shows the signed-in employee's documents and lets them upload, revoke, trace and download files.
 * onCreate restores any pending upload details, builds the view model, fetches a token first if
 * none is held, and then requests the document type list. That list's live data refills doc_list
 * and the RecyclerView. An upload goes from uploadFile through the picker dialog and
 * onActivityResult to uploadPhotoFiles, a multipart post. When that post succeeds, SaveDocumennts
 * links the returned file id to doc_id and doc_Name, so uploadFile must set those two fields
 * before the picker opens.
 */
package com.gardavik.activities.profile

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.profile.DoumentListAdapter
import com.gardavik.databinding.ActivityManageDocumentBinding
import com.gardavik.fragments.profileDoc.DocTrailDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.userProfile.TrailView.Data
import com.gardavik.models.userProfile.TrailView.TrailResponseModel
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.models.userProfile.documents.RevokeDoc.RevokeFileRequest
import com.gardavik.models.userProfile.uploadDoc.SavedDocRequest
import com.gardavik.models.userProfile.uploadDoc.UploadDocResponse
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.userProfile.UserProfileRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.CheckPermissionUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.userProfile.UserProfileViewModel

import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.util.Hashtable

import org.json.JSONObject

/**
 * Registered as a click listener, but onClick reacts to no view id, so clicks on this screen are
 * handled elsewhere.
 */
class ManageDocumentActivity : BaseBindingActivity(), View.OnClickListener {


    companion object {
        /**
         * Builds the explicit intent used to open this screen; it carries no extras, and the
         * screen reads none from its intent.
         */
        @JvmStatic
        fun newInstance(context: Context): Intent {
            return Intent(context, ManageDocumentActivity::class.java)
        }
    }

    lateinit var binding: ActivityManageDocumentBinding
    private lateinit var arrayLoanModel: ArrayList<FileLoanModel>
    @JvmField
    var contentManager: ContentManager? = null
    /**
     * The three request codes tell onActivityResult which picker returned: camera, gallery image
     * or PDF.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val FILES_REQ = 43
    /**
     * Path of the file to upload. createCapturedPhoto sets it before the camera starts, and
     * onSaveInstanceState keeps it, because the camera result can reach a recreated activity.
     */
    private var mImagePath: String? = null
    private var mImageCaptureUri: Uri? = null
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    private var userProfileViewModel: UserProfileViewModel? = null
    lateinit var progressDialog: ProgressDialog
    lateinit var uploadDocResponse: UploadDocResponse
    lateinit var trailResponseModel: TrailResponseModel
    /**
     * Passed unchanged as the last argument of every SavedDocRequest built after an upload.
     */
    var stateId: String = "52"
    /**
     * The document type name and id are held from uploadFile until the upload response arrives,
     * when SaveDocumennts needs them.
     */
    var doc_Name: String = ""
    var doc_id: String = ""
    /**
     * Set from the "data" field of the upload response and sent as the file reference in the save
     * request.
     */
    var doc_upload_id: String = ""
    lateinit var revokeFileRequest: RevokeFileRequest
    /**
     * Shared with each list adapter built here; the observer clears and refills this same list in
     * place.
     */
    private var doc_list: ArrayList<EmpDocumentDetail> = ArrayList()
    lateinit var manager: DownloadManager

    override fun initUi() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pending upload values are restored before anything else, so a picker result
        // delivered to a recreated activity can still be saved against the right document type.
        mImagePath = savedInstanceState?.getString("mImagePath")
        doc_id = savedInstanceState?.getString("doc_id") ?: ""
        doc_Name = savedInstanceState?.getString("doc_Name") ?: ""
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_manage_document,
        )
        arrayLoanModel = ArrayList()
        contentManager = ContentManager(
            findViewById(R.id.root)
        )
        progressDialog=ProgressDialog(this)
        userProfileViewModel = ViewModelProviders.of(
            this,
            UserProfileViewModel.Factory(UserProfileRepo(this))
        ).get(UserProfileViewModel::class.java)
        // With no token held, the list request waits for a token. If the token call fails, only an
        // info dialog is shown and the list request is never made.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.length == 0) {
            AppUtils.requestToken(
                this@ManageDocumentActivity,
                object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String) {
                        userProfileViewModel!!.hitDocumentTypeListApi(this@ManageDocumentActivity)
                    }

                    override fun onAuthenticationFailed(message: String) {
                        DialogUtils.showHrmInfoDialog(
                            this@ManageDocumentActivity,
                            "Failed",
                            message,
                            "Ok",
                            null,
                            true,
                            false
                        )
                    }

                })
        } else {
            userProfileViewModel!!.hitDocumentTypeListApi(this@ManageDocumentActivity)
        }

        // LiveData delivers its current value once an observer becomes active, so a list that
        // arrives before this registration still reaches the observer.
        observer()
        setUpToolBar()
        initialiseListener()

    }

    private fun observer() {
        // The loader stays visible until the first emission, whether that emission is null or a
        // list.
        contentManager!!.showLoader()
        doc_list = ArrayList()
        userProfileViewModel!!.getDocumentListApiMutable()
            .observe(this, Observer<ArrayList<EmpDocumentDetail>?> {

                // A null value hides the list; a non-null value, even an empty one, shows it.
                if (it != null) {
                    contentManager!!.hideLoader()
                    doc_list.clear()
                    doc_list.addAll(it)
                    binding.rvDocList.visibility = View.VISIBLE

                    // A new layout manager and adapter are built on each emission, instead of
                    // notifying the existing adapter.
                    binding.rvDocList.layoutManager = LinearLayoutManager(this)
                    val documentListAdapter =
                        DoumentListAdapter(this, doc_list)
                    binding.rvDocList.adapter = documentListAdapter


                } else {
                    binding.rvDocList.visibility = View.GONE
                    contentManager!!.hideLoader()
                }

            })
    }

    override fun setUpToolBar() {
        binding.toolbar.setOnClickListener { onBackPressed() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            else -> {
            }
        }
    }

    /**
     * Attaches an adapter to the still-empty doc_list, so the RecyclerView has an adapter before
     * any data arrives.
     */
    override fun initialiseListener() {

        println("documentTypeListModels: documentTypeModels")
        binding.rvDocList.layoutManager = LinearLayoutManager(this)
        val documentListAdapter =
            DoumentListAdapter(this, doc_list)
        binding.rvDocList.adapter = documentListAdapter
    }

    /**
     * Starts an upload for one document type. The loader shown here is hidden by a cancelled
     * dialog, a non-OK picker result or the upload response handling.
     */
    fun uploadFile(statusId: String, name: String, documentTypeId: String) {
        contentManager!!.showLoader()
        // These must be stored before the picker opens, because the save request built after the
        // upload reads them.
        doc_id = documentTypeId
        doc_Name = name
        println("documentTypeListModelsNO: documentTypeModels")

            if (CheckPermissionUtils.checkCameraStoragePermission(this)) {
                selectImageFromCameraOrGallery()
                println("documentTypeListModels: documentTypeModels")
            } else {
                selectImageFromCameraOrGallery()
            }

    }

    /**
     * Opens the all-files-access settings page for the package named in the URI. When the user
     * comes back, the screen closes unless access was granted.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun requestPermision(){
        var settingsIntent=
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:com.gardavik.nkcnyggshrm"))
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback {
                if (!Environment.isExternalStorageManager()) {
                    onBackPressed()
                    Toast.makeText(this, "Need Storage Permission", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Thanks for Permission", Toast.LENGTH_SHORT).show()
                }
            }
        )
        launcher.launch(settingsIntent)
    }

    /**
     * selectImage matches the tapped entry by its text, so these labels must stay identical to the
     * strings it compares against.
     */
    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption =
            arrayOf(
                resources.getString(R.string.takePhoto),
                "Gallery",
                "PDF",
                resources.getString(R.string.cancelOnSelectingImage)
            )
        selectImage(selectImageOptionsWithoutRemoveOption as Array<CharSequence>)

    }

    /**
     * The name is made unique by the current time in milliseconds, and the file goes in the
     * app-specific external Pictures folder. It also stores mImagePath, so the camera branch of
     * onActivityResult can upload without reading the result intent.
     */
    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        val timeStamp =
            System.currentTimeMillis().toString() + "_ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            "PHOTO_" + timeStamp,
            ".jpg",
            storageDir
        )
        mImagePath = image.absolutePath
        return image
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result from one of the three pickers clears the loader; results for other
        // request codes are ignored here.
        if (resultCode != Activity.RESULT_OK && (requestCode == CAMERA_REQ || requestCode == GALLERY_REQ || requestCode == FILES_REQ)) {
            contentManager!!.hideLoader()
        }
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            // The gallery returns a content URI, which Utils.getImagePath turns into a file path
            // that the upload can open.
            mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim()
            contentManager!!.showLoader()
            uploadPhotoFiles(mImagePath.toString(), 0)

        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println("Camera Image URI :" + mImagePath)

            // A camera started with EXTRA_OUTPUT writes the image to the given URI and may return
            // no data, so the path saved before launch is used here.
            uploadPhotoFiles(mImagePath.toString(), 0)


        } else if (requestCode == FILES_REQ && resultCode == RESULT_OK) {
            if (data!!.data != null) {
                mImageCaptureUri = data.data
                var uri = data.data!!
                // The folder filesDir/Documents/data is created if it is missing, but only its
                // name, "data", is passed to the copy helper.
                val destination = File(filesDir, "Documents" + File.separator + "data");
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                var pdfFileName = FilePath.copyFileToInternalStorage(this, uri, destination.name)
                println("pdfFileName" + FilePath.copyFileToInternalStorage(this, uri, ""))
                println("pdfFileName" + destination.name)
                // A copy with no extension is refused. For example, "report.pdf" gives "pdf" and
                // is uploaded, while "report" gives "" and shows the info dialog instead.
                if ((FilenameUtils.getExtension(pdfFileName) != null) && (FilenameUtils.getExtension(
                        pdfFileName
                    ) != "")
                ) {
                    uploadPhotoFiles(pdfFileName.toString(), 0)
                } else {
                    DialogUtils.showHrmSuccessDialog(
                        this,
                        "Info",
                        "Sorry this file can't be uploaded ,choose file from your Phone Storage ",
                        "Ok",
                        {

                        },
                        false,
                        true,
                        R.drawable.applied
                    )
                }
            }

        }
    }

    /**
     * Shows the choice list. Picking an item closes the dialog by itself; the cancel entry and the
     * cancel listener only need to clear the loader.
     */
    private fun selectImage(selectImageOptions: Array<CharSequence>) {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select")
        builder.setItems(
            selectImageOptions,
            DialogInterface.OnClickListener { dialog, item ->
                if (selectImageOptions[item] == getString(R.string.takePhoto)) {
                    // Without camera permission, the loader is cleared, permission is requested
                    // with code 232, and this tap ends. The user has to choose the camera again
                    // once permission is granted.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        contentManager!!.hideLoader()
                        androidx.core.app.ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), 232)
                        return@OnClickListener
                    }
                    val takePictureIntent =
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    var photoFile: File? = null
                    try {
                        photoFile = createCapturedPhoto()
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
                        contentManager!!.hideLoader()
                        Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {

                        // The camera app receives a content URI from the FileProvider authority
                        // instead of a raw file path, and writes the full-size photo into the temp
                        // file.
                        mImageCaptureUri = FileProvider.getUriForFile(
                            this,
                            "com.gardavik.nkcnyggshrm.provider",
                            photoFile
                        )
                        takePictureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT, mImageCaptureUri
                        )
                        startActivityForResult(takePictureIntent, CAMERA_REQ)
                    }

                } else if (selectImageOptions[item] == "Gallery") {
                    val pickPhoto = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    pickPhoto.type = "image/*"
                    startActivityForResult(pickPhoto, GALLERY_REQ)
                } else if (selectImageOptions[item] == "PDF") {
                    val pickPdf = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    pickPdf.type = "application/pdf"
                    // Switching the action to GET_CONTENT with the PDF MIME type lets the system
                    // document picker offer PDF files from any provider.
                    pickPdf.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(pickPdf, FILES_REQ)
                } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                    contentManager!!.hideLoader()
                    dialog.dismiss()
                }
            })
        // Back or an outside tap cancels the dialog without selecting an item, so the loader is
        // cleared here as well.
        builder.setOnCancelListener { contentManager!!.hideLoader() }
        builder.show()
    }

    /**
     * Saves the three values that onCreate restores, so an upload begun before recreation can
     * finish.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
        outState.putString("doc_id", doc_id)
        outState.putString("doc_Name", doc_Name)
    }

    /**
     * The progress dialog is hidden whenever the screen leaves the foreground; an upload already
     * running continues.
     */
    override fun onPause() {
        super.onPause()
        progressDialog.dismiss()
    }
    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
    }
    /**
     * Checks the size, then posts the file as multipart field "file" with company, employee, site
     * and file name. Size is bytes divided by 1000, compared with 5120. For example, 4,800,000
     * bytes gives 4800.0 and is uploaded, while 5,200,000 gives 5200.0 and is refused. A missing
     * file has length 0 and passes the check.
     */
    private fun uploadPhotoFiles(filePath: String, fileListPosition: Int) {

        var file: File = File(filePath)
        val mediaPath = filePath
        var fileLength = (file.length() / 1000.0)
        val fileMaxSize = (5 * 1024) // 5 MB Limit
        if (fileLength >= fileMaxSize) {
            DialogUtils.showHrmSuccessDialog(
                this,
                "Info",
                "File is greater than  5MB, Pls choose another file which is less than 5MB ",
                "Ok",
                { },
                false,
                true,
                R.drawable.applied
            )

        } else {
        contentManager!!.showLoader()
        progressDialog.setMessage("Wait while  file uploading...")
        progressDialog.show()
        // Form fields sent alongside the file part; values are read from AppUtils at call time.
        val hashtable = Hashtable<String, String>()
        hashtable["companyId"] = AppUtils.myCompanyId().toString()
        hashtable["createdBy"] = AppUtils.myEmpId().toString()
        hashtable["name"] = file.name
        hashtable["siteId"] = AppUtils.mySiteId().toString()
        FileUploadRequest(
            this,
            "https://services.example:82/api/hrm_master/files",
            mediaPath,
            hashtable,
            "file",
            StringUtils.bearerToken,
            false
        ) { response ->
                    System.out.println("Response is $response");
                    // optString gives an empty string when "data" is absent, and the save request
                    // is still sent with that empty reference.
                    if (response != null) {

                        try {
                            val responseObj = JSONObject(response)
                            doc_upload_id = responseObj.optString("data")
                            SaveDocumennts(
                                SavedDocRequest(
                                    doc_id,
                                    AppUtils.myEmpId(),
                                    doc_upload_id,
                                    doc_Name,
                                    stateId
                                )
                            )
                        } catch (e: Exception) {
                            // Malformed JSON stops the flow here: both progress indicators are
                            // cleared and nothing is saved.
                            e.printStackTrace()
                            progressDialog.dismiss()
                            contentManager!!.hideLoader()
                        }
                    }
            }.execute()


        }


    }


    /**
     * The name must be non-null, since !! throws otherwise; the result of downloadTask is dropped.
     */
    fun downloadFiles(name: String?) {

        downloadTask(name!!)

    }


    /**
     * The request object is turned into JSON through Gson, so the JSON keys follow
     * SavedDocRequest's field names. The same JSON is also handed to the response listener
     * together with this activity.
     */
    fun SaveDocumennts(savedDocRequest: SavedDocRequest) {
        contentManager!!.showLoader()

        val jsonObject = JSONObject(Gson().toJson(savedDocRequest))


        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://services.example:82/api/employee/emp/document/save/documents",
            StringUtils.bearerToken,
            jsonObject,
            SaveDocumentResponseListener(jsonObject, this),
            false
        )
    }

    /**
     * Fetches the history of one document type for the current employee. The trail dialog opens
     * only when the body parses with status 200 and non-null data; an error only clears the loader
     * and prints the trace.
     */
    fun Info(doc_id: String) {
        contentManager!!.showLoader()

        val ApiServiceUrl =
            "https://services.example:82/api/employee/emp/document/get/emp/document/trans?empDocumentTypeId=" + doc_id + "&empId=" + AppUtils.myEmpId()

        AppUtils.volley().executeGetRequest(this,
            ApiServiceUrl,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager!!.hideLoader()
                    Log.d(
                        "req",
                        "https://services.example:82/api/employee/emp/document/get/emp/document/trans?empDocumentTypeId=" + doc_id + "&empId=" + AppUtils.myEmpId()
                    )

                    Log.d("req", response.toString())

                    // Gson maps the whole response onto TrailResponseModel; an unexpected shape
                    // throws inside this callback.
                    trailResponseModel = Gson().fromJson(
                        response.toString(),
                        TrailResponseModel::class.java
                    )
                    if (trailResponseModel.status == 200 && trailResponseModel.data != null) {
                        DialogTrail(data = trailResponseModel.data as ArrayList<com.gardavik.models.userProfile.TrailView.Data>)
                    }

                }

                override fun onError(error: VolleyError) {
                    contentManager!!.hideLoader()
                    error.printStackTrace()

                }

            }, false, false, StringUtils.bearerToken
        )
    }

    /**
     * Opens the history as a dialog fragment tagged " Trail", passing the list and the literal 1.
     */
    fun DialogTrail(data: ArrayList<Data>) {

        DocTrailDialogFragment.newInstance(data, 1)
            .show(supportFragmentManager, " Trail")


    }



    /**
     * Builds a revoke request and posts it to the same endpoint used for saving. doc_id, file_id
     * and file_docid must be decimal integers, because toInt throws NumberFormatException
     * otherwise; statusId is not read.
     */
    fun revokeFile(
        statusId: String,
        name: String,
        doc_id: String,
        file_id: String,
        file_docid: String
    ) {
        contentManager!!.showLoader()


        revokeFileRequest =
            RevokeFileRequest(
                doc_id.toInt(),
                AppUtils.myEmpId().toString(),
                file_docid.toInt(),
                file_id.toInt(),
                name,
                "Rejected by user!",
                14
            )

        // Serialised through Gson like the save request, so the JSON keys follow
        // RevokeFileRequest's field names.
        val jsonObject = JSONObject(Gson().toJson(revokeFileRequest))


        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://services.example:82/api/employee/emp/document/save/documents",
            StringUtils.bearerToken,
            jsonObject,
            RevokeFileResponseListener(jsonObject, this),
            false
        )
    }
    /**
     * Returns false straight away, with no message, when the text does not start with "http".
     */
    private fun downloadTask(url: String):Boolean{
        FilenameUtils.getExtension(url)
        var file:File=File(url)
        if (!url.startsWith("http")){
            return false
        }
        // The saved name is the last path segment, URL-decoded. For example,
        // ".../files/My%20Doc.pdf" becomes "My Doc.pdf".
        val name = URLDecoder.decode( file.name)
        return try {
            // The target is the shared Download folder on external storage, created if it is
            // missing.
            val downloadDirectory = File(Environment.getExternalStorageDirectory(), "Download")
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdirs()
            }
            val file = File(downloadDirectory.absolutePath + File.separator + name)
            val manager = this.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(url))
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setDestinationUri(Uri.fromFile(file))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // enqueue only queues the transfer. DownloadManager then runs it in the background
            // over Wi-Fi or mobile data and shows a notification when it completes.
            manager.enqueue(request)
            Toast.makeText(this,"Download Proceed!", Toast.LENGTH_LONG).show()
            Toast.makeText(this," File download Successfully!", Toast.LENGTH_LONG).show()
            MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null
            ) { path, uri -> }
            true

        } catch (e: java.lang.Exception) {
            Log.e(">>>>>",e.toString())
            Toast.makeText(this,"Download Failed!", Toast.LENGTH_SHORT).show()
            false
        }

    }

}
