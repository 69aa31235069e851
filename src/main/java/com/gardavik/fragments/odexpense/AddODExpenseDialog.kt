/*
 * Shows a dialog that collects one expense bill (type, bill number, date, amount, reason, rate,
 * distance or unit, a linked-with-OD flag and photos) and passes the resulting BillModel to the
 * hosting AddODExpenseActivity. onViewCreated reads the arguments first, which fills the fields
 * for an existing bill, applies the editable flag and loads the type list. Only then does it build
 * the spinner and the photo strip, so the spinner can preselect the saved type name. Choosing a
 * type fills in rate, unit, amount and cap, and the save button runs isValid before writing the
 * model. Camera and gallery results come back through onActivityResult and are appended to the
 * photo list that the save handler attaches.
 */
package com.gardavik.fragments.odexpense

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.odexpense.AddODExpenseActivity
import com.gardavik.adapters.reimbursement.PhotoRecyclerAdapter
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class AddODExpenseDialog : DialogFragment() {

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private val CAMERA_REQ: Int = 41
    private val GALLERY_REQ: Int = 42

    private var btnAddDetails: MaterialButton? = null

    private var etBillNo: EditText? = null
    private var etAmount: EditText? = null
    private var etReason: EditText? = null
    private var ivAddImage: ImageView? = null
    private var tvDate: TextView? = null
    private var tvMaxAmt: TextView? = null

    private var expenseTypeSpinner: Spinner? = null
    private var photoRecyclerView: RecyclerView? = null
    private var photoRecyclerAdapter: PhotoRecyclerAdapter? = null

    /**
     * Absolute path of the most recent image: the temp file made before the camera starts, or the
     * path resolved from a gallery pick. It is saved and restored so that a camera result arriving
     * after recreation can still find its file.
     */
    private var mImagePath: String? = null
    private var mImageCaptureUri: Uri? = null
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null

    /**
     * An empty id means no type is chosen, and isValid rejects the form in that state. The
     * placeholder row resets it to empty.
     */
    private var selectedExpenseTypeId: String = ""
    private var selectedExpenseTypeName: String = ""
    private val expenseTypeList = ArrayList<BillTypeModel>()
    /**
     * Photos added in this dialog. The photo adapter is built with this list and notified after
     * each add, and the save handler assigns it to billPhotos.
     */
    private var photoFileList = ArrayList<FileModel>()

    /**
     * Non-null only when the arguments carry an existing bill. The save handler uses that to
     * choose between updating this model and creating a new one.
     */
    private var billModel: BillModel? = null

    private var isDataAvailable: Boolean = false
    private var isEditable: Boolean = true
    /**
     * Cap on the bill amount, set from the selected type only when caller is 1.
     */
    private var maximumAmount: Double = 0.0

    /**
     * Set from the CALLER argument. The value 1 turns on the rate-times-unit amount, the linked
     * flag from the type, and the maximum-amount cap.
     */
    private var caller:Int = 0

    override fun onCreate(
        savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera temp path, because onActivityResult for CAMERA_REQ reads mImagePath
        // rather than anything in the result intent.
        mImagePath = savedInstanceState?.getString("mImagePath")
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_add_od_expense, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        expenseTypeSpinner = view.findViewById(R.id.spinner_expense_type)
        etBillNo = view.findViewById(R.id.et_bill_number)
        etAmount = view.findViewById(R.id.et_amount)
        tvMaxAmt = view.findViewById(R.id.tv_max_amount)
        etReason = view.findViewById(R.id.et_reason)
        ivAddImage = view.findViewById(R.id.iv_add_image)
        photoRecyclerView = view.findViewById(R.id.rv_photo)
        tvDate = view.findViewById(R.id.tv_select_date)

        // Order matters here. getDataFromBundle fills expenseTypeList and selectedExpenseTypeName,
        // and setTypeSpinner needs both to list the types and preselect the saved one.
        getDataFromBundle()
        setTypeSpinner()
        setPhotoRecyclerView()

        ivAddImage?.setOnClickListener {
            selectImageFromCameraOrGallery()
        }

        tvDate?.setOnClickListener {
            showDatePicker()
        }

        btnAddDetails = view.findViewById(R.id.btn_add_details)
        btnAddDetails?.setOnClickListener {
            if (isValid()) {
                // When editing, the model received through the arguments is updated in place. Both
                // paths write the date, converted from dd/MM/yyyy to yyyy-MM-dd.
                if (billModel != null) {
                    billModel?.billTypeId = selectedExpenseTypeId
                    billModel?.billTypeName = selectedExpenseTypeName
                    billModel?.billNum = etBillNo?.text.toString().trim()
                    billModel?.date = DateUtils.getFormattedDate(
                        tvDate?.text.toString().trim(),
                        "dd/MM/yyyy",
                        "yyyy-MM-dd"
                    )
                    // Distance and rate are copied only when their fields are not empty, so a
                    // blank field leaves the model's existing value unchanged.
                    if(!StringUtils.checkEmptyOrNull(requireView().findViewById<EditText>(R.id.etDistance).text.toString()).equals("", true)){
                        billModel?.distance =  requireView().findViewById<EditText>(R.id.etDistance).text.toString().toDouble()
                    }

                    if(!StringUtils.checkEmptyOrNull(requireView().findViewById<EditText>(R.id.etRate).text.toString()).equals("", true)){
                        billModel?.rate =  requireView().findViewById<EditText>(R.id.etRate).text.toString().toDouble()
                    }

                    billModel?.isLinkedWithOd =  requireView().findViewById<CheckBox>(R.id.checkboxLinkedWithOd).isChecked
                    billModel?.billAmount = etAmount?.text.toString().trim().toDouble()
                    billModel?.description = etReason?.text.toString().trim()
                    billModel?.billPhotos = photoFileList

                    // The model is handed over and the dialog dismissed only when the host is
                    // AddODExpenseActivity. With any other host the tap does nothing and the
                    // dialog stays open.
                    if(activity is AddODExpenseActivity){
                        (activity as AddODExpenseActivity).addExpense(billModel!!)
                        dismiss()
                    }
                } else {
                    // A new bill takes the same fields as the edit path, built from scratch.
                    val billModel = BillModel()
                    billModel.billTypeId = selectedExpenseTypeId
                    billModel.billTypeName = selectedExpenseTypeName
                    billModel.billNum = etBillNo?.text.toString().trim()
                    billModel.date = DateUtils.getFormattedDate(
                        tvDate?.text.toString().trim(),
                        "dd/MM/yyyy",
                        "yyyy-MM-dd"
                    )
                    billModel.billAmount = etAmount?.text.toString().trim().toDouble()
                    billModel.description = etReason?.text.toString().trim()
                    if(!StringUtils.checkEmptyOrNull(requireView().findViewById<EditText>(R.id.etDistance).text.toString()).equals("", true)){
                        billModel.distance =  requireView().findViewById<EditText>(R.id.etDistance).text.toString().toDouble()
                    }

                    if(!StringUtils.checkEmptyOrNull(requireView().findViewById<EditText>(R.id.etRate).text.toString()).equals("", true)){
                        billModel.rate =  requireView().findViewById<EditText>(R.id.etRate).text.toString().toDouble()
                    }
                    billModel.isLinkedWithOd =  requireView().findViewById<CheckBox>(R.id.checkboxLinkedWithOd).isChecked
                    billModel.billPhotos = photoFileList

                    if(activity is AddODExpenseActivity){
                        (activity as AddODExpenseActivity).addExpense(billModel)
                        dismiss()
                    }
                }
            }
        }

        expenseTypeSpinner?.onItemSelectedListener=object:AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the "Select Type" placeholder
                if(position == 0){
                    selectedExpenseTypeId = ""
                    selectedExpenseTypeName = ""
                    tvMaxAmt?.text = "Maximum Amount: 0.0"
                    maximumAmount = 0.0
                }else{
                    // Row 0 is the placeholder, so row n maps to expenseTypeList[n - 1].
                    val billTypeModel = expenseTypeList[position - 1]
                    if (billTypeModel.id != null) {
                        selectedExpenseTypeId = billTypeModel.id.toString()
                    }

                    val expenseTypeModel: BillTypeModel = billTypeModel

                    // The rate, unit and amount are filled only when the type has a rate.
                    if(!StringUtils.checkEmptyOrNull(expenseTypeModel.rate).equals("")){
                        var rateAmount = 0.0
                        requireView().findViewById<EditText>(R.id.etRate).setText(expenseTypeModel.rate.toString())

                        if(!StringUtils.checkEmptyOrNull(expenseTypeModel.unit).equals("")){
                            if(caller == 1){
                                if (expenseTypeModel.isLinkedWithOd != null) {
                                    requireView().findViewById<CheckBox>(R.id.checkboxLinkedWithOd).isChecked = expenseTypeModel.isLinkedWithOd!!
                                }

                                // Amount is derived from rate * unit, so it is not editable
                                if(StringUtils.stringToDouble(expenseTypeModel.unit) != 0.0){
                                    // Example: a rate of "8" and a unit of "25" give 200.0, which
                                    // is written to the amount field below. The unit field shows
                                    // "25.00".
                                    rateAmount =  StringUtils.stringToDouble(expenseTypeModel.rate) * StringUtils.stringToDouble(expenseTypeModel.unit!!)

                                    etAmount?.isEnabled = false
                                    etAmount?.isFocusable = false
                                    etAmount?.isClickable = false
                                }else{
                                    etAmount?.isEnabled = true
                                    etAmount?.isFocusable = true
                                    etAmount?.isClickable = true
                                }
                            }

                            // The unit is shown with two decimals, so "12.5" appears as "12.50",
                            // with a point in every locale: save parses it back with toDouble.
                            requireView().findViewById<EditText>(R.id.etDistance).setText(String.format(
                                Locale.US,
                                "%.2f",
                                expenseTypeModel.unit?.toDouble()
                            ))

                            // rateAmount stays 0.0 unless caller is 1 and the unit is non-zero, so
                            // in every other case the amount the user typed is kept.
                            if (rateAmount != 0.0){
                                etAmount!!.setText(rateAmount.toString())
                            }

                        }
                    }

                    if(caller == 1){
                        // A NaN maxAmount is treated as no cap (0.0).
                        if(!expenseTypeModel.maxAmount!!.isNaN()){
                            tvMaxAmt?.text = "Maximum Amount : " + expenseTypeModel.maxAmount.toString()
                            maximumAmount = expenseTypeModel.maxAmount!!
                        }else{
                            tvMaxAmt?.text = "Maximum Amount : 0.0"
                            maximumAmount = 0.0
                        }
                    }

                    selectedExpenseTypeName = expenseTypeModel.name.toString()


                    // Types whose subtype is Distance, or whose name is Travel, lock the distance
                    // field. They also lock the amount whenever the type has a rate, because the
                    // amount then comes from the rate. Every other type labels the field "Unit"
                    // and leaves it editable according to isEditable.
                    if (expenseTypeModel.subType.equals("Distance", true)
                        || expenseTypeModel.name.equals("Travel", true)
                        ) {
                        requireView().findViewById<TextView>(R.id.tvDistanceTextOd).text = "Distance"
                        requireView().findViewById<EditText>(R.id.etDistance).hint = "Enter Distance"
                        requireView().findViewById<EditText>(R.id.etDistance).isEnabled = false
                        if(!StringUtils.checkEmptyOrNull(expenseTypeModel.rate).equals("")){
                            etAmount?.isEnabled = false
                            etAmount?.isFocusable = false
                            etAmount?.isClickable = false
                        }else{
                            etAmount?.isEnabled = true
                            etAmount?.isFocusable = true
                            etAmount?.isClickable = true
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvDistanceTextOd).text = "Unit"
                        requireView().findViewById<EditText>(R.id.etDistance).hint = "Enter Unit"
                        requireView().findViewById<EditText>(R.id.etDistance).isEnabled = isEditable
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    private fun getDataFromBundle() {
        val bundle = arguments
        // The arguments must be present: the !! throws if the dialog was shown without them.
        isEditable = bundle?.getBoolean("IS_EDITABLE", true)!!
        isDataAvailable = arguments?.getBoolean("IS_DATA_AVAILABLE", false)!!
        caller = arguments?.getInt("CALLER", 0)!!

        // IS_DATA_AVAILABLE marks an edit. The bill under DATA is loaded and its fields filled
        // before the editable flag is applied.
        if (isDataAvailable) {
            billModel = arguments?.getParcelable<BillModel>("DATA")
            setData()
        }

        // This runs after setData, so a read-only bill shows its values but cannot be changed.
        editableChecker(isEditable)

        // The type list replaces any existing entries, which keeps the list free of duplicates if
        // this runs again for the same instance.
        val list = arguments?.getParcelableArrayList<BillTypeModel>("EXPENSE_TYPE_LIST")

        if (list != null) {
            println(expenseTypeList.size)
            expenseTypeList.clear()
            println(expenseTypeList.size)
            expenseTypeList.addAll(list)
            println(expenseTypeList.size)
        }
    }

    /**
     * Uses requireView, so it must run after the view exists, as it does when called from
     * onViewCreated.
     */
    private fun editableChecker(isEditable: Boolean) {
        expenseTypeSpinner?.isEnabled = isEditable

        etBillNo?.isEnabled = isEditable
        etAmount?.isEnabled = isEditable
        etReason?.isEnabled = isEditable
        requireView().findViewById<EditText>(R.id.etDistance).isEnabled = isEditable
        ivAddImage?.isEnabled = isEditable

        if (isEditable) {
            requireView().findViewById<MaterialButton>(R.id.btn_add_details)?.visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the save button but keeps its space in the layout.
            requireView().findViewById<MaterialButton>(R.id.btn_add_details)?.visibility = View.INVISIBLE
        }
    }

    private fun setData() {
        if (billModel != null) {
            // Every stored value goes through checkEmptyOrNull before it is shown.
            etBillNo?.setText(StringUtils.checkEmptyOrNull(billModel?.billNum?.trim()))
            etAmount?.setText(StringUtils.checkEmptyOrNull(billModel?.billAmount.toString().trim()))
            etReason?.setText(StringUtils.checkEmptyOrNull(billModel?.description?.trim()))
            if(StringUtils.checkEmptyOrNull(billModel?.date) != ""){
                // The stored date is converted from yyyy-MM-dd back to dd/MM/yyyy, the reverse of
                // the conversion done on save.
                tvDate?.text = DateUtils.getFormattedDate(billModel?.date, "yyyy-MM-dd", "dd/MM/yyyy")
            }
            // Only the type name is restored here. setTypeSpinner later looks this name up to
            // select and lock the spinner row.
            selectedExpenseTypeName = billModel?.billTypeName.toString()

            if(StringUtils.checkEmptyOrNull(billModel?.maxAmount.toString()) != ""){
                if(!billModel!!.maxAmount!!.isNaN()){
                    tvMaxAmt?.text = billModel!!.maxAmount.toString()
                }else{
                    tvMaxAmt?.text = "Maximum Amount - 0.0"
                }
            }else{
                tvMaxAmt?.text = "Maximum Amount - 0.0"
            }

            // A NaN rate or distance is shown as "0.0" instead of "NaN".
            if(StringUtils.checkEmptyOrNull(billModel?.rate.toString()) != ""){
                if(!billModel?.rate?.isNaN()!!){
                    requireView().findViewById<EditText>(R.id.etRate).setText(billModel?.rate.toString())
                }else{
                    requireView().findViewById<EditText>(R.id.etRate).setText("0.0")
                }
            }
            if(StringUtils.checkEmptyOrNull(billModel?.distance.toString()) != ""){
                if(!billModel?.distance?.isNaN()!!){
                    requireView().findViewById<EditText>(R.id.etDistance).setText(billModel?.distance.toString())
                }else{
                    requireView().findViewById<EditText>(R.id.etDistance).setText("0.0")
                }
            }
            if(StringUtils.checkEmptyOrNull(billModel?.isLinkedWithOd.toString()) != ""){
                requireView().findViewById<CheckBox>(R.id.checkboxLinkedWithOd).isChecked = billModel?.isLinkedWithOd!!
            }

            // An edited bill starts with an empty photo list, and on save billPhotos is replaced
            // with whatever is added in this dialog.
            photoFileList.clear()
        }
    }

    /**
     * Photos are shown in a horizontal strip.
     */
    private fun setPhotoRecyclerView() {
        photoRecyclerView?.layoutManager=
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        photoRecyclerAdapter = PhotoRecyclerAdapter(photoFileList)
        photoRecyclerView?.adapter = photoRecyclerAdapter
    }

    /**
     * A path containing "http" is loaded through Picasso, with a placeholder image shown while it
     * loads. Any other path is read as a local file. Load errors are printed and the image is left
     * as it was.
     */
    private fun setImageToPhoto(filePath: String) {
        try {
            if (filePath.contains("http")) {
                Picasso.get()
                    .load(mImagePath)
                    .placeholder(R.drawable.add_visiting_card)
                    .into(ivAddImage)
            } else {
                val uri = Uri.fromFile(File(filePath))
                ivAddImage?.setImageURI(uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The adapter holds the placeholder "Select Type" followed by the name of each type that has a
     * non-null name.
     */
    private fun setTypeSpinner(){
        val defaultTypeList = ArrayList<String>()
        defaultTypeList.add("Select Type")
        var typeListSpinnerAdapter: ArrayAdapter<String>? = null

        // The adapter is only created while the fragment is attached to an activity. Otherwise the
        // spinner gets a null adapter and stays empty.
        activity?.let {
            typeListSpinnerAdapter = ArrayAdapter<String>(it, R.layout.spinner_item_simple)
        }
        expenseTypeSpinner?.adapter = typeListSpinnerAdapter

        for(i in expenseTypeList.indices){
            val typeModel = expenseTypeList[i]
            if(typeModel.name != null){
                val name = typeModel.name as String
                defaultTypeList.add(name)
            }
        }

        typeListSpinnerAdapter?.addAll(defaultTypeList)
        val name = selectedExpenseTypeName
        typeListSpinnerAdapter?.let {
            // getPosition returns -1 for a name that is not in the list, and 0 for the
            // placeholder. Only a real match above 0 locks the spinner.
            val positionOfParticular = it.getPosition(name)
            expenseTypeSpinner?.setSelection(positionOfParticular)
            // An already chosen type cannot be changed
            if(positionOfParticular > 0){
                expenseTypeSpinner?.isEnabled = false
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, which shows one toast and returns
     * false: type, bill number, amount present, cap, reason, then amount above zero.
     */
    private fun isValid():Boolean{
        if(selectedExpenseTypeId.isEmpty()){
            Toast.makeText(activity,"Please select type", Toast.LENGTH_SHORT).show()
            return false
        } else if(etBillNo?.text.toString().trim().isEmpty()){
            Toast.makeText(activity, "Please enter bill number", Toast.LENGTH_SHORT).show()
            return false
        } else if (etAmount?.text.toString().trim().isEmpty() || etAmount?.text.toString().trim() == "." || etAmount?.text.toString().trim() == ","){
            Toast.makeText(activity, "Please enter bill amount", Toast.LENGTH_SHORT).show()
            return false
        }else{
          // A maximumAmount of 0.0 means no cap. With a cap of 500.0, an amount of 650 is rejected
          // and exactly 500 passes. Either way the reason and a positive amount are required.
          if(maximumAmount != 0.0 && etAmount?.text.toString().trim().toDouble() > maximumAmount){
                 Toast.makeText(activity, "Bill Amount Cannot Be Greater than Max. Amount", Toast.LENGTH_SHORT).show()
                 return false
          }else{
            if(etReason?.text.toString().trim().isEmpty()) {
                Toast.makeText(activity, "Please enter reason", Toast.LENGTH_SHORT).show()
                return false
            }else{

                if (etAmount?.text.toString().trim().isNotEmpty()) {
                    val amount = etAmount?.text.toString().trim().toDouble()
                    // Zero and negative amounts fail here, for example "-5" or "0.00".
                    if (amount == 0.0 || amount < 0.0) {
                        Toast.makeText(
                            activity,
                            "Amount should be greater than 0",
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }
                }

                return true
              }
            }
        }
    }

    /**
     * The three option labels come from string resources, and selectImage matches a tap by
     * comparing the label text.
     */
    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf(
            getString(R.string.takePhoto),
            getString(R.string.chooseFromGalary),
            getString(R.string.cancelOnSelectingImage)
        )
        val selectImageOptions = selectImageOptionsWithoutRemoveOption!!
        selectImage(selectImageOptions)
    }

    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Add photo")
        builder.setItems(selectImageOptions){ di, i ->
            when {
                selectImageOptions[i] == getString(R.string.takePhoto) -> {
                    // Without camera permission the request is made through the activity with code
                    // 232, and this tap returns without opening the camera.
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 232)
                        return@setItems
                    }
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    var captureImage: File? = null
                    try {
                        captureImage = createCapturedPhoto()
                    } catch (ex: IOException) {
                        Toast.makeText(requireContext(), "Unable to open camera", Toast.LENGTH_SHORT).show()
                    }
                    // If the temp file could not be created, a toast is shown and the camera is
                    // not launched.
                    if (captureImage != null) {
                        // The temp file is shared with the camera app as a content URI from the
                        // app's FileProvider, and the captured image is written there through
                        // EXTRA_OUTPUT.
                        mImageCaptureUri = FileProvider.getUriForFile(
                            activity!!,
                            "com.gardavik.nkcnyggshrm.provider",
                            captureImage
                        )
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                        startActivityForResult(intent, CAMERA_REQ)
                    }
                }

                selectImageOptions[i] == getString(R.string.chooseFromGalary) -> {
                    // The pick is limited to image types in external media storage.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    startActivityForResult(intent, GALLERY_REQ)
                }

                selectImageOptions[i] == getString(R.string.cancelOnSelectingImage) -> {
                    di.dismiss()
                }
            }
        }
        builder.show()
    }

    /**
     * Creates a uniquely named JPEG in the app's external Pictures folder. As a side effect it
     * sets mImagePath, which the CAMERA_REQ result later reads to find the captured file.
     */
    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        // The current time in milliseconds keeps the name prefix distinct between captures.
        val timeStamp = System.currentTimeMillis().toString() + "_ta"
        val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val captureImage = File.createTempFile("PHOTO_$timeStamp", ".jpg", storageDir)
        mImagePath = captureImage.absolutePath
        return captureImage
    }

    /**
     * Saves the temp path so it survives recreation while the camera app is in front.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    /**
     * Each successful result compresses the image through FileUtils, appends one FileModel and
     * refreshes the strip. A cancelled or failed result adds nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            // The gallery returns a content URI, which Utils.getImagePath resolves to a file path
            // before compression.
            mImagePath = Utils.getImagePath(mImageCaptureUri, activity)?.trim()
            val newFile = FileUtils.compressFile(activity, mImagePath)
            photoFileList.add(
                FileModel().apply {
                    fileName = newFile.name
                    filePath = newFile.absolutePath
                    extraFileInfo = "Camera"
                }
            )
            photoRecyclerAdapter?.notifyDataSetChanged()

            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println("Alex Camera Image Path : $mImagePath")
            // The camera result carries no data here, since the image was written to the file
            // created before the camera launched, and mImagePath points to it.
            val newFile = FileUtils.compressFile(activity, mImagePath)
            photoFileList.add(FileModel().apply {
                fileName = newFile.name
                filePath = newFile.absolutePath
                extraFileInfo = "Gallery"
            })
            photoRecyclerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Shows a local file in the add-image view.
     */
    private fun setImageFilePath(filePath: File) {
        val uri = Uri.fromFile(filePath)
        ivAddImage?.setImageURI(uri)
    }

    /**
     * Returns true only when camera, write-storage and read-storage permissions are all granted.
     * Otherwise, from API 23 on, it requests all three with code 232 and returns false. The
     * context must be an Activity for the cast in the request.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        val permissionCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        val permissionWriteStorage =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionReadStorage =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permissionCamera == PackageManager.PERMISSION_GRANTED && permissionWriteStorage == PackageManager.PERMISSION_GRANTED && permissionReadStorage == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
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
     * The picker opens on today's date, and maxDate is set so no day after today can be chosen.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        activity?.let {
            val dialog = DatePickerDialog(
                it,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    tvDate?.text = DateUtils.getFormattedDate(
                        "$dayOfMonth/${month+1}/${year}",
                        "dd/MM/yyyy",
                        "dd/MM/yyyy"
                    )
                },
                year,
                month,
                day
            )

            dialog.datePicker.maxDate = System.currentTimeMillis()

            dialog.show()
        }
    }
}
