/*
 * Shows the signed-in employee's profile and lets them attach document images, which are uploaded
 * and sent with a profile update. On each resume it posts a profile request and parses the JSON
 * reply two ways: by hand into a UserModel for the text fields, and with Gson into a
 * UserRequestModel that drives button visibility, country names and the relative spinner. Document
 * types arrive through UserProfileViewModel LiveData and feed an autocomplete field. Picking a
 * type and then a camera, gallery or file image adds a compressed file to arrayLoanModel, which
 * the file list shows alongside documents the server already holds. The upload button walks
 * arrayLoanModel one file at a time, then hands the whole list to the view model and closes the
 * screen. initUi must run before onCreate's adapter setup and before any request, since the
 * lateinit views, lists and contentManager it assigns are read there.
 */
package com.gardavik.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.profile.ManageDocumentActivity
import com.gardavik.activities.profile.MangerListActivity
import com.gardavik.adapters.loan.FileChosenRecyclerAdapter
import com.gardavik.adapters.userWeekOff.UserProfileWeekOffAdapter
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.UserModel
import com.gardavik.models.UserProfileWeekOffModel
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.userProfile.BloodGrpListModel
import com.gardavik.models.userProfile.DocumentTypeModel
import com.gardavik.models.userProfile.FamilyRelationsDto
import com.gardavik.models.userProfile.UserRequestModel
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.userProfile.UserProfileRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.userProfile.UserProfileViewModel
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

class UserProfileActivity : BaseActivity() {
    /**
     * ARGB value of the theme's colorPrimary, resolved in onCreate and passed to the week-off
     * adapter; it is 0 until then.
     */
    private var themeColor: Int = 0
    private lateinit var clUserProfileWeekOff: ConstraintLayout
    private lateinit var rvUserProfileWeekOff: RecyclerView
    private lateinit var userProfileWeekOffAdapter: UserProfileWeekOffAdapter
    /**
     * Backing list for the week-off adapter. setWeekOffData clears and refills this same instance
     * rather than replacing it, so the object handed to the adapter stays the one holding current
     * data.
     */
    private lateinit var userProfileWeekOffModelArrayList: ArrayList<UserProfileWeekOffModel>

    private lateinit var atvDocumentType: AutoCompleteTextView
    private lateinit var arrayDocumentTypeModel: ArrayList<DocumentTypeModel>
    /**
     * Documents parsed from the last profile response that carry an uploaded file. They are kept
     * apart so the next response can take exactly these entries out of arrayLoanModel before
     * adding fresh ones, which leaves files picked on this screen in place.
     */
    private lateinit var receivedArrayFileLoanModel : ArrayList<FileLoanModel>

    private lateinit var userProfileViewModel: UserProfileViewModel
    private lateinit var chooseFile: Button
    /**
     * Content URI of the last capture target or picked image. For the camera it is the
     * FileProvider URI passed as EXTRA_OUTPUT.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Absolute path of the image being handled. For the camera it is set when the temp file is
     * created, before the camera app opens, and it is saved and restored across recreation so
     * onActivityResult can still find the file.
     */
    private var mImagePath: String? = null
    /**
     * Id of the document type last picked from the autocomplete list, as a string. It is copied
     * onto each newly chosen file and stays null until a type is picked.
     */
    private var documentId: String?  = null
    private lateinit var selectImageOptionsWithoutRemoveOption: Array<CharSequence>
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and file pickers apart.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val FILES_REQ = 43
    private lateinit var contentManager : ContentManager
    private lateinit var userModel: UserModel
    private lateinit var userRequestModel: UserRequestModel

    private var tvName: TextView? = null
    private var tvEmpCode: TextView? = null
    private var tvDateOfJoining: TextView? = null
    private var tvDesignation: TextView? = null
    private var tvDepartment: TextView? = null
    private var tvEmail: TextView? = null
    private var tvPhoneNumber: TextView? = null
    private var tvAadharCardNo: TextView? = null
    private var tvAddress: TextView? = null
    private var tvPermanentAddress: TextView? = null
    private var tvFamilyName: TextView? = null
    private var tvFamilyNumber: TextView? = null
    private var tvBloodGroup: TextView? = null
    private var tvUANNumber: TextView? = null
    private var tvInsuranceNumber: TextView? = null
    private lateinit var tvCountry: TextView
    private lateinit var tvState: TextView
    private lateinit var tvCity: TextView
    private lateinit var tvPincode: TextView
    private lateinit var uanNumberView: View
    private lateinit var tvUANNumberText: TextView

    private lateinit var ivProfile: ImageView
    private var imageUrl: String? = null

    private lateinit var toolbar: Toolbar

    /**
     * Relation picked in the spinner, set by its selection listener.
     */
    private var familyRelationsDto: FamilyRelationsDto? = null
    private lateinit var familyTypeAdapter: ArrayAdapter<String>
    private lateinit var spinner_family_type: Spinner

    private lateinit var file_recycler_view: RecyclerView
    private lateinit var fileChosenRecyclerAdapter: FileChosenRecyclerAdapter
    /**
     * Every file shown in the chosen-files list: server documents from the last profile response
     * plus images picked here. The adapter is built on this instance, and the upload chain writes
     * file ids into its entries before the list goes out with the profile update.
     */
    private lateinit var arrayLoanModel: ArrayList<FileLoanModel>

    private lateinit var btn_Upload_Files: Button
    private lateinit var uploadFile: Button
    private lateinit var isManagerList: Button

    /**
     * relativeTypeList holds the relation DTOs and relativeType their names, in the same order, so
     * one spinner position indexes both.
     */
    private lateinit var relativeTypeList: ArrayList<FamilyRelationsDto>
    private lateinit var relativeType: ArrayList<String>
    private lateinit var relativeTypedub: ArrayList<String>
    companion object {
        /**
         * Returns the intent that launches the user profile activity.
         * @param context - Context of the caller
         * @return returns the intent to launch the user profile activity
         */
        @JvmStatic
        fun getInstance(context: Context): Intent {
            return Intent(context, UserProfileActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera temp-file path saved by onSaveInstanceState, so a camera result that
        // arrives after the activity was recreated still points at the file. On a fresh start the
        // field keeps its initial null.
        mImagePath = savedInstanceState?.getString("image_path") ?: mImagePath

        setContentView(R.layout.activity_user_profile)
        var typedValue = TypedValue()
        // Resolves colorPrimary with reference resolution on, so data holds the final colour value
        // rather than a resource id.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        themeColor = typedValue.data

        // Needs themeColor from the lines above, plus the list and RecyclerView assigned in
        // initUi.
        setUserProfileWeekOffAdapter()

        // The factory supplies a UserProfileRepo built on this activity, and ViewModelProviders
        // returns the same view model instance across configuration changes.
        userProfileViewModel = ViewModelProviders.of(this,
            UserProfileViewModel.Factory(UserProfileRepo(this)))
            .get(UserProfileViewModel::class.java)
        // Both document-type calls need a bearer token. With one cached they go out at once;
        // otherwise a token is requested first and the calls are made only on success, while a
        // failure shows a dialog and leaves the type list empty.
        if(!StringUtils.bearerToken.isNullOrEmpty()){
            userProfileViewModel!!.hitDocumentTypeApi(this)
            userProfileViewModel!!.hitDocumentTypeListApi(this)

        }else{
            contentManager.showLoader()
            AppUtils.requestToken(this,
                object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String?) {
                        contentManager.hideLoader()
                        userProfileViewModel!!.hitDocumentTypeApi(this@UserProfileActivity)
                        userProfileViewModel!!.hitDocumentTypeListApi(this@UserProfileActivity)
                    }

                    override fun onAuthenticationFailed(message: String?) {
                        contentManager.hideLoader()
                        DialogUtils.showHrmInfoDialog(
                            this@UserProfileActivity,
                            "Failed",
                            message,
                            "Ok",
                            null,
                            true,
                            false
                        )
                    }

                })
        }

        // Observers are registered after the requests start. LiveData hands an observer the latest
        // value when it becomes active, so a reply that is already in is not missed.
        observer()
    }

    /**
     * Keeps the camera temp-file path if the activity is destroyed while the camera app is in
     * front.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("image_path", mImagePath)
    }

    /**
     * Binds the week-off list to its RecyclerView with a vertical linear layout. The list starts
     * empty, and rows appear once setWeekOffData fills it from a profile response.
     */
    private fun setUserProfileWeekOffAdapter() {
        userProfileWeekOffAdapter = UserProfileWeekOffAdapter(this, userProfileWeekOffModelArrayList, themeColor)
        rvUserProfileWeekOff.layoutManager = LinearLayoutManager(this)
        rvUserProfileWeekOff.adapter = userProfileWeekOffAdapter
        userProfileWeekOffAdapter.notifyDataSetChanged()
    }

    override fun initUi() {
        // The edit icon is shown only for a role named exactly Admin (surrounding spaces trimmed,
        // case sensitive) when a login response is stored. An Admin without one gets it hidden,
        // and for other roles or no role model the layout's own visibility is left alone.
        if(PreferenceUtils.getAdminRoleIdModel(this)!=null) {
            if (PreferenceUtils.getAdminRoleIdModel(this)!!.roleName.trim().equals("Admin")) {
                if (PreferenceUtils.getLoginResponseModel(this) != null) {
                    findViewById<View>(com.gardavik.nkcnyggshrm.R.id.iv_edit).visibility = View.VISIBLE
                } else {
                    findViewById<View>(com.gardavik.nkcnyggshrm.R.id.iv_edit).visibility = View.GONE
                }
            }
        }
        // Fresh empty lists for this activity instance. Adapters created later are handed these
        // same instances.
        arrayDocumentTypeModel = ArrayList()
        receivedArrayFileLoanModel = ArrayList()
        userProfileWeekOffModelArrayList = ArrayList()

        arrayLoanModel = ArrayList()
        relativeTypeList = ArrayList()
        relativeType = ArrayList()

        rvUserProfileWeekOff = findViewById(R.id.rvUserProfileWeekOff)
        clUserProfileWeekOff = findViewById(R.id.clUserProfileWeekOff)
        // ContentManager wraps the root view and shows and hides the loader around network calls.
        contentManager = ContentManager(findViewById(R.id.root))

        spinner_family_type = findViewById(R.id.spinner_family_type)

        toolbar = findViewById(R.id.toolbar)
        tvName = findViewById(R.id.tv_name)
        tvEmpCode = findViewById(R.id.tv_emp_code)
        tvDateOfJoining = findViewById(R.id.tv_date_of_joining)
        tvDesignation = findViewById(R.id.tv_designation)
        tvDepartment = findViewById(R.id.tv_department)
        tvEmail = findViewById(R.id.tv_email)
        tvPhoneNumber = findViewById(R.id.tv_phone_number)
        tvAadharCardNo = findViewById(R.id.tv_aadhar_card)
        tvAddress = findViewById(R.id.tv_address)
        tvBloodGroup = findViewById(R.id.tv_blood_group)
        tvPermanentAddress = findViewById(R.id.tv_permanent_address)
        tvFamilyName = findViewById(R.id.tv_family_name)
        tvFamilyNumber = findViewById(R.id.tv_family_number)
        tvUANNumber = findViewById(R.id.tv_uan_number)
        tvInsuranceNumber = findViewById(R.id.tv_insurance_number)
        ivProfile = findViewById(R.id.iv_profile)
        tvUANNumberText = findViewById(R.id.tv_uan_numbertext)
        uanNumberView = findViewById(R.id.view_uanNo)

        atvDocumentType = findViewById(com.gardavik.nkcnyggshrm.R.id.atvDocumentType)
        chooseFile = findViewById(R.id.btn_choose_file)

        tvCountry = findViewById(R.id.tv_country)
        tvState = findViewById(R.id.tv_state)
        tvCity = findViewById(R.id.tv_city)
        tvPincode = findViewById(R.id.tv_pincode)

        file_recycler_view= findViewById(R.id.file_recycler_view)
        btn_Upload_Files= findViewById(R.id.btn_Upload_Files)
        uploadFile= findViewById(R.id.upload_doc)
        isManagerList = findViewById(R.id.isManagerList)
    }

    override fun initialiseListener() {
        // One handler, onClick, serves all of these views and branches on the view id.
        findViewById<View>(com.gardavik.nkcnyggshrm.R.id.iv_edit).setOnClickListener(this)
        ivProfile.setOnClickListener(this)
        chooseFile.setOnClickListener(this)
        btn_Upload_Files.setOnClickListener(this)
        uploadFile.setOnClickListener(this)
        isManagerList.setOnClickListener(this)

        toolbar.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@UserProfileActivity.onBackPressed()
            }
        })
    }

    override fun onClick(v: View?) {
        if(v!!.id == com.gardavik.nkcnyggshrm.R.id.iv_edit){
            // Opening the editor needs imageUrl, which is set only after a successful profile
            // response, so a tap before then does nothing.
            if (imageUrl != null) {
                startActivity(EditProfileActivity.newInstance(this, imageUrl!!))
            }
        } else if (v!!.id == R.id.upload_doc){
            startActivity(ManageDocumentActivity.newInstance(this))
        } else if (v!!.id == R.id.isManagerList){
            startActivity(MangerListActivity.newInstance(this))
        } else if(v!!.id == R.id.iv_profile){
            // Shows the profile picture in ImageDialogFragment, passing the image URL under PATH
            // and a TYPE of 1 in its arguments.
            val newFragment = ImageDialogFragment()
            val args = Bundle()
            args.putString("PATH",imageUrl)
            args.putString("TYPE","1")
            newFragment.arguments = args
            newFragment.show(supportFragmentManager, "ImagePewview")
        } else if(v!!.id == R.id.btn_choose_file){
            // A document type must be entered first. Only the field's text is checked, so
            // documentId keeps the id of whichever type was last picked from the list.
            if(!atvDocumentType.text.toString().equals("")) {
                // The picker opens either way; the check only asks for missing permissions
                if (checkCameraStoragePermission(this))
                    selectImageFromCameraOrGallery()
                else
                    selectImageFromCameraOrGallery()
            } else{
                Toast.makeText(this, "Please Select Document Type", Toast.LENGTH_SHORT).show()

            }
        } else if(v!!.id == R.id.btn_Upload_Files){
            // Starts the upload chain at index 0 over every listed file, server entries included;
            // an empty list shows a message instead.
            if(arrayLoanModel.size!=0)
                applyOrFileUpload(arrayLoanModel,0)
            else
                Toast.makeText(this, "Please select atleast one Document", Toast.LENGTH_SHORT).show()
        }
    }

    override fun setUpToolBar() {

    }
    override fun onResume() {
        super.onResume()
        // Reloads the profile on every resume, so returning from the edit or document screens
        // shows fresh data. setAdapter then installs an empty spinner adapter, and the response
        // callback adds relative names to whatever adapter familyTypeAdapter holds at that time.
        getUserDetailsApi()
        setAdapter()
    }

    override fun onRestart() {
        super.onRestart()
    }

    protected fun setAdapter() {
        // Replaces the spinner adapter with a new, empty one each time, so relative names from an
        // earlier response are dropped before the next response adds its own.
        var familyTypeList = ArrayList<String>()
        familyTypeList.add("Select Family")
        familyTypeAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        spinner_family_type.adapter = familyTypeAdapter
    }

    override fun setData() {
        // Builds the chosen-files adapter over arrayLoanModel. Tapping an entry's close icon
        // removes it from that list, so it is also left out of the next upload and the profile
        // update.
        fileChosenRecyclerAdapter = FileChosenRecyclerAdapter(this,arrayLoanModel,object : FileChosenRecyclerAdapter.OnFileChosenClicked{
            override fun onCloseIconClick(fileLoanModel: FileLoanModel, position: Int) {
                arrayLoanModel.remove(fileLoanModel)
                fileChosenRecyclerAdapter.notifyDataSetChanged()
            }

            override fun onImageCardClick(fileModel: FileLoanModel, position: Int) {

            }
        })
        file_recycler_view.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        file_recycler_view.adapter = fileChosenRecyclerAdapter
        fileChosenRecyclerAdapter.notifyDataSetChanged()

        // Spinner positions match relativeTypeList indices because the adapter starts empty and
        // both are filled in one loop. On a pick, every relative whose relation id equals the
        // picked one writes its name and phone into the family fields, so with two matches the
        // later one shows. A Spinner also reports its first item as selected once items appear,
        // which fills the fields for the first relation.
        spinner_family_type.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    Log.d("Spinner Selection","" + relativeTypeList.get(position).id)
                    familyRelationsDto = relativeTypeList.get(position)
                    for(i in 0 ..(userRequestModel.relatives.size-1))
                    {
                        Log.d("Spinner Selection","" + relativeTypeList.get(position).id)
                        if(relativeTypeList.get(position).id.equals(userRequestModel.relatives.get(i).familyRelationsDto?.id)){
                            tvFamilyName?.setText(userRequestModel.relatives.get(i).relativeName)
                            tvFamilyNumber?.setText(userRequestModel.relatives.get(i).phoneNo)
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    private fun setUserDatils() {
        // Copies the fields parsed into userModel onto the text views, passing most of them
        // through StringUtils.checkEmpty.
        if (userModel != null) {
            tvName?.setText(StringUtils.checkEmpty(userModel.employeeName))
            tvEmpCode?.setText(StringUtils.checkEmpty(userModel.empCode))
            // Converts the server's timestamp pattern into day, full month name and year for
            // display.
            tvDateOfJoining?.setText(DateUtils.getFormattedDate(
                    userModel.doj, "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                    "dd MMMM, yyyy"
                )
            )
            tvDesignation?.setText(StringUtils.checkEmpty(userModel.designationName))
            tvDepartment?.setText(StringUtils.checkEmpty(userModel.departmentName))
            tvEmail?.setText(StringUtils.checkEmpty(userModel.email))
            tvPhoneNumber?.setText(StringUtils.checkEmpty(userModel.phone))
            tvAadharCardNo?.setText(StringUtils.checkEmpty(userModel.aadharNumber))
            tvAddress?.setText(StringUtils.checkEmpty(userModel.address))
            tvPermanentAddress?.setText(StringUtils.checkEmpty(userModel.permanentAddress))
            tvFamilyName?.setText(StringUtils.checkEmpty(userModel.familyName))
            tvFamilyNumber?.setText(StringUtils.checkEmpty(userModel.familyNumber))
            // Blood group text is written only when the response had one; otherwise the view keeps
            // what it showed before.
            if (userModel.bloodGroup != null) {
                tvBloodGroup?.setText(userModel.bloodGroup?.description)
            }

            tvUANNumber?.setText(StringUtils.checkEmpty(userModel.uanNumber))
            tvInsuranceNumber?.setText(StringUtils.checkEmpty(userModel.insuranceNumber))

            // imageUrl is stored before the load, which enables the edit icon and the full-size
            // preview. Picasso shows the placeholder until the image arrives, and an exception
            // thrown while starting the load is printed while the rest of the screen stays as set.
            try {
                imageUrl = userModel.imageUrl
                Picasso.get().load(userModel.imageUrl).placeholder(R.drawable.profile_pic).into(ivProfile)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }


    /** Fetches the employee profile and fills the screen with it. */
    fun getUserDetailsApi(){
        // The loader is hidden again in both callbacks.
        contentManager.showLoader()
        val jsonObject = JSONObject()
        try {
            // Request body: company, site and employee ids from AppUtils, with miniProfile set to
            // false.
            jsonObject.put("companyId", AppUtils.myCompanyId())
            jsonObject.put("miniProfile", false)
            jsonObject.put("siteId", AppUtils.mySiteId())
            jsonObject.put("userId", AppUtils.myEmpId())
        } catch (e: Exception){
            e.printStackTrace()
        }
        // Posts the body with the cached bearer token. In onSuccess the reply's responseCode field
        // decides the outcome; onError handles transport and HTTP failures.
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/employee/v1/employee/profile",
                StringUtils.bearerToken,jsonObject ,object : VolleyRequestManager.OnResponseListener{
            override fun onSuccess(response: JSONObject) {
                contentManager.hideLoader()
                // Server entries and relatives are emptied before the response code is checked, so
                // a non-200 reply leaves them empty. Newly picked files stay listed.
                arrayLoanModel.removeAll(receivedArrayFileLoanModel)
                receivedArrayFileLoanModel.clear()
                relativeTypeList.clear()
                relativeType.clear()
                Log.d("ResponseProfile",response.toString())
                if(response.optInt("responseCode") == 200){
                    val data:JSONObject? = response.optJSONObject("data")
                    if(data != null){
                        // A new UserModel per response, so fields absent this time do not carry
                        // over. The same data object is also parsed with Gson into
                        // userRequestModel, which the spinner listener and the address code read.
                        userModel = UserModel()
                        userRequestModel = Gson().fromJson(response.optJSONObject("data").toString(), UserRequestModel::class.java)
                        // showManageDocuments sets the manage-documents button, and a non-null
                        // approverList sets the manager-list button.
                        if(userRequestModel.showManageDocuments)
                            uploadFile.visibility = View.VISIBLE
                        else
                            uploadFile.visibility = View.GONE

                        if(userRequestModel.approverList!=null)
                            isManagerList.visibility = View.VISIBLE
                        else
                            isManagerList.visibility = View.GONE

                        val firstName = data.optString("firstName")
                        val middleName = data.optString("middleName")
                        val lastName = data.optString("lastName")

                        // Week-offs sit in data.weekOffs.weekOffs. A missing or empty inner array
                        // hides the section, while a missing outer object leaves its visibility as
                        // it was.
                        var weekOffObj = data.optJSONObject("weekOffs")
                        if (weekOffObj != null) {
                            var weekOffArray = weekOffObj.optJSONArray("weekOffs")
                            if (weekOffArray != null) {
                                if (weekOffArray.length() > 0) {
                                    clUserProfileWeekOff.visibility = View.VISIBLE
                                    parseWeekOffArray(weekOffArray)
                                } else {
                                    clUserProfileWeekOff.visibility = View.GONE
                                }
                            } else {
                                clUserProfileWeekOff.visibility = View.GONE
                            }
                        }

                        // The full name is the three parts joined through checkEmptyOrNull.
                        userModel.employeeName = (StringUtils.checkEmptyOrNull(firstName)) + (StringUtils.checkEmptyOrNull(middleName)) + (StringUtils.checkEmptyOrNull(lastName))

                        // Each empDocumentList item becomes a FileLoanModel. The uploaded file's
                        // imageName serves as both name and path, the document's name and id give
                        // the type, and the item's own id becomes receivedFileId. Items without an
                        // uploadedFile are skipped.
                        val empDocumentArray = data.optJSONArray("empDocumentList")
                        if(empDocumentArray !=null){
                            for(i in 0..(empDocumentArray.length()-1)){
                                var empDocumentObj: JSONObject = empDocumentArray.optJSONObject(i)
                                val docObj = empDocumentObj.optJSONObject("document")
                                val uploadFileObj = empDocumentObj.optJSONObject("uploadedFile")
                                val fileModel = FileLoanModel()
                                if(uploadFileObj!=null) {
                                    fileModel.fileName = uploadFileObj.optString("imageName")
                                    fileModel.fileId= uploadFileObj.optString("id")
                                    fileModel.filePath= uploadFileObj.optString("imageName")
                                }
                                if(docObj!=null){
                                    fileModel.fileDocType = docObj.optString("name")
                                    fileModel.documentId= docObj.optString("id")
                                }
                                fileModel.receivedFileId = empDocumentObj.optString("id")
                                if(uploadFileObj!=null)
                                    receivedArrayFileLoanModel.add(fileModel)
                            }
                            // Server entries are appended after the picked files still in
                            // arrayLoanModel, then the file list is redrawn.
                            arrayLoanModel.addAll(receivedArrayFileLoanModel)
                            fileChosenRecyclerAdapter.notifyDataSetChanged()
                        }

                        val designationObj = data.optJSONObject("designation")
                        if (designationObj != null) {
                            userModel.designationName = designationObj.optString("name")
                        }

                        val departmentObj = data.optJSONObject("department")
                        if (departmentObj != null) {
                            userModel.departmentName = departmentObj.optString("name")
                        }

                        // optString gives an empty string for a missing key, so these fields are
                        // not left null by a missing key.
                        userModel.imageUrl = data.optString("imageUrl")

                        userModel.doj = data.optString("joiningDate")
                        userModel.empCode = data.optString("employeeCode")
                        userModel.phone = data.optString("mobileNo")
                        userModel.email = data.optString("email")
                        userModel.aadharNumber = data.optString("aadharNumber")
                        userModel.uanNumber = data.optString("uanNumber")
                        userModel.insuranceNumber = data.optString("insuranceNo")

                        // Addresses are read by position: index 0 is the present address and index
                        // 1 the permanent one. The country, state, city and pincode views show
                        // only the present address, with state taken from the city object's
                        // stateName.
                        val employeeAddress = data.optJSONArray("employeeAddress")
                        if (employeeAddress != null && employeeAddress.length() > 0) {
                            var presentAddressObj = employeeAddress.optJSONObject(0)
                            if (presentAddressObj != null) {
                                val presentAddress = presentAddressObj.optString("address")
                                val cityObj = presentAddressObj.optJSONObject("city")
                                var city = ""
                                var state = ""
                                if (cityObj != null) {
                                    city = cityObj.optString("name")
                                    state = cityObj.optString("stateName")
                                }
                                val presentStateObj = presentAddressObj.optJSONObject("state")
                                var countryName: String

                                // The country name comes from the Gson model's first address
                                // rather than the JSON, falling back to an empty string when that
                                // address has no country.
                                if(userRequestModel.employeeAddress.get(0).state.country != null) {
                                    countryName = StringUtils
                                        .checkEmptyOrNull(userRequestModel.employeeAddress.get(0).component6().component5().name)
                                } else {
                                    countryName = ""
                                }

                                tvCountry?.text = StringUtils.checkEmpty(countryName)
                                tvState?.text = StringUtils.checkEmpty(state)
                                tvCity?.text = StringUtils.checkEmpty(city)

                                val pinCode = presentAddressObj.optString("pincode")
                                tvPincode?.text = StringUtils.checkEmpty(pinCode)

                                // Present address string: address, city, state and country joined
                                // through checkEmptyOrNull, with the raw pincode appended last.
                                userModel.address = (StringUtils.checkEmptyOrNull(presentAddress)) + (StringUtils.checkEmptyOrNull(city)) +
                                        (StringUtils.checkEmptyOrNull(state)) + (StringUtils.checkEmptyOrNull(countryName))+pinCode

                            }

                            // optJSONObject returns null for an index past the end, so a response
                            // with one address skips this block.
                            var permanentAddressObj = employeeAddress.optJSONObject(1)
                            if (permanentAddressObj != null) {
                                val permanentAddress = permanentAddressObj.optString("address")
                                val cityObj = permanentAddressObj.optJSONObject("city")
                                var city = ""
                                var state = ""
                                if (cityObj != null) {
                                    city = cityObj.optString("name")
                                    state = cityObj.optString("stateName")
                                }
                                val stateObj = presentAddressObj?.optJSONObject("state")

                                var countryName = ""

                                // The permanent address's country comes from the Gson model's
                                // second address, or empty when that is missing.
                                countryName =
                                    if (userRequestModel.employeeAddress.get(1).component6()
                                            .component5() != null && userRequestModel.employeeAddress.get(1).component6()
                                            .component5().name != null
                                    ) {
                                        userRequestModel.employeeAddress.get(1).component6()
                                            .component5().name
                                    } else {
                                        ""
                                    }

                                val permanentPinCode = permanentAddressObj.optString("pincode")
                                // Unlike the present address, the permanent pincode also passes
                                // through checkEmptyOrNull.
                                userModel.permanentAddress = (StringUtils.checkEmptyOrNull(permanentAddress)) + (StringUtils.checkEmptyOrNull(city)) +
                                        (StringUtils.checkEmptyOrNull(state)) + (StringUtils.checkEmptyOrNull(countryName)) + (StringUtils.checkEmptyOrNull(permanentPinCode))
                            }
                        }

                        // Only the first relative fills the default family name and number; a
                        // spinner pick later replaces them with the chosen relation's relative.
                        val relativesArray = data.optJSONArray("relatives")
                        if (relativesArray != null && relativesArray.length() > 0) {
                            var relativeObj = relativesArray.optJSONObject(0)
                            if (relativeObj != null) {
                                userModel.familyName = StringUtils.checkEmptyOrNull(relativeObj.optString("relativeName"))
                                userModel.familyNumber = StringUtils.checkEmptyOrNull(relativeObj.optString("phoneNo"))
                            }
                        }

                        // The blood group keeps its id, its code and the name field as
                        // description, and setUserDatils shows the description.
                        val bloodGrpObj = data.optJSONObject("bloodGroup")
                        if(bloodGrpObj!=null){
                            var bloodGroup= BloodGrpListModel()
                            bloodGroup.id = bloodGrpObj.optInt("id")
                            bloodGroup.bloodGroup = bloodGrpObj.optString("bloodGroup")
                            bloodGroup.description = bloodGrpObj.optString("name")
                            userModel.bloodGroup = bloodGroup
                        }

                        // Because the views are filled here first, an exception in the relative
                        // loop below still leaves the profile on screen.
                        setUserDatils()
                        try {
                            if(userRequestModel!=null)
                            {
                                if(userRequestModel.relatives!=null){
                                    // Relatives without a relation are skipped. Each kept one adds
                                    // a new FamilyRelationsDto, built from the relation's id and
                                    // name with the other arguments empty, to relativeTypeList and
                                    // its name to relativeType at the same index. addAll then puts
                                    // the names into the adapter in that order. Example: relations
                                    // with ids 3 and 7 give spinner position 0 for 3 and position
                                    // 1 for 7.
                                    for (i in 0..(userRequestModel.relatives.size - 1)) {
                                        if (userRequestModel.relatives.get(i).familyRelationsDto == null) continue
                                        var relativeTypeDto = FamilyRelationsDto(
                                            "", "", userRequestModel.relatives.get(i).familyRelationsDto.id,
                                            "", userRequestModel.relatives.get(i).familyRelationsDto.name
                                        )
                                        relativeTypeList.add(relativeTypeDto)
                                        relativeType.add(relativeTypeDto.name)
                                    }
                                    familyTypeAdapter.addAll(relativeType)
                                }
                            }
                        }catch (e : Exception){
                            e.printStackTrace()
                        }
                    }
                } else{
                    // A non-200 responseCode shows the server's responseDescription in a failure
                    // dialog.
                    DialogUtils.showHrmInfoDialog(
                        this@UserProfileActivity, "Failed",response.optString("responseDescription"), "Ok", null, true, false
                    )
                }

            }

            override fun onError(error: VolleyError?) {
                contentManager.hideLoader()
                // Only an HTTP 401 gets its own message. A null error or one without a network
                // response, such as a timeout, gets the generic dialog.
                if (error != null && error!!.networkResponse != null&&error.networkResponse.statusCode==401) {
                    DialogUtils.showHrmInfoDialog(
                        this@UserProfileActivity,
                        "Failed",
                        "Unauthorized",
                        "Ok",
                        null,
                        true,
                        false
                    )
                } else {
                    DialogUtils.showHrmInfoDialog(
                        this@UserProfileActivity,
                        "Failed",
                        "Something went wrong!",
                        "Ok",
                        null,
                        false,
                        false
                    )
                }
            }

        },false)

    }
    /**
     * Maps each week-off JSON object to a UserProfileWeekOffModel, copying its fields as strings
     * and its day array as integers; an object with no day array, or an empty one, leaves dayArray
     * unset. Example: {"week":"1","isAlternate":true,"day":[0,6]} gives week "1", alternate "true"
     * and dayArray [0, 6].
     */
    private fun parseWeekOffArray(weekOffArray: JSONArray?) {
        val tempArray: ArrayList<UserProfileWeekOffModel> = ArrayList()

        if (weekOffArray != null && weekOffArray.length() > 0) {
            for (index in 0 until weekOffArray.length()) {
                val weekOffObject = weekOffArray.optJSONObject(index)
                val holidayObject = UserProfileWeekOffModel()
                holidayObject.week = weekOffObject.optString("week")
                holidayObject.id = weekOffObject.optString("id")
                holidayObject.empId = weekOffObject.optString("empId")
                holidayObject.alternate = weekOffObject.optString("isAlternate")
                holidayObject.applicableFrom = weekOffObject.optString("applicableFrom")
                holidayObject.holidayTypeId = weekOffObject.optString("holidayTypeId")

                val dayArray = weekOffObject.optJSONArray("day")
                if (dayArray != null && dayArray.length() > 0) {
                    val tempDayArray: ArrayList<Int> = ArrayList()
                    for (index in 0 until dayArray.length()) {
                        tempDayArray.add(dayArray.optInt(index))
                    }
                    holidayObject.dayArray = tempDayArray
                }
                tempArray.add(holidayObject)
            }
        }
        setWeekOffData(tempArray)
    }
    private fun setWeekOffData(userProfileWeekOffModelArrayList: ArrayList<UserProfileWeekOffModel>) {

        // An empty list leaves the current rows untouched.
        if (userProfileWeekOffModelArrayList.size > 0) {
            this.userProfileWeekOffModelArrayList.clear()
            this.userProfileWeekOffModelArrayList.addAll(userProfileWeekOffModelArrayList)
            userProfileWeekOffAdapter.notifyDataSetChanged()
        }
    }
    private fun observer() {
        // On every emission the observer replaces arrayDocumentTypeModel's contents and rebuilds
        // the autocomplete adapter from it.
        userProfileViewModel!!.documentTypeApiMutable.observe(this, object : Observer<ArrayList<DocumentTypeModel>>{
            override fun onChanged(documentTypeModels: ArrayList<DocumentTypeModel>) {
                println("documentTypeModels: " + documentTypeModels.size)
                arrayDocumentTypeModel.clear()
                arrayDocumentTypeModel.addAll(documentTypeModels)
                storeArrayToAtv(arrayDocumentTypeModel, atvDocumentType)
            }

        })

        userProfileViewModel!!.documentListApiMutable.observe(this, object : Observer<ArrayList<EmpDocumentDetail>?>{
            override fun onChanged(documentTypeModels: ArrayList<EmpDocumentDetail>?) {
            }

        })
    }

    private fun storeArrayToAtv(documentTypeList: ArrayList<DocumentTypeModel>, atv: AutoCompleteTextView) {
        // Names are collected in the same order as documentTypeList for the dropdown.
        val documentTypeListName: ArrayList<String> = ArrayList()

        if(documentTypeList!=null)
        for (i in 0 until documentTypeList.size) {
            documentTypeListName.add(documentTypeList.get(i).name)
        }

        val adapterUpadted = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, documentTypeListName)
        atv.setAdapter(adapterUpadted)
        // A threshold of 1 filters after one typed character. The focus listener opens the full
        // list whenever the field gains focus.
        atv.threshold = 1
        atv.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) atv.showDropDown() }
        // The picked string is matched back to a model by name, so with two types of the same name
        // the first one's id is taken. documentTypeList is the list passed in,
        // arrayDocumentTypeModel, which the observer refills in place.
        atv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val pickedType = documentTypeList.first { it.name == parent.getItemAtPosition(position) }
            println("siteListName" + pickedType.name)
            println("siteListId" + pickedType.id)
            documentId = pickedType.id.toString()
        }
    }

    /**
     * Returns true only when camera, write-storage and read-storage are all granted. Otherwise, on
     * API 23 and above, it asks for all three under request code 232 and returns false without
     * waiting for the answer.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions(
                    (context as Activity),
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    232
                )
            }
        }

        return false
    }

    private fun selectImageFromCameraOrGallery() {
        // Four options in this order; selectImage matches the tapped label against the same string
        // resources.
        selectImageOptionsWithoutRemoveOption = arrayOf(
            resources.getString(R.string.takePhoto), resources.getString(
                R.string.chooseFromGalary
            ), resources.getString(R.string.choose_from_files),
            resources.getString(R.string.cancelOnSelectingImage)
        )
        selectImage(selectImageOptionsWithoutRemoveOption)
    }

    private fun selectImage(
        selectImageOptions: Array<CharSequence>
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add photo")
        // The tapped item is identified by comparing its label with each resource string, so the
        // labels must stay distinct.
        builder.setItems(selectImageOptions) { dialog, item ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {
                val cameraIntent = Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE
                )
                var photo: File? = null
                try {
                    // createCapturedPhoto also stores the new file's path in mImagePath for
                    // onActivityResult.
                    photo = createCapturedPhoto()
                } catch (e: IOException) {
                    Toast.makeText(this@UserProfileActivity, "Unable to open camera", Toast.LENGTH_SHORT).show()
                }

                // If the temp file cannot be created, a message is shown and no camera is launched.
                if (photo != null && ContextCompat.checkSelfPermission(
                        this@UserProfileActivity, Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@UserProfileActivity, arrayOf(Manifest.permission.CAMERA), 232)
                } else if (photo != null) {
                    // FileProvider turns the file into a content URI under the given authority,
                    // which must match a provider declared in the manifest. EXTRA_OUTPUT makes the
                    // camera write the full image there instead of returning it in the result
                    // intent.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this@UserProfileActivity,
                        "com.gardavik.nkcnyggshrm.provider", photo
                    )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(cameraIntent, CAMERA_REQ)
                }

            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {
                // The gallery and file options send the same image pick intent and differ only in
                // request code, which selects the onActivityResult branch.
                val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                pickIntent.type = "image/*"
                startActivityForResult(pickIntent, GALLERY_REQ)

            } else if (selectImageOptions[item] == getString(R.string.choose_from_files)) {
                val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                pickIntent.type = "image/*"
                startActivityForResult(pickIntent, FILES_REQ)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    private fun createCapturedPhoto(): File {
        // createTempFile inserts random characters between prefix and suffix, so names look like
        // PHOTO_<millis>_ta<random>.jpg and stay unique in the app's external Pictures directory.
        // It throws IOException when the file cannot be created, and the camera branch catches
        // that.
        val timeStamp =
            System.currentTimeMillis().toString() + "_ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            "PHOTO_" + timeStamp, ".jpg", storageDir
        )
        mImagePath = image.absolutePath
        return image
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery result: the URI is turned into a path, characters up to space are trimmed from
        // both ends, the image is compressed, and the compressed file is added unless one with the
        // same name is already listed.
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim { it <= ' ' }
            var compressImage = FileUtils.compressFile(this, mImagePath!!)
            kotlin.run {
                if(checkForSameFiles(compressImage)) {
                    var fileLoanModel = FileLoanModel()
                    fileLoanModel.fileName = compressImage.getName()
                    fileLoanModel.filePath = compressImage.getAbsolutePath()
                    // Each new file takes the type text and documentId current when the result
                    // comes back, not when the picker was opened.
                    fileLoanModel.fileDocType = atvDocumentType.text.toString()
                    fileLoanModel.closeIconVisible = true
                    fileLoanModel.documentId = documentId
                    arrayLoanModel.add(fileLoanModel)
                    println("arrayFileLoanModel" + arrayLoanModel.size)
                    fileChosenRecyclerAdapter!!.notifyDataSetChanged()
                }
            }

        }
        else if (requestCode == CAMERA_REQ && resultCode == RESULT_OK) {
            println("Camera Image URI :$mImagePath")
            val compressed: File = FileUtils.compressFile(this, mImagePath!!)
            var fileLoanModel = FileLoanModel()
            fileLoanModel.fileName = compressed.getName()
            fileLoanModel.filePath = compressed.getAbsolutePath()
            fileLoanModel.fileDocType = atvDocumentType.text.toString()
            fileLoanModel.closeIconVisible = true
            fileLoanModel.documentId = documentId
            arrayLoanModel.add(fileLoanModel)
            println("arrayFileLoanModel" + arrayLoanModel.size)
            fileChosenRecyclerAdapter!!.notifyDataSetChanged()
        }
        else if (requestCode == FILES_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim { it <= ' ' }
            var compressImage = FileUtils.compressFile(this, mImagePath!!)
            run{
                var fileLoanModel = FileLoanModel()
                fileLoanModel.fileName = compressImage.getName()
                fileLoanModel.filePath = compressImage.getAbsolutePath()
                fileLoanModel.fileDocType = atvDocumentType.text.toString()
                fileLoanModel.closeIconVisible = true
                fileLoanModel.documentId = documentId
                arrayLoanModel.add(fileLoanModel)
                println("arrayFileLoanModel" + arrayLoanModel.size)
                fileChosenRecyclerAdapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * Compares by file name only against every listed entry, server documents included, whose name
     * is their imageName. A match shows a toast and returns false.
     */
    private fun checkForSameFiles(compressedImageFile: File): Boolean {
        if(arrayLoanModel.size>0)
            for (i in 0..arrayLoanModel.size-1){
                if(arrayLoanModel[i].fileName.equals(compressedImageFile.name)){
                    (Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT)).show()
                    return false
                }
            }
        return true
    }

    /**
     * Uploads the remaining files one by one, then sends the profile update and closes the screen.
     */
    private fun applyOrFileUpload(fileList: ArrayList<FileLoanModel>, fileListPosition: Int) {

            if (fileList.size > fileListPosition) {
                //HIt api to get file ID for that file
                uploadPhotoFiles(fileList, fileListPosition)
            } else {
                // Reached once every position has been handled. arrayLoanModel, which by then
                // holds the file ids written during the chain, goes to hitProfileUpdateApi, and
                // finish() follows that call directly.
                userProfileViewModel!!.hitProfileUpdateApi(this, arrayLoanModel)
                finish()
            }
    }

    /**
     * Uploads fileList[fileListPosition] with company, creator, name and site params, then
     * recurses on the next position from the completion callback, so uploads run strictly one
     * after another. Example with three files: positions 0, 1 and 2 upload in turn, position 3
     * equals the size, and control returns to applyOrFileUpload for the profile update.
     */
    private fun uploadPhotoFiles(fileList: ArrayList<FileLoanModel>, fileListPosition: Int) {

        if (fileList.size > fileListPosition) {
            val fileLoanModel = fileList[fileListPosition]

            val file_params = Hashtable<String, String>()
            file_params["companyId"] = AppUtils.myCompanyId().toString()
            file_params["createdBy"] = AppUtils.myEmpId().toString()
            file_params["name"] = fileLoanModel.fileName
            file_params["siteId"] = AppUtils.mySiteId().toString()
            val fileUploadRequest = FileUploadRequest(
                this,
                "https://api.example:82/api/hrm_master/files",
                fileLoanModel.filePath,
                file_params,
                "file",StringUtils.bearerToken,false,
                object : FileUploadRequest.FileUploadListener {
                    // A null or unparsable response for a newly picked file stops the chain with a
                    // message. Entries the server already holds keep their file id and the chain goes on.
                    override fun onComplete(response: String?) {
                        println("Response is $response")
                        var uploaded = false
                        if (response != null) {
                            try {
                                val jsonObject = JSONObject(response)
                                // The reply's data field is taken as the file id and written into
                                // the list entry, which is an entry of arrayLoanModel when the
                                // chain was started from onClick.
                                fileList[fileListPosition].fileId = jsonObject.optString("data")
                                println(
                                    "File List after Adding Id is" + fileList[fileListPosition]
                                )
                                uploaded = true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (uploaded || fileList[fileListPosition].receivedFileId != "")
                            uploadPhotoFiles(fileList, fileListPosition + 1)
                        else
                            runOnUiThread { Toast.makeText(this@UserProfileActivity, "Document upload failed", Toast.LENGTH_SHORT).show() }
                    }
                })
            fileUploadRequest.execute()
        } else {
            // Past the end of the list: control returns to applyOrFileUpload, which sends the
            // profile update.
            applyOrFileUpload(fileList, fileListPosition)
        }
    }

}
