package com.gardavik.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.managers.ContentManager
import com.gardavik.models.userProfile.CityResponseModel
import com.gardavik.models.userProfile.StateListModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.squareup.picasso.Picasso

import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Edits the employee's own profile: photo, mobile number, email and present address (state and
 * city are picked from the server's lists). Save sends the profile update and closes the screen;
 * the profile screen loads the profile again when it comes back.
 */
class EditProfileActivity : BaseActivity() {

    companion object {
        private const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        private const val GALLERY_REQ = 42

        @JvmStatic
        fun newInstance(context: Context, imageUrl: String): Intent {
            return Intent(context, EditProfileActivity::class.java).putExtra(EXTRA_IMAGE_URL, imageUrl)
        }
    }

    var contentManager: ContentManager? = null
    var stateList: ArrayList<StateListModel> = ArrayList()
    var state_name: ArrayList<String> = ArrayList()
    var state_id: String = ""
    var city_id: String = ""
    var tvState: AutoCompleteTextView? = null
    var tvCity: AutoCompleteTextView? = null

    private val cityList: ArrayList<CityResponseModel> = ArrayList()
    private val city_name: ArrayList<String> = ArrayList()
    private var country_id: String = ""
    private var addressId: String = ""
    private var addressType: String = ""
    private var newImagePath: String? = null

    private lateinit var ivProfile: ImageView
    private lateinit var etMobile: EditText
    private lateinit var etEmail: EditText
    private lateinit var etAddress: EditText
    private lateinit var etPincode: EditText
    private lateinit var btnSave: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
    }

    override fun setUpToolBar() {
        setUpToolBar("Edit Profile", false)
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById<View>(R.id.root))
        ivProfile = findViewById<ImageView>(R.id.iv_profile)!!
        etMobile = findViewById<EditText>(R.id.et_mobile)!!
        etEmail = findViewById<EditText>(R.id.et_email)!!
        etAddress = findViewById<EditText>(R.id.et_address)!!
        etPincode = findViewById<EditText>(R.id.et_pincode)!!
        tvState = findViewById<AutoCompleteTextView>(R.id.tv_state)
        tvCity = findViewById<AutoCompleteTextView>(R.id.tv_city)
        btnSave = findViewById<Button>(R.id.btn_save)!!
    }

    override fun initialiseListener() {
        ivProfile.setOnClickListener(this)
        btnSave.setOnClickListener(this)
    }

    override fun setData() {
        val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)
        if (!imageUrl.isNullOrEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.profile_pic).into(ivProfile)
        }
    }

    override fun requestData() {
        getUserDetailsApi()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_profile -> {
                val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                pickIntent.type = "image/*"
                startActivityForResult(pickIntent, GALLERY_REQ)
            }
            R.id.btn_save -> {
                if (newImagePath != null) uploadPhoto(newImagePath!!) else updateProfileApi(null)
            }
            else -> super.onClick(v)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            val imagePath = Utils.getImagePath(data.data, this).trim()
            val compressed = FileUtils.compressFile(this, imagePath)
            newImagePath = compressed.absolutePath
            Picasso.get().load(compressed).placeholder(R.drawable.profile_pic).into(ivProfile)
        }
    }

    /** Fills the form from the employee profile; entry 0 of employeeAddress is the present address. */
    private fun getUserDetailsApi() {
        contentManager?.showLoader()
        val jsonObject = JSONObject()
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("miniProfile", false)
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/employee/v1/employee/profile",
            StringUtils.bearerToken, jsonObject, object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager?.hideLoader()
                    val data = response.optJSONObject("data")
                    if (response.optInt("responseCode") == 200 && data != null) {
                        etMobile.setText(StringUtils.checkEmptyOrNull(data.optString("mobileNo")))
                        etEmail.setText(StringUtils.checkEmptyOrNull(data.optString("email")))
                        val address = data.optJSONArray("employeeAddress")?.optJSONObject(0)
                        if (address != null) {
                            addressId = address.optString("id")
                            addressType = address.optString("addressType")
                            etAddress.setText(StringUtils.checkEmptyOrNull(address.optString("address")))
                            etPincode.setText(StringUtils.checkEmptyOrNull(address.optString("pincode")))
                            val state = address.optJSONObject("state")
                            if (state != null) {
                                state_id = state.optString("id")
                                country_id = state.optJSONObject("country")?.optString("id") ?: ""
                            }
                            val city = address.optJSONObject("city")
                            if (city != null) {
                                city_id = city.optString("id")
                                tvCity?.setText(city.optString("name"))
                            }
                        }
                        getStateApiCall()
                        if (state_id.isNotEmpty()) getCITYApicall(state_id.toInt())
                    } else {
                        DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                            response.optString("responseDescription"), "Ok", null, true, false)
                    }
                }

                override fun onError(error: VolleyError?) {
                    contentManager?.hideLoader()
                    DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                        "Something went wrong!", "Ok", null, true, false)
                }
            }, false)
    }

    /** States of the address's country; EditProfileStateResponseListener fills the state drop-down. */
    private fun getStateApiCall() {
        val jsonObject = JSONObject()
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("countryId", country_id)
        jsonObject.put("isActive", true)
        jsonObject.put("name", "")
        jsonObject.put("pageNo", 1)
        jsonObject.put("pageSize", 50)
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/company/state/states",
            StringUtils.bearerToken, jsonObject, EditProfileStateResponseListener(jsonObject, this), false)
    }

    /** Cities of the state, into the city drop-down; a city picked there sets city_id. */
    fun getCITYApicall(stateId: Int) {
        AppUtils.volley().executeGetRequest(this, "https://services.example:82/api/hrm_master/v1/cities/$stateId",
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d("ResponseCities", response.toString())
                    if (response.optInt("responseCode") == 200) {
                        val dataArray = response.optJSONArray("data")
                        cityList.clear()
                        city_name.clear()
                        if (dataArray != null) {
                            for (i in 0 until dataArray.length()) {
                                val dataObject = dataArray.optJSONObject(i)
                                cityList.add(CityResponseModel(dataObject.optString("id"), dataObject.optBoolean("isActive"),
                                    dataObject.optString("name"), dataObject.optString("stateId"), dataObject.optString("stateName")))
                                city_name.add(dataObject.optString("name"))
                            }
                        }
                        tvCity?.setAdapter(ArrayAdapter(this@EditProfileActivity, android.R.layout.simple_list_item_1, city_name))
                        tvCity?.setOnItemClickListener { parent, _, position, _ ->
                            val name = parent.getItemAtPosition(position).toString()
                            city_id = cityList.first { it.name == name }.id
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                        "Something went wrong!", "Ok", null, true, false)
                }
            }, false, false, StringUtils.bearerToken)
    }

    private fun uploadPhoto(path: String) {
        contentManager?.showLoader()
        val params = Hashtable<String, String>()
        params["companyId"] = AppUtils.myCompanyId().toString()
        params["createdBy"] = AppUtils.myEmpId().toString()
        params["name"] = java.io.File(path).name
        params["siteId"] = AppUtils.mySiteId().toString()
        FileUploadRequest(this, "https://api.example:82/api/hrm_master/files", path, params, "file",
            StringUtils.bearerToken, false, object : FileUploadRequest.FileUploadListener {
                override fun onComplete(response: String?) {
                    val fileId = try {
                        if (response != null) JSONObject(response).optString("data") else ""
                    } catch (e: Exception) {
                        ""
                    }
                    if (fileId.isEmpty()) {
                        contentManager?.hideLoader()
                        DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                            "The photo could not be uploaded.", "Ok", null, true, false)
                    } else updateProfileApi(fileId)
                }
            }).execute()
    }

    /** Sends the edited fields; imageFileId is the uploaded new photo, null when it is unchanged. */
    private fun updateProfileApi(imageFileId: String?) {
        contentManager?.showLoader()
        val jsonObject = JSONObject()
        jsonObject.put("employeeId", AppUtils.myEmpId())
        jsonObject.put("primarySite", AppUtils.mySiteId())
        jsonObject.put("mobileNo", etMobile.text.toString().trim())
        jsonObject.put("email", etEmail.text.toString().trim())
        if (imageFileId != null) jsonObject.put("profileImage", JSONObject().put("id", imageFileId))

        val address = JSONObject()
        if (addressId.isNotEmpty()) address.put("id", addressId)
        if (addressType.isNotEmpty()) address.put("addressType", addressType)
        address.put("address", etAddress.text.toString().trim())
        address.put("pincode", etPincode.text.toString().trim())
        if (state_id.isNotEmpty()) address.put("state", JSONObject().put("id", state_id))
        if (city_id.isNotEmpty()) address.put("city", JSONObject().put("id", city_id))
        jsonObject.put("employeeAddress", JSONArray().put(address))

        AppUtils.volley().executePutJsonRequest(this, "https://services.example:82/api/employee/v1/employee/profile/update",
            StringUtils.bearerToken, jsonObject, object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager?.hideLoader()
                    if (response != null && response.optInt("responseCode") == 200) {
                        DialogUtils.showHrmSuccessDialog(this@EditProfileActivity, "Success", "Profile updated", "Ok",
                            { finish() }, false, true, R.drawable.applied)
                    } else {
                        DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                            response?.optString("message").orEmpty().ifEmpty { "Something went wrong!" }, "Ok", null, true, false)
                    }
                }

                override fun onError(error: VolleyError?) {
                    contentManager?.hideLoader()
                    DialogUtils.showHrmInfoDialog(this@EditProfileActivity, "Failed",
                        "Something went wrong!", "Ok", null, true, false)
                }
            }, false, false)
    }
}
