/*
 * Lets a user gather proof files for one tax-form entry, upload each one to a server, and hand the
 * finished list back to the screen that opened it. The launching intent supplies existing files, a
 * position, a title, a category number and a type name. setUpToolBar loads these into files and
 * the parallel fileIds list, and initUi shows files in a RecyclerView. Adding a file goes from a
 * permission check to a camera/gallery/PDF chooser, then onActivityResult resolves a local path
 * and uploadPhotoFiles posts it and appends the returned id and URL. Submit picks, by category and
 * title, whether to save the list to preferences, then returns ids, file models, position and
 * title as an OK result.
 */
package com.gardavik.activities.tax.admin.approvedAmount.attachemnet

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
import java.util.ArrayList
import java.util.Hashtable
import org.json.JSONObject

/**
 * Must be started for a result, because submit only reports back through setResult and finish;
 * files and fileIds are the state every step reads or changes.
 */
class FileAttachmentProofActivity : BaseBindingActivity(), View.OnClickListener {

    lateinit var binding: ActivityFileAttachmentBinding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel

    /**
     * Content URI of the last camera target or picked item; it is passed to the camera app as its
     * output location.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Absolute path of the file to upload. For the camera flow it is set before the camera app
     * starts and read when the result returns, so it is also saved and restored across recreation.
     */
    private var mImagePath: String? = null
    lateinit var progressDialog: ProgressDialog

    private var contentManager: ContentManager? = null

    /**
     * Request codes that route chooser results in onActivityResult; they only need to differ from
     * each other.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val FILES_REQ = 43

    /**
     * Position supplied by the caller, returned unchanged under the "postion" key so the caller
     * knows which entry the files belong to.
     */
    var img_postion = 0
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    /**
     * Together with title, selects which submit branch runs; 0 when the extra is missing.
     */
    var categoryID = 0
    /**
     * Files shown in the list, in display order; each upload appends one and deleteFile removes by
     * index.
     */
    private var files = ArrayList<OptionalFileResponseModel>()
    /**
     * Server ids kept index-aligned with files, so fileIds[i] is the id of files[i]; every add or
     * remove must touch both lists at the same index.
     */
    private var fileIds = ArrayList<String>()
    /**
     * Id from the most recent upload response, stored as the "data" string and parsed to Int when
     * building the file model.
     */
    var doc_upload_id = ""
    /**
     * Doubles as toolbar text and as the key matched in submit; a missing extra becomes the text
     * "null", which matches no branch.
     */
    var title=""
    var type_name=""



    companion object {
        /**
         * Builds the launch intent; the extra keys must match the ones read in setUpToolBar, and
         * value is stored as "categoryID".
         */
        fun getInstance(
            context: Context?,
            files: ArrayList<OptionalFileResponseModel>?,
            position: Int,
            title: String,
            value: Int,
            type_name: String
        ): Intent {

            val intent = Intent(context, FileAttachmentProofActivity::class.java)
            // The list travels as one Serializable extra; a null list gives a null extra.
            intent.putExtra("files", files as java.io.Serializable?)
            intent.putExtra("position",position)
            intent.putExtra("title", title)
            intent.putExtra("categoryID", value)
            intent.putExtra("type_name", type_name)

            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else so a camera result arriving after the activity was
        // recreated still finds the photo path.
        mImagePath = savedInstanceState?.getString("mImagePath")
        // Binding must exist before setUpToolBar, which writes the toolbar title through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_attachment)

        incomeTaxViewModel =
            ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo()))
                .get(IncomeTaxViewModel::class.java)

        // Created here so uploadPhotoFiles can show it on any later upload.
        progressDialog = ProgressDialog(this)
        // Order matters: setUpToolBar fills files from the intent, and initUi only builds an
        // adapter when files is non-empty.
        setUpToolBar()
        initUi()
        initialiseListener()
    }

    /**
     * Keeps the camera target path, because the camera app may run long enough for this activity
     * to be recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    /**
     * Does the intent parsing as well as the title: it resets files and fileIds, then refills both
     * from the extras.
     */
    override fun setUpToolBar() {
        files = ArrayList()
        // When the extra is absent the list stays empty and no adapter is set later.
        if (intent.getParcelableArrayListExtra<OptionalFileResponseModel>("files") != null) {
            files.addAll(intent.getParcelableArrayListExtra("files")!!)
            Log.d("files",files.toString())
        }
        img_postion = intent.getIntExtra("position",0)
        Log.d("posiotn",img_postion.toString())
        Log.d("files",files.toString())
        categoryID = intent.getIntExtra("categoryID",0)
        Log.d("categoryID",categoryID.toString())
        title=intent.getStringExtra("title").toString()
        type_name=intent.getStringExtra("type_name").toString()
        binding.tvToolbarTitle.text=intent.getStringExtra("title")
        // Rebuilt from files in the same order, which establishes the index alignment the rest of
        // the class depends on. Example: files with ids 7 and 9 give fileIds ["7","9"].
        fileIds = ArrayList()
        if (files.size>0){


            for ( item in files.listIterator()){
                    fileIds.add(item.id.toString())
            }

        }

    }

    /**
     * Called again after every upload and delete. Each call sets a new layout manager and, when
     * files is non-empty, a fresh adapter over the same list.
     */
    override fun initUi() {
        binding.uploadFilesRecyclerView.layoutManager=LinearLayoutManager(this)
        if (files.size>0){
            val adapter=OptionalFileAdapter(this,files)
            binding.uploadFilesRecyclerView.adapter=adapter
        }

    }

    /**
     * All four views share this activity as their listener, and onClick tells them apart by
     * identity.
     */
    override fun initialiseListener() {
        binding.tvAddImg.setOnClickListener(this)
        binding.toolbar.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
        binding.btnDelete.setOnClickListener(this)

    }

    /**
     * Dispatches on which view was tapped: toolbar goes back, add opens the chooser, submit
     * returns the result, and delete hides the files card.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v==binding.toolbar){
            onBackPressed()
        }
        else if (v==binding.tvAddImg){
            // The chooser opens only when all permissions are already granted; otherwise this tap
            // only triggers the permission request.
            if (checkCameraStoragePermission(this)) selectImageFromCameraOrGallery()
        }
        else if (v==binding.submit){
            // The local val intent in each branch below is the result intent and shadows the
            // activity's launch intent.
            if (intent != null) {
                // Category 2 is the only branch that also saves files through PreferenceUtils,
                // with one save method per title, before returning. If a title matches none of the
                // branches, nothing is returned and the screen stays open.
                if (categoryID == 2){
                    if (title=="principalPaidFiles"){
                        PreferenceUtils.saveprincipalPaidFilesList(this,files)
                        // Result extras: ids under "Attachmnetfiles", file models under
                        // "filesurl", plus position and title. The caller must read these exact
                        // keys.
                        val intent = Intent()
                        intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                        intent.putExtra("filesurl",files as java.io.Serializable?)
                        intent.putExtra("postion",img_postion)
                        intent.putExtra("title",title)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }else
                        if (title=="OptionalAttachmentFiles"){
                        PreferenceUtils.saveAttachementList(this,files)
                        val intent = Intent()
                        intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                        intent.putExtra("filesurl",files as java.io.Serializable?)
                        intent.putExtra("postion",img_postion)
                        intent.putExtra("title",title)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }   else
                        if (title=="interestPaidFiles"){
                            PreferenceUtils.saveinterestPaidFilesList(this,files)
                            val intent = Intent()
                            intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                            intent.putExtra("filesurl",files as java.io.Serializable?)
                            intent.putExtra("postion",img_postion)
                            intent.putExtra("title",title)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                }else
                    if (categoryID == 1){
                    if (title=="OptionalAttachmentFiles"){
                        val intent = Intent()
                        intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                        intent.putExtra("filesurl",files as java.io.Serializable?)
                        intent.putExtra("postion",img_postion)
                        intent.putExtra("title",title)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }else
                        if (categoryID == 3){
                            if (title=="rent_ReceivedProofFiles"){
                                val intent = Intent()
                                intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                                intent.putExtra("filesurl",files as java.io.Serializable?)
                                intent.putExtra("postion",img_postion)
                                intent.putExtra("title",title)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                            else
                            if (title=="OptionalAttachmentFiles"){
                                val intent = Intent()
                                intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                                intent.putExtra("filesurl",files as java.io.Serializable?)
                                intent.putExtra("postion",img_postion)
                                intent.putExtra("title",title)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }else
                            if (title=="municipal_TaxesPaidProofFiles"){
                                val intent = Intent()
                                intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                                intent.putExtra("filesurl",files as java.io.Serializable?)
                                intent.putExtra("postion",img_postion)
                                intent.putExtra("title",title)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }else
                            if (title=="principal_PaidProofFiles"){
                                val intent = Intent()
                                intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                                intent.putExtra("filesurl",files as java.io.Serializable?)
                                intent.putExtra("postion",img_postion)
                                intent.putExtra("title",title)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }else
                                if (title=="interest_PaidProofFiles"){
                                    val intent = Intent()
                                    intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                                    intent.putExtra("filesurl",files as java.io.Serializable?)
                                    intent.putExtra("postion",img_postion)
                                    intent.putExtra("title",title)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }

                }
               else if (title=="OptionalAttachmentFiles"){
                        if (type_name!="STANDARD_DROPDOWN_FORM"){
                            Log.d("this+","OtherDynamicFormProofActivity")
                            val intent = Intent()
                            intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                            intent.putExtra("filesurl",files as java.io.Serializable?)
                            intent.putExtra("postion",img_postion)
                            intent.putExtra("title",title)
                            intent.putExtra("categoryID", categoryID)

                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }else
                        if (type_name=="STANDARD_DROPDOWN_FORM"){
                            Log.d("this+","OtherDynamicDropDownFormProofActivity")

                            val intent = Intent()
                            intent.putExtra("Attachmnetfiles",fileIds as java.io.Serializable?)
                            intent.putExtra("filesurl",files as java.io.Serializable?)
                            intent.putExtra("postion",img_postion)
                            intent.putExtra("title",title)
                            intent.putExtra("categoryID", categoryID)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                    }

            }

        }
        else if (v==binding.btnDelete){
            // Hides the files card only; files and fileIds are left unchanged, so a later submit
            // still returns them.
            binding.mcvFilesView.visibility = View.GONE
        }

    }

    /**
     * The options are built on each tap from string resources, so they follow the current locale.
     */
    private fun selectImageFromCameraOrGallery() {

        selectImageOptionsWithoutRemoveOption = arrayOf<CharSequence>(
            resources.getString(R.string.takePhoto),
            resources.getString(R.string.gallery),
            resources.getString(R.string.PDF),

            resources.getString(R.string.cancelOnSelectingImage)
        )

        selectImage(selectImageOptionsWithoutRemoveOption!!)

    }
    /**
     * The tapped option is found by comparing its label with the same string resources, not by
     * index. The labels must therefore be distinct, and reordering the array does not change the
     * behaviour.
     */
    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select")
        builder.setItems(selectImageOptions) { di, i ->
            if (selectImageOptions[i] == getString(R.string.takePhoto)) {
                val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                // If the file cannot be created, photoFile stays null and the camera is not
                // launched; the tap then does nothing visible.
                try {
                    photoFile = createCapturedPhoto()
                } catch (e: IOException) {
                    //Empty block
                }

                if (photoFile != null) {
                    // Wraps the file in a content URI through the app's FileProvider, so the
                    // camera app can write to a file it could not open by path. The authority
                    // string must match the provider the app declares.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        "com.gardavik.nkcnyggshrm.provider",
                        photoFile
                    )
                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(takePicture, CAMERA_REQ)
                }
            } else if (selectImageOptions[i] == getString(R.string.gallery)) {
                val pickPhoto = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                pickPhoto.type = "image/*"
                startActivityForResult(pickPhoto, GALLERY_REQ)
            } else if (selectImageOptions[i] == getString(R.string.PDF)) {
                val pickPhoto = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                // Setting the type clears the data URI passed to the constructor, and the action
                // is then replaced. The request becomes a plain GET_CONTENT for PDF documents.
                pickPhoto.type = "application/pdf"
                pickPhoto.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(pickPhoto, FILES_REQ)
            } else if (selectImageOptions[i] == getString(R.string.cancelOnSelectingImage)) {
                // The dialog also closes on its own after any item tap; this only makes the cancel
                // choice explicit.
                di.dismiss()
            }

        }
        builder.show()
    }
    /**
     * Also records the path in mImagePath as a side effect, which the CAMERA_REQ result relies on.
     */
    private fun createCapturedPhoto(): File {
        val timeStamp = System.currentTimeMillis().toString() + "_ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts a unique number between prefix and suffix, so two captures in the
        // same millisecond still get different files. The folder is app-specific external storage,
        // where getExternalFilesDir can return null.
        val photoFile = File.createTempFile(
            "PHOTO_" + timeStamp, /* prefix */
            ".jpg", /* suffix */
            storageDir  /* directory */
        )
        mImagePath = photoFile.absolutePath
        return photoFile
    }

    /**
     * Returns true only when camera, write-storage and read-storage are all granted. Otherwise it
     * requests all three together with request code 232 and returns false.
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
            return true
        } else {
            // Below Android M, permissions are granted at install time, so no runtime request is
            // made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), 232
                )
            }
            return false
        }
    }

    /**
     * Each branch turns a picker or camera result into a local file path and passes it to
     * uploadPhotoFiles; canceled results upload nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            GALLERY_REQ -> if (resultCode == Activity.RESULT_OK && data != null) {
                mImageCaptureUri = data.data

                println("Camera Image URI : " + mImageCaptureUri)
                // Gallery URIs are turned into a file path by Utils.getImagePath. Leading and
                // trailing characters up to the space character are stripped before the path is
                // used.
                mImagePath = Utils.getImagePath(mImageCaptureUri, this)?.trim { it <= ' ' }
                uploadPhotoFiles(mImagePath!!)

            }
            CAMERA_REQ -> if (resultCode == Activity.RESULT_OK) {
                println(" Camera Image Path : " + mImagePath)
                // The camera wrote to the file created before launch, so its saved path is used
                // rather than anything in data, which may be null here.
                mImageCaptureUri = Uri.fromFile(File(mImagePath!!))
                uploadPhotoFiles(mImagePath!!)

            }
            FILES_REQ -> if (resultCode == Activity.RESULT_OK) {
                val uri = data!!

                if (data.data != null) {
                    mImageCaptureUri = uri.data

                    val uri = data.data
                    // Ensures the Documents/data folder exists under internal files storage before
                    // the picked PDF is copied.
                    val file_loc = File(File(this.filesDir, "Documents"), "data")
                    if (!file_loc.exists()) {
                        file_loc.mkdirs()
                    }
                    // file_name is the folder's own name, "data", and it is passed to the copy
                    // helper as the name argument.
                    val file_name = file_loc.name
                    //pdfFileName
                    val pdfFileName = FilePath.copyFileToInternalStorage(this, uri!!, file_name)
                    // This second copy, with an empty name, is only logged; the upload uses
                    // pdfFileName.
                    val selectedFilePath = FilePath.copyFileToInternalStorage(this, uri!!, "")
                    println("pdfFileName" + selectedFilePath)
                    println("pdfFileName" + file_loc.name)

                    // The upload runs only if the returned path has an extension. getExtension
                    // returns null for a null path and an empty string when there is no extension,
                    // so both cases are skipped.
                    if (FilenameUtils.getExtension(pdfFileName)!=null && FilenameUtils.getExtension(pdfFileName)!=""){
                        uploadPhotoFiles(pdfFileName.toString())
                    }

                }
            }
        }

    }
  /**
   * Uploads one local file by path. On success it appends the server id to fileIds and a matching
   * model to files, then redraws the list.
   */
  private fun uploadPhotoFiles(fileList: String){
      val file = File(fileList)
      // Size is in thousands of bytes, compared against 5 × 1024 = 5120. Example: a 6,000,000-byte
      // file gives 6000.0 and is rejected, while 4,000,000 bytes gives 4000.0 and is uploaded.
      val file_size: Double = (file.length() / 1000.0)
      if (file_size >= 5 * 1024) {
          // The dialog's button needs a callback; this one does nothing, so the user simply
          // chooses again.
          val positiveCall: () -> Unit = {
          }
          DialogUtils.showHrmSuccessDialog(this, "Info", "File is greater than  5MB, Pls choose another file which is less than 5MB ", "Ok", positiveCall, false, true, R.drawable.applied)
      }
      else {
          // Shown before the request starts and dismissed inside the response callback after the
          // list is updated.
          progressDialog.setMessage("Wait while  file uploading...")
          progressDialog.show()
          // Form fields sent with the file: company, creator, site and the file's own name as the
          // stored name.
          val params = Hashtable<String, String>()
          params["companyId"] = AppUtils.myCompanyId().toString()
          params["createdBy"] = AppUtils.myEmpId().toString()
          params["name"] = file.name
          params["siteId"] = AppUtils.mySiteId().toString()

          // Multipart upload with the file under the part name "file", authorized with the stored
          // bearer token; the lambda receives the raw response text.
          val fileUploadRequest = FileUploadRequest(
              this, "https://api.example:82/api/hrm_master/files",
              fileList, params, "file", StringUtils.bearerToken, false
          ) { response ->
              println("Response is " + response)
              if (response != null) {
                  try {
                      // The response is expected to be a JSON object whose "data" field is the new
                      // file id and whose "fileUrl" field is its location; optString gives an
                      // empty string for a missing field.
                      val `object` = JSONObject(response)
                      doc_upload_id = `object`.optString("data")
                      var fileUrl = `object`.optString("fileUrl")
                      // The id is appended before the model so both lists grow at the same index.
                      fileIds.add(doc_upload_id)
                      Log.d("file1", files.toString())
                      // doc_upload_id must be numeric, because the model takes an Int id; a
                      // non-numeric value throws and lands in the catch below.
                      files.add(
                          OptionalFileResponseModel(
                              doc_upload_id.toInt(),
                              file.name,
                              fileUrl
                          )
                      )
                      // Rebuilds the adapter so the new file appears at the end of the list.
                      initUi()
                      Log.d("respoms", response.toString())

                      Log.d("file2w", files.toString())

                      progressDialog.dismiss()

                  } catch (e: Exception) {
                      e.printStackTrace()
                  }
              }
          }
          fileUploadRequest.execute()
      }

  }
    /**
     * Watches the form-submit response from the view model; any non-null response shows a success
     * dialog that opens TaxActivity and closes this screen.
     */
    private fun setObserve() {
        incomeTaxViewModel.allformSubmitResponse.observe(this, Observer {
            if (it != null) {
                val successCall: () -> Unit = {
                    startActivity(Intent(this, com.gardavik.activities.tax.itDeclration.TaxActivity::class.java))
                    finish()
                }
                DialogUtils.showAttendanceSuccessDialog(this, "Form  Update Succesfully!", successCall)
            }
        })
    }

    /**
     * Removes the entry at position from both lists so they stay aligned, then redraws. position
     * must be a valid index in both lists, otherwise removeAt throws.
     */
    fun deleteFile(catId: Int?,position: Int){
        files.removeAt(position)
        fileIds.removeAt(position)
        initUi()
    }

    }
