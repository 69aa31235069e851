/*
 * Lets the user attach proof documents to a tax declaration entry: it takes the already attached
 * files from the launching intent, adds more from the camera, the gallery or a PDF picker, uploads
 * each chosen file, and returns the ids and file models to the caller as an activity result.
 * onCreate reads the intent in setUpToolBar before initUi builds the list, so that order matters.
 * files and fileIds stay parallel: a successful upload appends to both, deleteFile removes the
 * same index from both, and submit hands both back. mImagePath carries the captured photo's path
 * across the camera round trip, which is why it is saved in the instance state.
 */
package com.gardavik.activities.tax.itDeclration.attachemnet

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.activities.profile.FilePath
import com.gardavik.activities.tax.itDeclration.TaxActivity
import com.gardavik.adapters.incomeTax.OptionalFileAdapter
import com.gardavik.databinding.ActivityFileAttachmentBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import java.io.File
import java.io.IOException
import java.util.Hashtable
import org.json.JSONObject

/**
 * A single onClick serves the toolbar, add, submit and delete views registered in
 * initialiseListener, and tells them apart by comparing the clicked view with each binding field.
 */
class FileAttachmentProofActivity : BaseBindingActivity(), View.OnClickListener {
    private var contentManager: ContentManager? = null

    private var mImagePath: String? = null
    /**
     * The three request codes let onActivityResult tell which picker returned; each branch there
     * ends by uploading a local file path.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val FILES_REQ = 43
    /**
     * Rebuilt each time the picker opens; selectImage matches the chosen entry by its label text,
     * not by its index.
     */
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    /**
     * Holds the content URI from the gallery or PDF picker, or the FileProvider URI given to the
     * camera as its output target.
     */
    private var mImageCaptureUri: Uri? = null
    lateinit var binding : ActivityFileAttachmentBinding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    lateinit var progressDialog: ProgressDialog

    /**
     * files and fileIds must keep the same length and order, because deleteFile removes the same
     * position from both.
     */
    private var files = ArrayList<OptionalFileResponseModel>()
    private var fileIds = ArrayList<String>()
    /**
     * Read from the "position" extra and only passed back unchanged, under the key "postion", when
     * submitting.
     */
    var img_postion = 0
    /**
     * Id of the most recent upload as the server returned it; it is parsed to Int before being
     * stored in the lists.
     */
    var doc_upload_id = ""
    var title = ""
    /**
     * Chooses the submit branch: 1, 2 and 3 each accept their own set of titles, and any other
     * value, including the default 0, takes the final branch.
     */
    var categoryID = 0
    var type_name = ""


    companion object {
        /**
         * The extra keys written here must match the ones setUpToolBar reads: "files", "position",
         * "title", "categoryID" and "type_name".
         */
        fun getInstance(
            applicationContext: Context?,
            files: java.util.ArrayList<OptionalFileResponseModel>?,
            position: Int,
            title: String,
            catid: Int,
            type_name:String,
        ): Intent {

            return Intent(applicationContext, FileAttachmentProofActivity::class.java).apply {
                this.putExtra("files", files)
                this.putExtra("position", position)
                this.putExtra("title", title)
                this.putExtra("categoryID",catid)
                this.putExtra("type_name",type_name)


            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the path here, before the camera result is delivered, lets the CAMERA_REQ
        // branch still find the photo if the activity was recreated while the camera app was open.
        mImagePath = savedInstanceState?.getString("mImagePath")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_attachment)
        // The view model is built with a factory that wraps a new IncomeTaxRepo; only setObserve
        // uses it.
        incomeTaxViewModel = ViewModelProviders.of(
            this,
            IncomeTaxViewModel.Factory(IncomeTaxRepo())
        ).get(IncomeTaxViewModel::class.java)
        progressDialog = ProgressDialog(this)
        // setUpToolBar fills files and fileIds from the intent, and initUi needs them, so these
        // calls must keep this order.
        setUpToolBar()
        initUi()
        initialiseListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    override fun setUpToolBar() {
        // Starts with an empty list, so a missing "files" extra gives no attachments rather than a
        // null list.
        files = ArrayList()
        if (intent.getParcelableArrayListExtra<OptionalFileResponseModel>("files") != null) {
            files.addAll(intent.getParcelableArrayListExtra("files")!!)
            Log.d("files", files.toString())
        }
        img_postion = intent.getIntExtra("position", 0)
        Log.d("posiotn", img_postion.toString())
        categoryID = intent.getIntExtra("categoryID",0)
        // toString() on a null extra gives the text "null", so title and type_name are never null,
        // but a missing extra matches none of the submit branches.
        title = intent.getStringExtra("title").toString()
        type_name = intent.getStringExtra("type_name").toString()

        binding.tvToolbarTitle.setText(intent.getStringExtra("title"))
        // Rebuilds fileIds from each model's id in list order, so the indexes line up with files;
        // for example, models with ids 7 and 9 give ["7", "9"].
        fileIds = ArrayList()
        if (files.size > 0) {
            for (model in files) {
                fileIds.add(model.id.toString())
            }
        }


    }

    /**
     * Called again after each upload and delete; each call attaches a fresh adapter over the
     * current files, and when the list is empty no new adapter is attached.
     */
    override fun initUi() {
        binding.uploadFilesRecyclerView.layoutManager = LinearLayoutManager(this@FileAttachmentProofActivity)
        if (files.size > 0) {
            binding.uploadFilesRecyclerView.adapter = OptionalFileAdapter(this@FileAttachmentProofActivity, files)

        }
    }

    override fun initialiseListener() {
        binding.tvAddImg.setOnClickListener(this)
        binding.toolbar.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
        binding.btnDelete.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == binding.toolbar) {
            this.onBackPressed()
        } else if (v == binding.tvAddImg) {
            // checkCameraStoragePermission may show the system permission request as a side
            // effect; the picker opens either way, and the camera option checks CAMERA again on
            // its own.
            if (checkCameraStoragePermission(this)) {
                selectImageFromCameraOrGallery()
            } else {
                selectImageFromCameraOrGallery()
            }
        } else if (v == binding.submit) {
            val intent = getIntent()
            // Each accepted category and title pair returns fileIds under "Attachmnetfiles", files
            // under "filesurl", the position and the title, then finishes; any other pair leaves
            // the click with no effect.
            if(categoryID == 2){
                if(title == "principalPaidFiles"){
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)

                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else if(title == "OptionalAttachmentFiles"){
                    // For category 2 the optional and interest-paid lists are also saved through
                    // PreferenceUtils before the result is returned; the principal-paid list is
                    // not.
                    PreferenceUtils.saveAttachementList(this@FileAttachmentProofActivity,files)
                    val intent = Intent()
                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)

                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else if(title == "interestPaidFiles"){
                    PreferenceUtils.saveinterestPaidFilesList(this@FileAttachmentProofActivity,files)
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }else if(categoryID == 1){
                   if(title == "OptionalAttachmentFiles"){
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
           else if(categoryID == 3){
                if(title == "rent_ReceivedProofFiles"){
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else if(title == "OptionalAttachmentFiles"){
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else if(title == "municipal_TaxesPaidProofFiles"){
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else if(title == "principal_PaidProofFiles"){
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else if(title == "interest_PaidProofFiles"){
                    val intent = Intent()

                    intent.putExtra("Attachmnetfiles", fileIds)
                    intent.putExtra("filesurl", files)
                    intent.putExtra("postion", img_postion)
                    intent.putExtra("title", title)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            else{
                  // For all other categories the result also carries categoryID; the two type_name
                  // branches build the same result and differ only in their log tag.
                  if(title == "OptionalAttachmentFiles"){
                      if(type_name != "STANDARD_DROPDOWN_FORM"){
                          Log.d("this+","OtherDynamicFormProofActivity")
                          val intent = Intent()
                          intent.putExtra("Attachmnetfiles", fileIds)
                          intent.putExtra("filesurl", files)
                          intent.putExtra("postion", img_postion)
                          intent.putExtra("title", title)
                          intent.putExtra("categoryID", categoryID)
                          setResult(Activity.RESULT_OK, intent)
                          finish()
                      }
                      else if(type_name == "STANDARD_DROPDOWN_FORM"){
                          Log.d("this+","OtherDynamicDropDownFormProofActivity")
                          val intent = Intent()
                          intent.putExtra("Attachmnetfiles", fileIds)
                          intent.putExtra("filesurl", files)
                          intent.putExtra("postion", img_postion)
                          intent.putExtra("title", title)
                          intent.putExtra("categoryID", categoryID)
                          setResult(Activity.RESULT_OK, intent)
                          finish()
                      }

                }
            }


        } else if (v == binding.btnDelete) {
            // Only hides the files card; files and fileIds are not changed, so a later submit
            // still returns every attachment.
            binding.mcvFilesView.visibility = View.GONE
        }
    }

    /**
     * Offers four choices: camera, gallery, PDF and cancel.
     */
    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf(
            resources.getString(R.string.takePhoto),
            resources.getString(R.string.gallery),
            resources.getString(R.string.PDF),
            resources.getString(R.string.cancelOnSelectingImage)
        )
        selectImage(selectImageOptionsWithoutRemoveOption)
    }

    private fun selectImage(selectImageOptions: Array<CharSequence>?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Select")
        builder.setItems(selectImageOptions) { dialog, item ->
            if (selectImageOptions!![item] == getString(R.string.takePhoto)) {
                val intent = Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE
                )
                var file: File? = null
                try {
                    // createCapturedPhoto also stores the new file's path in mImagePath, which the
                    // CAMERA_REQ branch later uploads.
                    file = createCapturedPhoto()
                } catch (e: IOException) {
                    Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
                }
                // If the temp file cannot be created, the camera is not launched and a toast tells
                // the user.
                if (file != null && ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The camera app writes the full image through this FileProvider URI into the
                    // temp file; without CAMERA permission nothing is launched and no message is
                    // shown.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        "com.gardavik.nkcnyggshrm.provider",
                        file
                    )
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        mImageCaptureUri
                    )
                    startActivityForResult(intent, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == getString(R.string.gallery)) {
                val intent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                startActivityForResult(intent, GALLERY_REQ)
            } else if (selectImageOptions[item] == getString(R.string.PDF)) {
                val intent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The request becomes an ACTION_GET_CONTENT for application/pdf, so the user can
                // pick a PDF from any document provider.
                intent.type = "application/pdf"
                intent.action = Intent.ACTION_GET_CONTENT

                startActivityForResult(intent, FILES_REQ)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }

        builder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        // File.createTempFile adds random digits between prefix and suffix, giving a name like
        // PHOTO_<millis>_ta<digits>.jpg, so two captures in the same millisecond still get
        // different files.
        val timeStamp = System.currentTimeMillis().toString() + "_ta"
        val imageFileName = "PHOTO_$timeStamp"
        // getExternalFilesDir is app-specific storage; if it returns null, createTempFile falls
        // back to the default temporary directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        mImagePath = image.absolutePath
        return image
    }

    /**
     * Returns true only when camera, write and read storage are all granted. Otherwise, on API 23
     * and above, it asks for all three at once and returns false at once, without waiting for the
     * user's answer.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        return if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    232
                )
            }
            false
        }
    }


    /**
     * Each successful branch turns its result into a local file path and passes it to
     * uploadPhotoFiles; a cancelled picker is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            println("Camera Image URI : $mImageCaptureUri")
            // Utils.getImagePath turns the gallery content URI into a file path; the path is then
            // asserted non-null for the upload.
            mImagePath = Utils.getImagePath(
                mImageCaptureUri,
                this
            )?.trim()?.toString()

            uploadPhotoFiles(mImagePath!!)
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println(" Camera Image Path : $mImagePath")
            mImageCaptureUri = Uri.fromFile(File(mImagePath!!))
            uploadPhotoFiles(mImagePath!!)
        } else if (requestCode == FILES_REQ && resultCode == Activity.RESULT_OK) {
            if (data!!.data != null) {
                mImageCaptureUri = data.data
                var uri  = data.data!!
                // The directory is filesDir/Documents/data, but the copy below receives only its
                // last name segment, "data", not its full path.
                val newDir = File(filesDir,"Documents/data")
                if (!newDir.exists()) {
                    newDir.mkdirs()
                }
                val pdfFileName = FilePath.copyFileToInternalStorage(this, uri, newDir.name)
                // The result of this second copy is only printed.
                val pfFilename = "pdfFileName"+FilePath.copyFileToInternalStorage(this, uri, "")
                println(pfFilename)
                println("pdfFileName"+newDir.name)

                // only files with an extension are uploaded
                if(FilenameUtils.getExtension(pdfFileName) != null && FilenameUtils.getExtension(pdfFileName) != ""){
                    uploadPhotoFiles(pdfFileName.toString())
                }
            }

        }


    }


    /**
     * Rejects files by size, then posts the file as a multipart upload and, once the server
     * answers, adds the new attachment to both lists and redraws them.
     */
    private fun uploadPhotoFiles(fileList: String) {
        val url = "https://api.example:82/api/hrm_master/files"
        val file = File(fileList)
        // Size is bytes divided by 1000, compared with 5 * 1024 = 5120, so files of 5,120,000
        // bytes or more are refused: 6,000,000 bytes gives 6000.0 and is refused, 4,000,000 gives
        // 4000.0 and is uploaded. A file that does not exist has length 0 and passes.
        val file_size = file!!.length() / 1000.0
        if (file_size >= 5 * 1024.0) {
            DialogUtils.showHrmSuccessDialog(
                this,
                "Info",
                "File is greater than  5MB, Pls choose another file which is less than 5MB ",
                "Ok",
                {

                },
                false,
                true,
                R.drawable.applied
            )
        } else {
            progressDialog.setMessage("Wait while  file uploading...")
            progressDialog.show()
            // Form fields sent with the file, which goes in the part named "file": company,
            // employee and site ids from AppUtils, and the file name.
            val hashtable = Hashtable<String, String>()
            hashtable["companyId"] = AppUtils.myCompanyId().toString()
            hashtable["createdBy"] = AppUtils.myEmpId().toString()
            hashtable["name"] = file.name
            hashtable["siteId"] = AppUtils.mySiteId().toString()


            FileUploadRequest(
                this@FileAttachmentProofActivity,
                url,
                fileList,
                hashtable,
                "file",
                StringUtils.bearerToken,
                false
            ) { response ->
                println("Response is $response")
                // The callback acts only on a non-null response; the parsing and list updates
                // below run inside the try.
                if (response != null) {
                    try {
                        val job = JSONObject(response)

                        // The "data" field carries the new document id, which must parse as an Int
                        // for the model below. A response that is not JSON, or an id that does not
                        // parse, lands in the catch, which prints the trace and closes the dialog.
                        this.doc_upload_id = job.optString("data")
                        var  fileUrl = job.optString("fileUrl")
                        val docId = this.doc_upload_id.toInt()
                        // toInt runs before either list is changed, so a bad id leaves files and
                        // fileIds as they were and still aligned. Example:
                        // {"data":"15","fileUrl":"u"} adds "15" to fileIds and a model with id 15,
                        // the file name and "u" to files.
                        fileIds.add(this.doc_upload_id)
                        Log.d("file1", files.toString())
                        files.add(
                            OptionalFileResponseModel(
                                docId,
                                file.name,
                                fileUrl
                            )
                        )
                        // Rebinds the list so the new attachment shows at once.
                        initUi()

                        Log.d("respoms", response.toString())

                        Log.d("file2w", files.toString())
                        progressDialog.dismiss()

                    } catch (e: Exception) {
                        e.printStackTrace()
                        progressDialog.dismiss()
                    }
                }
            }.execute()

        }

    }


    private fun setObserve() {


        // On any non-null submit response it shows a success dialog whose action opens TaxActivity
        // and finishes this screen.
        incomeTaxViewModel.getAllformSubmitResponse().observe(this, Observer {
            if (it != null) {
                DialogUtils.showAttendanceSuccessDialog(
                    this, "Form  Update Succesfully!"
                ) {
                    startActivity(
                        Intent(
                            this,
                            TaxActivity::class.java
                        )
                    )
                    finish()

                }
            }
        })
    }

    /**
     * Removes the same index from both lists so they stay aligned; catId is not used. position
     * must be valid for both lists, or removeAt throws. Example: fileIds ["7", "15"] with position
     * 0 leaves ["15"].
     */
    fun deleteFile(catId: Int?, position: Int) {
        files.removeAt(position)
        fileIds.removeAt(position)
        initUi()

    }

}
