/*
 * Shows a searchable list of employees passed in through the intent and lets the user pick one
 * from a RecyclerView. onCreate copies the parcelable EmpList extra into responseModels, mirrors
 * it into updatedResponseModels and passes that second list to SearchAndSelectAdapter. Each change
 * to the SearchView text calls search, which rebuilds updatedResponseModels from responseModels,
 * shows or hides the empty-state view and refreshes the adapter.
 */
package com.gardavik.activities

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.adapters.SearchAndSelectAdapter
import com.gardavik.databinding.ActivitySearchAndSelectBinding
import com.gardavik.models.hr.leave.Emp.EmpList

class SearchAndSelectActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var binding: ActivitySearchAndSelectBinding
    lateinit var searchAndSelectAdapter: SearchAndSelectAdapter
    /**
     * The full, unfiltered items read from the intent; search reads from this list and never
     * changes it.
     */
    var responseModels = ArrayList<Any>()

    /**
     * The filtered items handed to the adapter; search clears and refills this same list object.
     */
    var updatedResponseModels = ArrayList<Any>()

    lateinit var layoutManager: RecyclerView.LayoutManager
    var adapter: ArrayAdapter<String>? = null
    /**
     * Set to "EmpList" only when that extra is present, and search filters only for this value.
     */
    var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchAndSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener(this)
        val str = intent.getStringExtra("hint")
        val pos = intent.getIntExtra("position", 0)
        if (intent.hasExtra("EmpList")) {
            type = "EmpList"
             val extraModels = intent.getParcelableArrayListExtra<Parcelable>("EmpList")
            if (extraModels!=null){
                // filterIsInstance drops any parcelable that is not an EmpList, so the cast in
                // search holds.
                val filteredModels = extraModels.filterIsInstance<EmpList>()
                responseModels.addAll(filteredModels)
            }
            // Initialize adapter
            searchAndSelectAdapter =
                SearchAndSelectAdapter(
                    this, updatedResponseModels, type, pos
                )
        }
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Fills the shown list before any typing, so the full set appears at start.
        updatedResponseModels.addAll(responseModels)


        // set adapter and recyclerView
        binding.searchRecyclerView.adapter = searchAndSelectAdapter
        binding.searchRecyclerView.layoutManager = layoutManager

        // search view behaviour
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // A null query is treated like an empty one, which restores the full list; returning
            // true marks the change as handled.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText == null) {
                    search("")
                } else {
                    search(newText)
                }
                return true
            }

        })

                binding.searchView.queryHint = str
    }




    private fun search(str: String) {

        if (type.equals("EmpList")) {
            updatedResponseModels.clear()
            if (str == "") {
                updatedResponseModels.addAll(responseModels)
            } else {
                for (model in responseModels) {
                    val employee = model as EmpList
                    // Matches on name or code, ignoring case: typing "ram" keeps an employee named
                    // "Ramesh" or one with code "RAM01".
                    if (employee.name!!.contains(str, ignoreCase = true) || employee.code!!.contains(str, ignoreCase = true)) {
                        updatedResponseModels.add(model)
                    }
                }
            }
        }




        // Shows the no-content layout when nothing matches, for example a query that appears in no
        // name or code.
        if (updatedResponseModels.isEmpty()) {
            binding.noContentLl.visibility = View.VISIBLE
        } else {
            binding.noContentLl.visibility = View.GONE
        }
        searchAndSelectAdapter.notifyDataSetChanged()
    }


    override fun onClick(v: View) {
        when (v) {
            binding.back -> {
                finish()
            }

        }
    }
}
