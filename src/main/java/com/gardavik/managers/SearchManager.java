/*
 * Runs a search bar found inside a given root view, debouncing typed text and reporting searches,
 * clears and closes to an OnSearchListener. Each text change cancels the pending Timer and
 * schedules a new one for 1000 ms. When it fires, the work hops to the main thread, where the
 * trimmed text is either searched or, if empty, cleared. The isSetText flag marks text changes
 * made by this class so the watcher skips them once. The listener is called without a null check,
 * so one must be set before any search, clear or close happens.
 */
package com.gardavik.managers;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardavik.R;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SearchManager {

    public static final String TAG = SearchManager.class.getCanonicalName();

    private View rootView, searchView;
    private EditText editText;
    private ImageView ivStart, ivEnd;
    private OnSearchListener onSearchListener;
    private Timer timer;
    /**
     * Raised just before a programmatic text change so the next afterTextChanged returns early,
     * resetting the flag as it does.
     */
    private boolean isSetText = false;
    /**
     * Records whether the last debounced text was non-empty. The end icon only clears when this is
     * true.
     */
    private boolean canCallClearSearch = false;

    public SearchManager(View rootView) {
        initialise(rootView, null);
    }

    public SearchManager(View rootView, OnSearchListener onSearchListener) {
        initialise(rootView, onSearchListener);
    }

    private void initialise(View rootView, OnSearchListener onSearchListener) {
        this.rootView = rootView;
        // The root layout must contain the search container, and the container must hold the text
        // field and both icons. Otherwise the finds return null and the calls that follow fail.
        this.searchView = rootView.findViewById(R.id.cv_layoutSearch);
        this.editText = searchView.findViewById(R.id.et_searchbar_search);
        ivStart = searchView.findViewById(R.id.iv_search_start);
        ivEnd = searchView.findViewById(R.id.iv_search_end);
        this.onSearchListener = onSearchListener;
        this.editText.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the flag so only the one change it marks is skipped, and ordinary
                // typing after it is debounced as usual.
                if (isSetText) {
                    isSetText = false;
                    return;
                }
                if (timer != null) {
                    timer.cancel();
                }

                // Timer callbacks run on a background thread, which is why the work below is
                // posted to the main thread before it touches views or the listener.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ExecutorUtils.getInstance().executeOnMain(() -> {
                            // Uses the untrimmed text. Typing only spaces therefore sets the flag
                            // to true, while search receives an empty key and clears.
                            canCallClearSearch = !s.toString().isEmpty();
                            search(s.toString().trim());
                        });
                    }
                }, 1000);
            }
        });
        ivStart.setOnClickListener(view -> closeSearch());
        ivEnd.setOnClickListener(view -> {
            if(canCallClearSearch) clearSearch(true);
        });
    }

    /**
     * Raises isSetText while the input type changes, so a text reset it causes is not treated as
     * typing.
     */
    public void setInputType(int inputType) {
        if (editText != null) {
            isSetText = true;
            editText.setInputType(inputType);
            isSetText = false;
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    private void search(String key) {
        if (key.isEmpty()) {
            clearSearch(true);
        } else {
            onSearchListener.onSearch(key);
        }
    }

    /**
     * Notifies the listener first, then cancels any pending debounce and raises isSetText. This
     * order keeps the emptying setText from starting a new timer.
     */
    private void clearSearch(boolean callListener) {
        if (callListener) onSearchListener.onCleared();
        if (timer != null) {
            timer.cancel();
        }
        isSetText = true;
        editText.setText("");
    }

    /**
     * Empties the field without calling onCleared, hides the bar, and then reports onClosed.
     */
    public void closeSearch() {
        clearSearch(false);
        hideSearchView();
        onSearchListener.onClosed();
    }

    /**
     * When the toolbar icon exists, the reveal starts half the icon's width to the right of the x
     * given by getViewCentre. Otherwise the bar is shown without animation.
     */
    public void showSearchView() {
        View iv_toolbar_search_icon = rootView.findViewById(R.id.iv_toolbar_search_icon);
        if (iv_toolbar_search_icon == null) {
            ViewUtils.showViews(searchView);
        } else {
            int[] searchCoordinates = ViewUtils.getViewCentre(iv_toolbar_search_icon);
            ViewUtils.showWithCircularExpandAnimation(searchCoordinates[0] + iv_toolbar_search_icon.getWidth() / 2, searchCoordinates[1], searchView);
        }
        editText.requestFocus();
        InputUtils.showKeyboard(editText.getContext(), editText);
    }

    public boolean isSearchActive() {
        return ViewUtils.isVisible(searchView);
    }

    /**
     * The keyboard is hidden and focus dropped before the bar collapses. The collapse uses the
     * same icon-based origin as showSearchView.
     */
    public void hideSearchView() {
        InputUtils.hideKeyboard(editText.getContext());
        editText.clearFocus();
        View iv_toolbar_search_icon = rootView.findViewById(R.id.iv_toolbar_search_icon);
        if (iv_toolbar_search_icon == null) {
            ViewUtils.hideViews(searchView);
        } else {
            int[] searchCoordinates = ViewUtils.getViewCentre(iv_toolbar_search_icon);
            ViewUtils.hideWithCircularContractAnimation(searchCoordinates[0] + iv_toolbar_search_icon.getWidth() / 2, searchCoordinates[1], searchView);
        }
    }

    //region interfaces

    public interface OnSearchListener {
        void onCleared();

        void onClosed();

        void onSearch(String key);
    }

    //endregion
}
