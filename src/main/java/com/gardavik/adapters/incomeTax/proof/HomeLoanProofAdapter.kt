/*
 * Shows a list of home-loan repayment proof forms as cards and keeps each card's text fields,
 * attachment counts and delete action in sync with the backing list. onBindViewHolder fills a card
 * from its item, sets which controls are enabled from the editable and admin flags, and attaches
 * click listeners that open FileAttachmentProofActivity for one of three attachment lists. Text
 * watchers write every edit straight back into the item at the holder's current adapter position,
 * so the list passed in is edited in place. addWatcher and the holder's watchers map make sure
 * each field carries only the watcher from its latest bind.
 */
package com.gardavik.adapters.incomeTax.proof

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllProofForm.HomeLoanRepaymentProofDetail
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils

/**
 * The list is mutated in place by text edits and deletions, so the caller's reference sees every
 * change. editable switches the whole card on or off, and admin then decides the approved-amount
 * fields and the attachment controls. The context is cast to Activity in several places, so
 * passing a non-Activity context throws ClassCastException.
 */
class HomeLoanProofAdapter(private val context: Context, var homeLoanRepaymentDetailList: ArrayList<HomeLoanRepaymentProofDetail>,
    var editable:Boolean, var admin:Boolean): RecyclerView.Adapter<HomeLoanProofAdapter.ApplyAndRequestViewHolder>() {

    /**
     * Shared by every row. Each bind and each watcher callback reassigns it to the item it is
     * about to change before touching it, so it only ever holds the item most recently handled.
     * Reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var addMorePOJO: HomeLoanRepaymentProofDetail
    /**
     * Appended to with the ids of a row's optional attachments on each bind of that row when it
     * has any. In this class it is only logged, and nothing here clears it.
     */
    private var optionalAttachmentFileIds = ArrayList<String>()


    /**
     * Clears focus on the host activity's focused view before handing back a new holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.row_home_loan_repayment,
            parent, false)

        (context as Activity).currentFocus?.clearFocus()
        return ApplyAndRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        return homeLoanRepaymentDetailList.size
    }

    /**
     * Uses the position itself as the id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every position its own view type. RecyclerView only reuses a
     * holder for the same view type, so a holder built for row 2 is only ever rebound to row 2.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder,
                                  position: Int) {
            // Reads the item at the holder's live adapter position. This is normally the same as
            // position, which the rest of the method uses.
            addMorePOJO = homeLoanRepaymentDetailList.get(holder.adapterPosition)

            // The whole card is enabled or disabled first, and the branch below then overrides
            // single controls. For example, with editable = false and admin = false the card is
            // disabled, but the add-files button and both attachment icons are turned back on and
            // the two approved fields stay off.
            SvgUtils().enableDisableView(holder.itemView,editable)

            Log.d("admin",admin.toString())
            if (admin) {

                SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmountApproved),admin)
                SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interestApprovd),admin)
                SvgUtils().enableDisableView(holder.itemView.findViewById<MaterialButton>(R.id.btn_add_files),admin)
                SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.principalPaidFiles),admin)
                SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.interestPaidFiles),admin)

            }else{

                holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmountApproved).setEnabled(false)
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interestApprovd).setEnabled(false)
                SvgUtils().enableDisableView(holder.itemView.findViewById<MaterialButton>(R.id.btn_add_files),true)
                SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.principalPaidFiles),true)
                SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.interestPaidFiles),true)

            }

            holder.bind(context, position, homeLoanRepaymentDetailList.size)
            // Numbers forms from 1, so position 0 shows "Form NO:1".
            holder.itemView.findViewById<TextView>(R.id.tvToolbarTitle).text = "Form NO:" + (position+1)
            holder.itemView.findViewById<FrameLayout>(R.id.fram1).visibility = View.VISIBLE
            holder.itemView.findViewById<FrameLayout>(R.id.fram2).visibility = View.VISIBLE
            Log.d("admin",homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles.toString())
            Log.d("admin",homeLoanRepaymentDetailList.get(position).principalPaidFiles.toString())

            // Shows a count badge only when the list is non-null and non-empty. The checks further
            // down repeat this and also hide the badge when the list is empty, so they decide its
            // final visibility.
            if (homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles != null && homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles!!.isNotEmpty()){
                holder.itemView.findViewById<TextView>(R.id.fileSize).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.fileSize).text =  homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles!!.size.toString()
            }

            if (homeLoanRepaymentDetailList.get(position).principalPaidFiles != null && homeLoanRepaymentDetailList.get(position).principalPaidFiles!!.isNotEmpty()){
                holder.itemView.findViewById<TextView>(R.id.prin_files).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.prin_files).text =  homeLoanRepaymentDetailList.get(position).principalPaidFiles!!.size.toString()
            }
            if (homeLoanRepaymentDetailList.get(position).interestPaidFiles != null&&  homeLoanRepaymentDetailList.get(position).interestPaidFiles!!.isNotEmpty()){
                holder.itemView.findViewById<TextView>(R.id.intrest_files).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.intrest_files).text =  homeLoanRepaymentDetailList.get(position).interestPaidFiles!!.size.toString()
            }else{
                holder.itemView.findViewById<TextView>(R.id.intrest_files).visibility = View.GONE
            }

            // Kotlin's toString on a null field gives the text "null" before it reaches
            // checkEmptyOrNull. On a rebind, the watchers from the previous bind are still
            // attached at this point, because addWatcher swaps them only later. These setText
            // calls therefore run those watchers, which write the same text back into the item.
            holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount).setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList.get(position).actualPrincipalPaid.toString()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmountApproved).setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList.get(position).approvedPrincipalPaid.toString()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interestApprovd).setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList.get(position).approvedInterestPaid.toString()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Interest).setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList.get(position).actualInterestPaid.toString()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etName_LenderHomeLoan).setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList.get(position).lenderName.toString()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etLenderPan).setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList.get(position).lenderPan.toString()))


            holder.itemView.findViewById<MaterialButton>(R.id.btn_add_files).setOnClickListener {

                // Attachments are only allowed once the actual principal field holds something
                // other than exactly "0". Empty or "0" shows a toast built from the field's hint,
                // while "00" or "0.0" passes. All three launchers use request code 104, and only
                // the position and the key string passed differ. The cast throws if the stored
                // list is non-null but not an ArrayList.
                if (holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount).text.toString()!= "0" && holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount).text.toString().isNotEmpty()){

                    (context as Activity).startActivityForResult(
                        FileAttachmentProofActivity.getInstance(
                            context,
                            homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles as ArrayList<OptionalFileResponseModel>?,
                            position,"OptionalAttachmentFiles",2,"")
                        ,104)

                }else

                    Toast.makeText(
                        context,
                        "First Enter  " + holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount).hint + " "
                        ,
                        Toast.LENGTH_LONG
                    ).show()

            }

            // Opens the principal-paid attachments. It is gated on the same principal field as the
            // optional attachments button above.
            holder.itemView.findViewById<ImageView>(R.id.principalPaidFiles).setOnClickListener {
                if (holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount).text.toString()!= "0" && holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount).text.toString().isNotEmpty()){

                    (context as Activity).startActivityForResult(
                        FileAttachmentProofActivity.getInstance(
                            context,
                            homeLoanRepaymentDetailList.get(position).principalPaidFiles as ArrayList<OptionalFileResponseModel>?,
                            position,"principalPaidFiles",2,"")
                        ,104)

                }else
                    Toast.makeText(
                        context,
                        "First Enter  " + holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount).hint + " "
                        ,
                        Toast.LENGTH_LONG
                    ).show()

            }

            // Opens the interest-paid attachments. This one is gated on the actual interest field
            // instead of the principal field.
            holder.itemView.findViewById<ImageView>(R.id.interestPaidFiles).setOnClickListener {
                if (holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Interest).text.toString()!= "0" && holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Interest).text.toString().isNotEmpty()){

                    (context as Activity).startActivityForResult(
                        FileAttachmentProofActivity.getInstance(
                            context,
                            homeLoanRepaymentDetailList.get(position).interestPaidFiles as ArrayList<OptionalFileResponseModel>?,
                            position,"interestPaidFiles",2,"")
                        ,104)


                }else

                    Toast.makeText(
                        context,
                        "First Enter  " + holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Interest).hint + " "
                        ,
                        Toast.LENGTH_LONG
                    ).show()
            }

            // Sets the final state of the interest badge, showing the count when there are files
            // and hiding it otherwise.
            if (homeLoanRepaymentDetailList.get(position).interestPaidFiles != null &&
                homeLoanRepaymentDetailList.get(position).interestPaidFiles!!.isNotEmpty()){

                holder.itemView.findViewById<TextView>(R.id.intrest_files).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.intrest_files).text = homeLoanRepaymentDetailList.get(position).interestPaidFiles!!.size.toString()

            }else{
                holder.itemView.findViewById<TextView>(R.id.intrest_files).visibility = View.GONE
            }

            if (homeLoanRepaymentDetailList.get(position).principalPaidFiles != null &&
                homeLoanRepaymentDetailList.get(position).principalPaidFiles!!.isNotEmpty()){

                holder.itemView.findViewById<TextView>(R.id.prin_files).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.prin_files).text = homeLoanRepaymentDetailList.get(position).principalPaidFiles!!.size.toString()

            }else{
                holder.itemView.findViewById<TextView>(R.id.prin_files).visibility = View.GONE
            }

            if (homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles != null &&
                homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles!!.isNotEmpty()){

                // Collects the ids as strings, so a null id is added as "null".
                for (i in   homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles!!){
                    optionalAttachmentFileIds.add(i.id.toString())
                }

                holder.itemView.findViewById<TextView>(R.id.fileSize).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.fileSize).text =homeLoanRepaymentDetailList.get(position).optionalAttachmentFiles!!.size.toString()
                Log.d("kjdfgj",optionalAttachmentFileIds.toString())

            }else{
                holder.itemView.findViewById<TextView>(R.id.fileSize).visibility = View.GONE
            }


            // Copies the item's id back onto the same item as a string. A null id becomes "null".
            // Storing it at adapterPosition replaces the element with itself when that equals
            // position.
            addMorePOJO.id= homeLoanRepaymentDetailList.get(position).id.toString()

            homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO

            // Each watcher fetches the item at the holder's adapter position when the text
            // changes, not the position captured at bind time. This way an edit reaches the right
            // item after rows above it are removed. The new value is always stored as the raw
            // string typed.
            addWatcher(holder, holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmountApproved), object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = homeLoanRepaymentDetailList.get(holder.adapterPosition)
                addMorePOJO.approvedPrincipalPaid = s.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

        })

        addWatcher(holder, holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interestApprovd), object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = homeLoanRepaymentDetailList.get(holder.adapterPosition)
                addMorePOJO.approvedInterestPaid = s.toString()

                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

        })

        addWatcher(holder, holder.itemView.findViewById<TextInputEditText>(R.id.etPricipalAmount), object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = homeLoanRepaymentDetailList.get(holder.adapterPosition)
                addMorePOJO.actualPrincipalPaid = s.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

        })

        addWatcher(holder, holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Interest), object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = homeLoanRepaymentDetailList.get(holder.adapterPosition)
                addMorePOJO.actualInterestPaid = s.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

        })

        addWatcher(holder, holder.itemView.findViewById<TextInputEditText>(R.id.etName_LenderHomeLoan), object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = homeLoanRepaymentDetailList.get(holder.adapterPosition)
                addMorePOJO.lenderName = s.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

        })

        addWatcher(holder, holder.itemView.findViewById<TextInputEditText>(R.id.etLenderPan), object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = homeLoanRepaymentDetailList.get(holder.adapterPosition)
                addMorePOJO.lenderPan = s.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

        })

            // Clears focus before the dialog opens, then asks for confirmation. The second, empty
            // lambda means cancelling leaves the list unchanged.
            holder.itemView.findViewById<ImageView>(R.id.tv_delete).setOnClickListener {
                (context as Activity).currentFocus?.clearFocus()

                DialogUtils.showDeleteDialog(context,{
                    // Removes the row at the holder's current position, skipping holders already
                    // detached from the adapter. It then refreshes the list, and the range call
                    // starts from the captured bind position. For example, deleting form 2 of 3
                    // leaves two items, and a rebind renumbers the old "Form NO:3" as "Form NO:2".
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        homeLoanRepaymentDetailList.removeAt(holder.adapterPosition)
                        notifyDataSetChanged()
                        notifyItemRangeChanged(position,homeLoanRepaymentDetailList.size)
                    }
                },{
                })
            }

    }



    /**
     * Detaches the watcher this adapter last put on the field before adding the new one. A rebound
     * field therefore never collects stacked watchers that would each write into the list.
     */
    private fun addWatcher(holder: ApplyAndRequestViewHolder, editText: TextInputEditText, watcher: TextWatcher) {
        holder.watchers.remove(editText)?.let { editText.removeTextChangedListener(it) }
        editText.addTextChangedListener(watcher)
        holder.watchers[editText] = watcher
    }

    class ApplyAndRequestViewHolder(
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Keyed by field, holding the one watcher addWatcher attached to each EditText in this
         * card.
         */
        val watchers = HashMap<TextInputEditText, TextWatcher>()
        /**
         * Has an empty body, so all card setup is done in onBindViewHolder even though it is
         * called with the position and list size.
         */
        fun bind(
            context: Context,
            position: Int,
            size: Int
        ) {
        }
    }
}
