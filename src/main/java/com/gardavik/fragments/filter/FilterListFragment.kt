package com.gardavik.fragments.filter

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.loan.UserIdNameModel
import java.util.Timer

/**
 * A searchable pick list (sites, departments …) shown as a dialog. Typing filters the list through
 * FilterTextTimerTask once the typing pauses; tapping an entry hands it to the listener and closes
 * the dialog. Re-created by the system (a turn of the phone), it has lost its list and listener, so
 * it closes at once and the user opens it again.
 */
class FilterListFragment(
    private val mContext: Context?,
    val arrayFilterListModel: ArrayList<UserIdNameModel>,
    private val title: String
) : DialogFragment() {
    constructor() : this(null, ArrayList(), "")

    companion object {
        val TAG: String = FilterListFragment::class.java.simpleName

        /** Pause after the last key before the list is filtered. */
        private const val FILTER_DELAY_MILLIS = 300L
    }

    interface OnDeviceSelectionListener {
        fun onDeviceSelected(filterListModel: UserIdNameModel)
    }

    var filterListAdapter: FilterListAdapter? = null
    private var onDeviceSelectionListener: OnDeviceSelectionListener? = null
    private var timer: Timer? = null

    fun setOnDeviceSelectionListener(onDeviceSelectionListener: OnDeviceSelectionListener) {
        this.onDeviceSelectionListener = onDeviceSelectionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title)!!.text = title

        filterListAdapter = FilterListAdapter(ArrayList(arrayFilterListModel))
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_filter_list)!!
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = filterListAdapter

        view.findViewById<EditText>(R.id.et_search)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(FilterTextTimerTask(this@FilterListFragment, view), FILTER_DELAY_MILLIS)
            }
        })
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }

    inner class FilterListAdapter(private var models: ArrayList<UserIdNameModel>) :
        RecyclerView.Adapter<FilterListAdapter.ViewHolder>() {

        fun setVehicleStatusModels(models: ArrayList<UserIdNameModel>) {
            this.models = models
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_filter_list, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tvName.text = models[position].name
        }

        override fun getItemCount(): Int = models.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!

            init {
                itemView.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        onDeviceSelectionListener?.onDeviceSelected(models[position])
                        dismiss()
                    }
                }
            }
        }
    }
}
