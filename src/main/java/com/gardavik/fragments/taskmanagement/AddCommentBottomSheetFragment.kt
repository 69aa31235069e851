/*
 * Collects a comment and optional photos in a bottom sheet and hands both to the host
 * TaskDetailsActivity. Photos come from the camera or the gallery through startActivityForResult.
 * onActivityResult compresses each photo and appends it to fileList, which the horizontal adapter
 * displays. mImagePath ties a camera capture together: createCapturedPhoto sets it before the
 * camera starts, saved state keeps it across re-creation, and the CAMERA_REQ result reads it.
 * Submit needs a non-blank comment and closes the sheet after handing over the list.
 */
package com.gardavik.fragments.taskmanagement

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.FileModel
import com.gardavik.utils.FileUtils
import com.gardavik.utils.Utils
import java.io.File
import java.io.IOException

class AddCommentBottomSheetFragment : BaseBottomSheetFragment() {

    private var ivCross: ImageView? = null
    private var etComment: EditText? = null
    private var fileRecyclerView: RecyclerView? = null
    private var btnChooseFile: MaterialButton? = null
    private var btnSubmit: MaterialButton? = null

    /**
     * setPhotoRecyclerView creates this list and passes the same instance to the adapter.
     * Appending to it and then calling notifyDataSetChanged is how new photos appear on screen.
     */
    private var fileList: ArrayList<FileModel>? = null
    private var fileAdapter: FileTaskRecyclerAdapter? = null

    /**
     * These request codes tell the two kinds of result apart in onActivityResult.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private var mImageCaptureUri: Uri? = null
    private var mImagePath: String? = null
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null

    companion object {

        fun getInstance(): AddCommentBottomSheetFragment {
            return AddCommentBottomSheetFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the path of a capture that was in progress, so a camera result that arrives
        // after re-creation can still find the file.
        mImagePath = savedInstanceState?.getString("mImagePath")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_task_comment_fragment, container, false)
    }

    override fun initUi(mView: View?) {
        ivCross = mView?.findViewById(R.id.iv_cross)
        fileRecyclerView = mView?.findViewById(R.id.file_recycler_view)
        btnChooseFile = mView?.findViewById(R.id.btn_choose_file)
        btnSubmit = mView?.findViewById(R.id.btn_submit)
        etComment = mView?.findViewById(R.id.et_comment)
    }

    override fun initialiseListener(mView: View?) {
        ivCross?.setOnClickListener(this)
        btnChooseFile?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
    }

    override fun setData(mView: View?) {
        setPhotoRecyclerView()
    }

    private fun setPhotoRecyclerView() {
        fileList = ArrayList()
        fileRecyclerView?.layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false)
        fileAdapter = FileTaskRecyclerAdapter(1, fileList, null)
        fileRecyclerView?.adapter = fileAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cross -> dismiss()
            // If any permission is missing, the check requests them and returns false. The chooser
            // therefore opens only on a later tap, once all three permissions are granted.
            R.id.btn_choose_file -> if (checkCameraStoragePermission(this.activity!!)) {
                selectImageFromCameraOrGallery()
            }
            R.id.btn_submit -> {
                if (etComment?.text.toString().trim().isEmpty()) {
                    Toast.makeText(this.activity, "Please enter comment!", Toast.LENGTH_SHORT).show()
                    return
                }

                // The host must be TaskDetailsActivity, or this cast throws. The comment is passed
                // untrimmed, and fileList may be empty.
                val activity=this.activity as TaskDetailsActivity
                activity.uploadCommentFile(fileList,etComment?.text.toString())
                dismiss()
            }
        }
    }

    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf(
            getString(R.string.takePhoto),
            getString(R.string.chooseFromGalary),
            getString(R.string.cancelOnSelectingImage)
        )
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }


    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = AlertDialog.Builder(this.activity)
        builder.setTitle("Add photo")
        // The tapped option is identified by comparing its text with the string resources, so the
        // three labels must stay distinct.
        builder.setItems(selectImageOptions, DialogInterface.OnClickListener { dialog, item ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                try {
                    photoFile = createCapturedPhoto()
                } catch (e: IOException) {
                    Toast.makeText(requireContext(), "Unable to open camera", Toast.LENGTH_SHORT).show()
                }

                // If the temp file cannot be created a toast says so and the camera is not
                // launched.
                if (photoFile != null) {
                    // The FileProvider content URI lets the camera app write into this app's file,
                    // and the authority must match a provider declared for the app. With
                    // EXTRA_OUTPUT set, the camera saves the full image to that URI instead of
                    // returning it in the result.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this.activity!!,
                        "com.gardavik.nkcnyggshrm.provider", photoFile
                    )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(cameraIntent, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {

                // Picks from the shared image store; the chosen item comes back as a content URI
                // in the result's data.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                startActivityForResult(intent, GALLERY_REQ)

            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        })
        builder.show()
    }

    private fun createCapturedPhoto(): File {
        // createTempFile inserts its own random part between the prefix and ".jpg", so two
        // captures in the same millisecond still get different names.
        val timeStamp = System.currentTimeMillis().toString() + "_ta"
        // This is null when external storage is unavailable, and createTempFile then falls back to
        // the system temporary directory.
        val storageDir = this.activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val photo = File.createTempFile(
            "PHOTO_$timeStamp",
            ".jpg",
            storageDir
        )
        // The path is stored before returning because the camera result carries no path.
        mImagePath = photo.absolutePath
        return photo
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result must carry data holding the chosen URI. Cancelled or failed results of
        // either kind change nothing.
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            // The URI is converted to a file path because FileUtils.compressFile reads from a
            // path. The trimmed path is the one that gets compressed.
            mImagePath = Utils.getImagePath(mImageCaptureUri, activity!!)
            mImagePath = mImagePath?.trim()
            val compressImg = FileUtils.compressFile(this.activity, mImagePath)
            // The compressed file, not the picked original, is what gets listed and handed over on
            // submit.
            fileList?.add(FileModel(compressImg.name, compressImg.absolutePath, "1"))
            fileAdapter?.notifyDataSetChanged()
            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println("Robin Camera Image Path : $mImagePath")
            val compressImg = FileUtils.compressFile(this.activity, mImagePath)
            fileList?.add(FileModel(compressImg.name, compressImg.absolutePath, "1"))
            fileAdapter?.notifyDataSetChanged()
        }
    }


    fun checkCameraStoragePermission(context: Context): Boolean {
        return if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Below Android M no request is made, yet the method still returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request is made on the activity, so the result for code 232 goes to the
                // activity's permission callback, not to this fragment.
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    232
                )
            }

            false
        } else {
            true
        }
    }
}
