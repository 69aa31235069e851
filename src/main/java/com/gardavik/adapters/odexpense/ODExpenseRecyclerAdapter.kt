/*
 * Shows a read-only list of bills with their type, description, amount, approved amount and most
 * recent photo. Each bind reads the BillModel at its position and falls back to 0.0 when the
 * approved amount's text comes back empty. It loads the photo from the network or a local file
 * depending on the path. Taps on the photo hand the bill's full photo list to OnItemClickLister,
 * and taps on the row hand over the position and the bill.
 */
package com.gardavik.adapters.odexpense

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.utils.StringUtils
import com.squareup.picasso.Picasso

import java.io.File

class ODExpenseRecyclerAdapter(
    val currencyCode: String,
    private val billList: ArrayList<BillModel>,
    val onItemClickLister: OnItemClickLister
) :
    RecyclerView.Adapter<ODExpenseRecyclerAdapter.ODExpenseViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ODExpenseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_od_expense, parent, false)
        return ODExpenseViewHolder(view);
    }

    override fun getItemCount(): Int {
        return billList.size
    }

    override fun onBindViewHolder(holder: ODExpenseViewHolder, position: Int) {
        // Any exception while binding is printed and not rethrown, so that row keeps whatever
        // fields were already set and the list carries on binding others.
        try {
            holder.tvExpenseType.text = billList.get(position).billTypeName
            holder.tvDescription.text = billList.get(position).description
            // The amount is concatenated without formatting, so it appears as the number's own
            // toString after the currency code.
            holder.tvAmount.text = currencyCode + " " + billList.get(position).billAmount

            // The approved amount is turned into text before the check. When
            // StringUtils.checkEmptyOrNull returns an empty string for it, "0.0" is shown instead.
            if (StringUtils.checkEmptyOrNull(billList.get(position).odExpenseApproveAmount.toString())
                    .equals("")
            ) {
                holder.tvApprovedAmount.text =
                    "Approved " + currencyCode + " " + "0.0"
            } else {
                holder.tvApprovedAmount.text =
                    "Approved " + currencyCode + " " + billList.get(position).odExpenseApproveAmount
            }
            // A null photo list leaves the image view's visibility as the layout sets it.
            if (billList.get(position).billPhotos != null) {

                val fileSize = billList.get(position).billPhotos?.size
                if (fileSize!! > 0) {
                    holder.ivBillPhoto.visibility = View.VISIBLE
                    // The most recently added photo is shown
                    val filePath = billList.get(position).billPhotos!![fileSize - 1].filePath
                    // Paths containing "http" go through Picasso with a placeholder, and other
                    // paths are shown as local files.
                    if (filePath.contains("http")) {
                        Picasso.get().load(filePath)
                            .placeholder(R.drawable.profile_pic).into(holder.ivBillPhoto)
                    } else {
                        val rmOldImagesFile = File(filePath)
                        val rmOldImagesUri = Uri.fromFile(rmOldImagesFile)
                        holder.ivBillPhoto.setImageURI(rmOldImagesUri)
                    }

                } else {
                    holder.ivBillPhoto.visibility = View.GONE
                }
            }

            // The tap only fires when the bill has at least one photo. It then passes the whole
            // photo list, not just the photo shown.
            holder.ivBillPhoto.setOnClickListener {
                if (billList.get(position).getBillPhotos() != null) {
                    val fileSize = billList.get(position).getBillPhotos()?.size
                    if (fileSize!! > 0) {
                        val billPath = billList.get(position).getBillPhotos()!![fileSize - 1].filePath

                        billList.get(position).getBillPhotos()?.let { it1 ->
                            onItemClickLister.onFileClick(
                                it1
                            )
                        }
                    }
                }
            }


            // The listener receives the position captured at bind time together with the bill at
            // that position.
            holder.itemView.setOnClickListener {
                onItemClickLister.onItemClickListener(position, billList.get(position))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Caches the row_od_expense views so each bind sets text and images without searching the
     * layout.
     */
    class ODExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvExpenseType: TextView = itemView.findViewById(R.id.tv_expense_type)
        val tvDescription: TextView = itemView.findViewById(R.id.tv_descriptions)
        val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)
        val ivBillPhoto: ImageView = itemView.findViewById(R.id.bill_photo)
        val tvApprovedAmount: TextView = itemView.findViewById(R.id.tv_approved_amount)
    }

    /**
     * Callbacks the hosting screen implements to react to row and photo taps from this list.
     */
    interface OnItemClickLister {
        fun onItemClickListener(position: Int, billModel: BillModel)
        fun onImagePreviewClick(type: String, imagePath: String)
        fun onFileClick(fileList: ArrayList<FileModel>)
    }
}
