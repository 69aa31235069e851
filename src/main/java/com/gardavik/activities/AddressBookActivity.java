/*
 * Shows a paged, searchable address book fetched from a server into a RecyclerView. Each request
 * sends the current list size as the offset and a page size of 10, so scroll-driven loads append
 * the next page. A search submitted from the keyboard or the search-bar icon clears the list and
 * asks for matches on the typed name. Clearing the search box, pulling to refresh and each onStart
 * all reset the filter and reload from offset zero. The list, the name filter and the search box
 * text are the shared state that decides whether a response replaces or extends what is shown.
 */
package com.gardavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.adapters.AddressBookAdapter;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.models.AddressModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivSearch;
    private EditText etSearch;
    private FloatingActionButton fabFilterAddress;
    /**
     * Page size per request; getJsonParams sends it as the string "10" while the offset goes as a
     * number.
     */
    private static int LIMIT = 10;
    private PaginatedScrollListener paginatedScrollListener;
    /**
     * The adapter is built on this same list instance, so every clear or addAll here followed by
     * notifyDataSetChanged is what the user sees; its size also serves as the next request offset.
     */
    private ArrayList<AddressModel> addressBookModels = new ArrayList<>();

    private RecyclerView recyclerAddressBook;
    private AddressBookAdapter addressBookAdapter;
    /**
     * Name filter sent as employee_name; empty means no filter, and only a submitted, non-empty
     * search sets it.
     */
    private String empName = "";
    private LinearLayoutManager layoutManager;


    public static Intent getIntent(Context context) {
        return new Intent(context, AddressBookActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView runs setUpToolBar, initUi and initialiseListener, so the
        // views and adapter exist before onStart triggers the first load.
        setContentView(R.layout.activity_address_book);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Address Book", true);
    }

    @Override
    public void initUi() {
        this.fabFilterAddress = findViewById(R.id.fab_filter);
        this.etSearch = findViewById(R.id.et_searchbar_search);

        // The adapter must be created before it is attached below, and it keeps the list it was
        // given, so the list must be mutated in place rather than reassigned.
        addressBookAdapter = new AddressBookAdapter(this, addressBookModels);
        recyclerAddressBook = findViewById(R.id.rv_diesel_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerAddressBook.setLayoutManager(layoutManager);
        recyclerAddressBook.setAdapter(addressBookAdapter);

        this.swipeRefreshLayout = findViewById(R.id.srl_diesel_list);
        this.ivSearch = findViewById(R.id.iv_searchbar_cancel);
    }

    @Override
    public void initialiseListener() {
        this.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires after every edit, but reloads only once the box becomes empty, dropping
                // the filter and refetching the first page.
                if (etSearch.getText().toString().equals("")) {
                    setDefualtParams();
                    getAddressBookList();
                }
            }
        });

        this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank search is ignored, yet the action still returns true so the keyboard
                    // treats it as handled.
                    if (!etSearch.getText().toString().equals("")) {
                        empName = etSearch.getText().toString();
                        // Clearing first makes the offset zero, so matches start from the first
                        // result instead of after the old rows.
                        addressBookModels.clear();
                        getAddressBookList();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        this.ivSearch.setOnClickListener(this);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        // Triggered while scrolling near the end; the page number is only logged because the
        // offset comes from the list size.
        this.paginatedScrollListener = new PaginatedScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                System.out.println(">>>>> page :-" + page);
                // Paging is skipped while a search term is typed, so search results stay at the
                // single page returned.
                if (etSearch.getText().toString().equals("")) {
                    getAddressBookList();
                }
            }
        };
        this.recyclerAddressBook.addOnScrollListener(paginatedScrollListener);
        this.fabFilterAddress.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the list and filter are rebuilt from offset zero
        // each time.
        setDefualtParams();
        getAddressBookList();
    }

    private void setDefualtParams() {
        this.addressBookModels.clear();
        this.empName = "";
    }

    private void getAddressBookList() {
        // The spinner is stopped in both callbacks, so a failed request does not leave it running.
        swipeRefreshLayout.setRefreshing(true);
        VolleyRequestManager.getInstance(this).executeServicesPostRequest(this, getJsonParams(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                swipeRefreshLayout.setRefreshing(false);
                ArrayList<AddressModel> listAddress = ParsingUtils.parseAddressBook(response.optJSONObject("result_data"));
                // With a search term present the response replaces the list; otherwise it is
                // appended as the next page.
                if (!etSearch.getText().toString().equals("")) {
                    addressBookModels.clear();
                }
                addressBookModels.addAll(listAddress);
                addressBookAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, false);
    }

    private JSONObject getJsonParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("REQUEST_TYPE_SENT", "GET_ADDRESS_BOOK");
            object.put("site_id", PreferenceUtils.getUserModel(this).getSiteId());
            object.put("department_id", "");
            object.put("designation_id", "");
            // Offset equals rows already held: after two full pages of 10 it is 20, and after a
            // reset it is 0.
            object.put("offset", addressBookModels.size());
            object.put("limit", String.valueOf(LIMIT));
            object.put("employee_name", getEmpName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private String getEmpName() {
        return empName;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow is checked here too, since this override replaces BaseActivity's onClick
        // handling.
        if (id == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) {
            finish();
        } else if (id == R.id.iv_searchbar_cancel) {
            // The search-bar icon runs the same search as the keyboard action: ignored when blank,
            // otherwise clear, set the name and reload.
            if (!etSearch.getText().toString().equals("")) {
                addressBookModels.clear();
                empName = etSearch.getText().toString();
                getAddressBookList();
            }
        }
    }

    @Override
    public void onRefresh() {
        // With no search text a refresh resets and reloads directly.
        if (etSearch.getText().toString().equals("")) {
            setDefualtParams();
            getAddressBookList();
        } else {
            // Emptying the field makes the watcher reset the filter and reload.
            etSearch.setText("");
        }
    }

    @Override
    public void setData() {

    }

}
