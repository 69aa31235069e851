/*
 * Renders week-off rows in a RecyclerView, one row per model in the adapter's list, each showing a
 * week label and seven day cells. onCreateViewHolder inflates the row through data binding, and
 * onBindViewHolder hands the item at the given position to ViewHolder.bind. The holder keeps the
 * day cells in an index-ordered array, so day values from the model map directly onto cell
 * positions for highlighting.
 */
package com.gardavik.adapters.userWeekOff

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowUserProfileWeekOffBinding
import com.gardavik.models.UserProfileWeekOffModel
import com.gardavik.utils.StringUtils

class UserProfileWeekOffAdapter(
    private val context: Context,
    private val arrayList: ArrayList<UserProfileWeekOffModel>,
    private val themeColor: Int,
) : RecyclerView.Adapter<UserProfileWeekOffAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<RowUserProfileWeekOffBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_user_profile_week_off, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are kept out of recycling because bind only sets the highlight on listed days
        // and never resets the other cells, so a reused view could otherwise carry highlights from
        // an earlier item.
        holder.setIsRecyclable(false)
        holder.bind(context, arrayList[position], position, themeColor)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(private val binding: RowUserProfileWeekOffBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Position i holds the cell for rlDay(i+1), so a day value of 0 selects rlDay1 and 6
         * selects rlDay7.
         */
        private val rlArrayList: Array<RelativeLayout> = arrayOf(
            /*0*/ binding.rlDay1,
            /*1*/ binding.rlDay2,
            /*2*/ binding.rlDay3,
            /*3*/ binding.rlDay4,
            /*4*/ binding.rlDay5,
            /*5*/ binding.rlDay6,
            /*6*/ binding.rlDay7
        )

        private val tvWeekDayTextList: Array<TextView> = arrayOf(
            /*0*/ binding.tvWeekDay1,
            /*1*/ binding.tvWeekDay2,
            /*2*/ binding.tvWeekDay3,
            /*3*/ binding.tvWeekDay4,
            /*4*/ binding.tvWeekDay5,
            /*5*/ binding.tvWeekDay6,
            /*6*/ binding.tvWeekDay7
        )

        /**
         * Sets the week label, then highlights every cell whose index equals an entry in dayArray;
         * a null or empty dayArray leaves all cells as inflated, and entries outside 0–6 match
         * nothing. For example, a dayArray of 1 and 5 highlights rlDay2 and rlDay6.
         */
        fun bind(
            context: Context,
            userProfileWeekOffModel: UserProfileWeekOffModel,
            position: Int,
            themeColor: Int,
        ) {
            //Set week label
            if (!StringUtils.checkEmptyOrNull(userProfileWeekOffModel.week).equals("", ignoreCase = true)) {
                // A week value of 3 gives the label "Week 3".
                binding.tvWeekLabel.text = "Week " + userProfileWeekOffModel.week
            } else {
                binding.tvWeekLabel.text = "Week"
            }

            userProfileWeekOffModel.dayArray?.let {
                if (!it.isNullOrEmpty()) {
                    for (index in it) {
                        Log.d("daybdhfg", index.toString())
                        Log.d("daybdhfg", rlArrayList.toString())
                        // Each entry is compared with all seven positions, and at most one can
                        // match, so each entry highlights at most one cell.
                        for (i in rlArrayList.indices) {
                            Log.d("daybdhfg", i.toString())
                            if (index == i) {

                                rlArrayList[i].setBackgroundResource(R.drawable.userprofile_weekoff_drawable_round_c)

                            }
                        }
                    }
                }
            }

        }

        //Change background color of RelativeLayout
        private fun relativeLayoutBackgroundChanger(
            context: Context,
            statusColor: Int,
            relativeLayout: RelativeLayout,
        ) {
            val drawable = relativeLayout.background as GradientDrawable
            val mode = PorterDuff.Mode.SRC_ATOP
            drawable.setColor(statusColor)
            relativeLayout.background = drawable
        }
    }

}
