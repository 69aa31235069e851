/*
 * Backs a pick-from-list screen whose rows come from a list of untyped models and are drawn
 * according to a type tag. Tapping a row sends that model back as the activity's result and closes
 * the activity. Only the "EmpList" tag is handled, and any other tag leaves each row unbound.
 */
package com.gardavik.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.databinding.SpinnerItemLayoutBinding
import com.gardavik.models.hr.leave.Emp.EmpList

import java.util.ArrayList

class SearchAndSelectAdapter(
    var activity: Activity,
    var responseModels: ArrayList<Any>,
    var type: String,
    var textPostion: Int,
) : RecyclerView.Adapter<SearchAndSelectAdapter.SearchAndSelectViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAndSelectViewHolder {

        val binding = SpinnerItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)

        return SearchAndSelectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchAndSelectViewHolder, position: Int) {
        when (type) {
            "EmpList" -> {
                // Under this tag every entry must be an EmpList, or the cast throws
                // ClassCastException.
                val empListItem = responseModels[position] as EmpList
                // Example: name Ops, code 7 and desc Lead show as "Ops(7)-Lead".
                holder.binding.nameTextView.text =
                    empListItem.name + "(" + empListItem.code + ")-" + (empListItem.desc)
                holder.binding.root.setOnClickListener {
                    val returnIntent = Intent()
                    // The caller reads the choice under the key "selected".
                    returnIntent.putExtra("selected", empListItem)
                    // The result is set before finish so that it is delivered when the activity
                    // closes.
                    activity.setResult(Activity.RESULT_OK, returnIntent)
                    activity.finish()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return responseModels.size
    }

    class SearchAndSelectViewHolder(var binding: SpinnerItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)
}
