/*
 * Shows one row per employee document entry in a RecyclerView, turning each entry's stateId into a
 * status label and button setup, and switching between an upload area and a document area
 * depending on whether the entry has files. Button taps are handed to ManageDocumentActivity by
 * casting the adapter's context, so the adapter only works when that context is that activity.
 * Viewing a file starts an ACTION_VIEW intent on the stored path, while info, upload, revoke and
 * download calls go to the activity. The file_id and file_docid fields are shared by every row and
 * are overwritten from the first documentDetail element whenever a row is bound or a revoke is
 * confirmed.
 */
package com.gardavik.adapters.profile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils
import com.gardavik.R
import com.gardavik.activities.profile.ManageDocumentActivity
import com.gardavik.databinding.RowDocumentBinding
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils

import java.io.File
import java.net.URLDecoder

/**
 * The context passed in is used both by bind and by the click handlers, where it is cast to
 * ManageDocumentActivity.
 */
class DoumentListAdapter(
    var context: Context,
    var doc_list: ArrayList<EmpDocumentDetail>

) :
    RecyclerView.Adapter<DoumentListAdapter.DocumentUploadViewHolder>() {


    /**
     * Holds the id of the first documentDetail element of whichever row was bound or revoked most
     * recently, because the field belongs to the adapter and not to a holder.
     */
    var file_id: String = ""
    /**
     * Holds the id of the file object inside that same first documentDetail element, updated at
     * the same moments as file_id.
     */
    var file_docid: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentUploadViewHolder {
        System.out.println("documentTypeListModels: " + doc_list.size)
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_document,
                parent,
                false
            )

        // The cast works because row_document is inflated through data binding, which yields a
        // RowDocumentBinding.
        return DocumentUploadViewHolder(binding as RowDocumentBinding)
    }

    override fun onBindViewHolder(holder: DocumentUploadViewHolder, position: Int) {
        // The holder is kept out of the recycle pool, so views changed in bind are not reused for
        // another position.
        holder.setIsRecyclable(false);
        holder.bind(context, doc_list[position])
    }

    override fun getItemCount(): Int {
        return doc_list.size
    }


    inner class DocumentUploadViewHolder(val binding: RowDocumentBinding) :
        RecyclerView.ViewHolder(binding.root) {


        /**
         * Sets every view from one entry and attaches new listeners, which capture this entry so
         * that taps act on the row's own document.
         */
        fun bind(context: Context, empDocument: EmpDocumentDetail) {
            binding.textView.text = empDocument.documentTypeId!!.name
            System.out.println("documentTypeListModels: " + empDocument.stateId)

            // The button starts out non-clickable and only states 3 and 14 turn it back on below.
            binding.submitButton.setClickable(false);

            // Picks the row's look from stateId, for example 14 shows "Rejected", labels the
            // button "Re-Submit" and hides revoke, while 52 hides submit and shows revoke.
            when (empDocument.stateId) {
                0 -> {
                    binding.submitButton.setClickable(false);
                }
                52 -> {
                    binding.status.setText("Submitted")
                    binding.submitButton.setVisibility(View.GONE)
                    binding.revokeButton.setVisibility(View.VISIBLE)
                    binding.submitButton.setClickable(false);
                }
                3 -> {
                    binding.status.setText("Approved")
                    // This label also gates the submit click handler, which acts only while the
                    // text equals "Re-Submit".
                    binding.submitButton.setText("Re-Submit")
                    binding.submitButton.setClickable(true);

                    binding.status.setBackgroundResource(R.drawable.approvedbg)
                }

                14 -> {
                    binding.status.setText("Rejected")
                    binding.submitButton.setText("Re-Submit")
                    binding.submitButton.setClickable(true);
                    binding.submitButton.setVisibility(View.VISIBLE)
                    binding.revokeButton.setVisibility(View.GONE)
                    binding.status.setBackgroundResource(R.drawable.reject)
                }

                else -> {
                    // Any state other than 0, 52, 3 and 14 hides the status label, while state 0
                    // leaves its visibility unchanged.
                    binding.status.setVisibility(View.GONE)
                    binding.submitButton.setClickable(false)
                }
            }

            // A non-null, non-empty documentDetail means a file is on record, so the document
            // area, info and view controls are shown instead of the upload area.
            if(empDocument.documentDetail != null && !empDocument.documentDetail.isEmpty()){
                binding.uploadLayout.setVisibility(View.GONE)
                binding.documentLayout.setVisibility(View.VISIBLE)
                binding.info.setVisibility(View.VISIBLE)
                binding.viewFile.setVisibility(View.VISIBLE)
                if(empDocument.lastUpdatedBy != null){
                    // Builds "By: name( description), " followed by lastUpdatedOn, parsed with the
                    // ISO pattern and reformatted as dd/MMM/yy HH:mm.
                    binding.updatedBy.text = StringUtils.checkEmpty("By: " +empDocument.lastUpdatedBy.name+"( "+ empDocument.lastUpdatedBy.description +"), " +DateUtils.getUTCTime(empDocument.lastUpdatedOn,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","dd/MMM/yy HH:mm"))

                }

                // Only the first documentDetail element is read, and any further elements are
                // ignored here.
                var filePath:String=StringUtils.checkEmpty(empDocument.documentDetail.get(0).file.name)
                file_id=empDocument.documentDetail.get(0).id.toString()
                file_docid=empDocument.documentDetail.get(0).file.id.toString()
                var file = File(filePath)
                // The row shows the document type name, not the stored file's name.
                binding.fileName.text = empDocument.documentTypeId!!.name
                System.out.println("documentTypeListModels: " + URLDecoder.decode(file.name))

            }else{
                binding.documentLayout.setVisibility(View.GONE)
                binding.info.setVisibility(View.GONE)
                binding.uploadLayout.setVisibility(View.VISIBLE)
                binding.submitButton.setVisibility(View.VISIBLE)
                // Because this runs after the state switch, a row with no files ends up
                // non-clickable even in states 3 and 14.
                binding.submitButton.setClickable(false);
                binding.fileName.text =   empDocument.documentTypeId.name
            }


            // Passes the document type id to the activity's Info.
            binding.info.setOnClickListener {
                Log.d("docid",empDocument.stateId.toString())

                (context as ManageDocumentActivity).Info(empDocument.documentTypeId.id.toString())
            }


            binding.submitButton.setOnClickListener {


                // A tap does nothing unless the label reads "Re-Submit", which bind sets only for
                // states 3 and 14.
                if(binding.submitButton.text.toString().equals("Re-Submit")){
                    Log.d("docid",empDocument.stateId.toString())


                    (context as ManageDocumentActivity).uploadFile(empDocument.stateId.toString(),empDocument.documentTypeId.name,empDocument.documentTypeId.id.toString())
                }

            }


            // Choosing a file starts the same upload call as a resubmit, with state, type name and
            // type id.
            binding.btnChooseFile.setOnClickListener{

                Log.d("docid",empDocument.stateId.toString())

                (context as ManageDocumentActivity).uploadFile(empDocument.stateId.toString(),empDocument.documentTypeId.name,empDocument.documentTypeId.id.toString())

            }

            binding.revokeButton.setOnClickListener{


                Log.d("docid",empDocument.stateId.toString())

                // The revoke call runs only after the delete dialog confirms it.
                DialogUtils.showDeleteDialog(context) {

                    if(empDocument.documentDetail != null){

                        // The ids are read again from this row's entry just before revoking,
                        // because another row's bind may have changed the shared fields.
                        file_id= empDocument.documentDetail!!.get(0).id.toString()
                        file_docid= empDocument.documentDetail!!.get(0).file.id.toString()

                        (context as ManageDocumentActivity).revokeFile(empDocument.stateId.toString(),
                            empDocument.documentTypeId.name,
                            empDocument.documentTypeId.id.toString(),
                            file_id,
                            file_docid
                        )
                    }

                }


            }


            // Opens the stored file with an ACTION_VIEW intent, choosing the intent by the file
            // name's extension.
            binding.viewFile.setOnClickListener{


                if(empDocument.documentDetail != null && !empDocument.documentDetail.isEmpty() ){
                    var filePath:String=StringUtils.checkEmpty(empDocument.documentDetail.get(0).file.name)
                    var file = File(filePath)
                    var imagePath: String = file.toString() //path of the stored document file

                    Log.d("file",imagePath)

                    // For example, "report.pdf" gets an explicit application/pdf type, while
                    // "photo.jpg" takes the generic branch, where a missing viewer app is only
                    // logged.
                    if ((FilenameUtils.getExtension(file.name) != null)&&((FilenameUtils.getExtension(file.name) != "" ))) {
                        when {
                            FilenameUtils.getExtension(file.name) == "pdf" -> {


                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setDataAndType(Uri.parse(imagePath), "application/pdf")
                                context!!.startActivity(intent)

                            }
                            else -> {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(imagePath))
                                try {
                                    context!!.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    Log.d("file", "No app to view " + imagePath)
                                }
                            }
                        }


                    } else {
                        Log.d("hdshjg",FilenameUtils.getExtension(file.name))

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(Uri.parse(imagePath+"pdf"), "application/pdf")
                        context!!.startActivity(intent)


                    }


                }



            }


            binding.downloadFile.setOnClickListener{

                if(empDocument.documentDetail != null && !empDocument.documentDetail.isEmpty()){

                    binding.uploadLayout.setVisibility(View.GONE)
                    binding.documentLayout.setVisibility(View.VISIBLE)

                    // The path is URL-decoded before it reaches downloadFiles, so "my%20doc.pdf"
                    // is passed as "my doc.pdf".
                    var filePath:String=StringUtils.checkEmpty(empDocument.documentDetail.get(0).file.name);
                    var file = File(filePath)
                    System.out.println("documentTypeListModels: " + URLDecoder.decode(file.name))
                    binding.uploadLayout.setVisibility(View.GONE)
                    binding.documentLayout.setVisibility(View.VISIBLE)

                    (context as ManageDocumentActivity).downloadFiles(URLDecoder.decode(file.toString()))



                }




            }


        }

    }

}
