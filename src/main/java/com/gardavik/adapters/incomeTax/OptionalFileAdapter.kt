/*
 * Lists the optional attachment files for a tax proof, with each file's name shown on a button.
 * Delete hides the row's card at once and hands the file id and bind-time position to the hosting
 * FileAttachmentProofActivity. View opens the stored path with ACTION_VIEW and picks a PDF MIME
 * type or none based on the file name's extension.
 */
package com.gardavik.adapters.incomeTax

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils
import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.databinding.LayoutFilesViewnewBinding
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.squareup.picasso.Picasso

import java.io.File

/**
 * The context must be a FileAttachmentProofActivity; the delete handler casts it, and any other
 * context fails with a ClassCastException on tap.
 */
class OptionalFileAdapter(
    val context: Context,
    val optionalAttachmentFiles: ArrayList<OptionalFileResponseModel>
) :
    RecyclerView.Adapter<OptionalFileAdapter.IncomeTaxViewHolder>() {

    class IncomeTaxViewHolder(binding: LayoutFilesViewnewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeTaxViewHolder {
        val binding : LayoutFilesViewnewBinding = LayoutFilesViewnewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IncomeTaxViewHolder(
            binding
        )
    }

    override fun getItemCount(): Int {
        return optionalAttachmentFiles.size
    }

    override fun onBindViewHolder(holder: IncomeTaxViewHolder, position: Int) {
        val id = optionalAttachmentFiles[position].id
        val name = optionalAttachmentFiles[position].name
        val path = optionalAttachmentFiles[position].path

        Log.d("kjdfgj",path.toString())

        holder.itemView.findViewById<MaterialButton>(R.id.btn_view_files).text = name

        // Picasso.get() returns the shared instance, so turning off its debug indicators here
        // affects every other user of that instance.
        val picasso = Picasso.get()
        picasso.setIndicatorsEnabled(false)
        holder.itemView.findViewById<MaterialButton>(R.id.btn_delete).setOnClickListener {
            // The card is hidden before deleteFile runs, and the position passed is the one
            // captured at bind time, which can go stale if the list shifts without a rebind.
            holder.itemView.findViewById<MaterialCardView>(R.id.mcv_files_view).visibility = View.GONE
            (context as FileAttachmentProofActivity).deleteFile(id,position)

        }

        holder.itemView.findViewById<MaterialButton>(R.id.btn_view_sfiles).setOnClickListener {
            // The File is built only so its name can be checked for an extension; the intent uses
            // Uri.parse on the raw path.
            val f = File(path)
            Log.d("filename", f.toString());

            // Files without an extension are opened as PDF
            if (FilenameUtils.getExtension(f.name) != null && FilenameUtils.getExtension(f.name) != "") {
                // The check is case-sensitive, so "scan.PDF" takes the else branch and opens with
                // no explicit MIME type.
                if (FilenameUtils.getExtension(f.name).equals("pdf")) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(path), "application/pdf")
                    context.startActivity(intent)
                } else {
                    // Only the data URI is set here, so the system infers the type from the URI
                    // when it chooses a viewer app.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(path))
                    context.startActivity(intent)
                }
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(path), "application/pdf")
                context.startActivity(intent)

            }
        }

    }

}
