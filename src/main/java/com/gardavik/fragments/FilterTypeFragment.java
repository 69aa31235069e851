/*
 * Shows a column of filter-type tabs, picked by the project and module held in a FilterViewModel
 * shared with the host activity, and records which tab is active. onCreate gets the shared view
 * model, which every later method reads. initialiseListener attaches click handlers only to the
 * tabs of the current project and module. setData hides every tab and then reveals those named by
 * the view model's option codes; the first time a tab is revealed, it also simulates a click on
 * it. onClick highlights the tapped tab through setSelection and stores a selection-type code in
 * the view model. The fields lastSelectedResId and initialisedValueFrag keep state between these
 * calls.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.FilterViewModel;

public class FilterTypeFragment extends BaseFragment {

    public static final String TAG = "com.gardavik.fragments.FilterTypeFragment";
    /**
     * Scoped to the host activity, so the project, module, option codes and selection type are
     * held in the instance that the activity's other fragments get from the same provider.
     */
    private FilterViewModel filterViewModel;
    /**
     * Holds -1 while no tab has been highlighted yet, and setSelection skips the colour reset
     * while it does.
     */
    private int lastSelectedResId = -1;
    /**
     * Allows the automatic first click to fire at most once per fragment instance, so a repeated
     * setData call does not move the selection away from the user's choice.
     */
    private boolean initialisedValueFrag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the activity as the owner gives the activity-wide instance rather than one
        // private to this fragment.
        filterViewModel = ViewModelProviders.of(getActivity()).get(FilterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_filter_types, container, false);
    }


    @Override
    public void initUi(View view) {
    }

    @Override
    public void initialiseListener(View view) {
        // Projects other than STORE and PNM, and PNM modules other than the two checked here, get
        // no listeners, so tapping their tabs does nothing.
        if (filterViewModel.getProject() == App.Project.STORE) {
            view.findViewById(R.id.tv_site).setOnClickListener(this);
            view.findViewById(R.id.tv_department).setOnClickListener(this);
            view.findViewById(R.id.tv_from).setOnClickListener(this);
            view.findViewById(R.id.tv_to).setOnClickListener(this);
        } else if (filterViewModel.getProject() == App.Project.PNM) {
            if (filterViewModel.getModuleId() == App.Module.PNM_SERVICES) {
                view.findViewById(R.id.tv_service_request).setOnClickListener(this);
                view.findViewById(R.id.tv_service_type).setOnClickListener(this);
                view.findViewById(R.id.tv_service_state).setOnClickListener(this);
                view.findViewById(R.id.tv_pnm_state).setOnClickListener(this);
            } else if (filterViewModel.getModuleId() == App.Module.PNM_STATES) {
                view.findViewById(R.id.tv_site).setOnClickListener(this);
                view.findViewById(R.id.tv_pnm_state).setOnClickListener(this);
                view.findViewById(R.id.tv_pnm_category).setOnClickListener(this);
            }
        }

    }

    @Override
    public void setData(View view) {
        // Codes are read in array order, and the first one that matches decides which tab is
        // clicked automatically.
        int[] options = filterViewModel.getShowOptions();
        // Every tab starts hidden, so only the tabs that the option codes name end up visible,
        // whatever the layout or an earlier call had shown.
        ViewUtils.hideViews(view.findViewById(R.id.tv_site), view.findViewById(R.id.tv_department)
                , view.findViewById(R.id.tv_from), view.findViewById(R.id.tv_to), view.findViewById(R.id.tv_service_request)
                , view.findViewById(R.id.tv_service_type), view.findViewById(R.id.tv_service_state), view.findViewById(R.id.tv_pnm_state)
                , view.findViewById(R.id.tv_pnm_category));
        if (filterViewModel.getProject() == App.Project.STORE) {
            setUpStoreFilters(view, options);
        } else if (filterViewModel.getProject() == App.Project.PNM) {
            if (filterViewModel.getModuleId() == App.Module.PNM_SERVICES) {
                setUpPnmServiceFilters(view, options);
            } else if (filterViewModel.getModuleId() == App.Module.PNM_STATES) {
                setUpPnmStateFilters(view, options);
            }
        }
    }

    private void setUpStoreFilters(View view, int[] options) {
        // Codes that match no branch are skipped, and an empty array leaves all tabs hidden and
        // none selected. For example, options {2819, 2817} shows tv_from and tv_site and clicks
        // tv_from, because it comes first.
        for (int option : options) {
            if (option == 2816) {
                // Show-all option: every store filter is visible, nothing else to check
                ViewUtils.showViews(view.findViewById(R.id.tv_site), view.findViewById(R.id.tv_department)
                        , view.findViewById(R.id.tv_from), view.findViewById(R.id.tv_to));
                // The flag is set before onClick runs, so any later matching code in this loop or
                // a later setData call only reveals its tab.
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_site));
                }
                // Codes after 2816 in the array are not examined.
                break;
            } else if (option == 2817) {
                ViewUtils.showViews(view.findViewById(R.id.tv_site));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_site));
                }
            } else if (option == 2818) {
                ViewUtils.showViews(view.findViewById(R.id.tv_department));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_department));
                }
            } else if (option == 2819) {
                ViewUtils.showViews(view.findViewById(R.id.tv_from));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_from));
                }
            } else if (option == 2820) {
                ViewUtils.showViews(view.findViewById(R.id.tv_to));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_to));
                }
            }
        }
    }

    private void setUpPnmServiceFilters(View view, int[] options) {
        for (int option : options) {
            // Unlike 2816 in the store filters, this branch does not leave the loop. Later codes
            // still run their branches, but their tabs are already visible and the flag is already
            // set.
            if (option == 2832) {
                ViewUtils.showViews(view.findViewById(R.id.tv_service_request), view.findViewById(R.id.tv_service_type)
                        , view.findViewById(R.id.tv_service_state), view.findViewById(R.id.tv_pnm_state));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_service_request));
                }
            } else if (option == 2835) {
                ViewUtils.showViews(view.findViewById(R.id.tv_service_request));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_service_request));
                }
            } else if (option == 2833) {
                ViewUtils.showViews(view.findViewById(R.id.tv_service_type));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_service_type));
                }
            } else if (option == 2834) {
                ViewUtils.showViews(view.findViewById(R.id.tv_service_state));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_service_state));
                }
            } else if (option == 2849) {
                ViewUtils.showViews(view.findViewById(R.id.tv_pnm_state));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_pnm_state));
                }
            }
        }
    }

    private void setUpPnmStateFilters(View view, int[] options) {
        for (int option : options) {
            // Reveals all three tabs of this module and clicks tv_site first. The loop continues
            // for any codes that follow.
            if (option == 2848) {
                ViewUtils.showViews(view.findViewById(R.id.tv_site), view.findViewById(R.id.tv_pnm_state)
                        , view.findViewById(R.id.tv_pnm_category));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_site));
                }
            } else if (option == 2817) {
                ViewUtils.showViews(view.findViewById(R.id.tv_site));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_site));
                }
            } else if (option == 2849) {
                ViewUtils.showViews(view.findViewById(R.id.tv_pnm_state));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_pnm_state));
                }
            } else if (option == 2850) {
                ViewUtils.showViews(view.findViewById(R.id.tv_pnm_category));
                if (!initialisedValueFrag) {
                    initialisedValueFrag = true;
                    onClick(view.findViewById(R.id.tv_pnm_category));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Serves both user taps and the clicks that setData simulates. A view whose id matches no
        // case changes nothing.
        switch (view.getId()) {
            case R.id.tv_site:
                setSelection(R.id.tv_site);
                filterViewModel.setSelectionType(2560);
                // Must follow setSelection, which reads the old value to restore the previous tab.
                // In the reverse order, the new tab would be reset and then highlighted, and the
                // previous tab would stay highlighted.
                lastSelectedResId = R.id.tv_site;
                break;
            case R.id.tv_department:
                setSelection(R.id.tv_department);
                filterViewModel.setSelectionType(2561);
                lastSelectedResId = R.id.tv_department;
                break;
            case R.id.tv_from:
                setSelection(R.id.tv_from);
                filterViewModel.setSelectionType(2562);
                lastSelectedResId = R.id.tv_from;
                break;
            case R.id.tv_to:
                setSelection(R.id.tv_to);
                filterViewModel.setSelectionType(2563);
                lastSelectedResId = R.id.tv_to;
                break;
            case R.id.tv_service_request:
                setSelection(R.id.tv_service_request);
                // The selection-type code depends only on the tapped tab, not on the project or
                // module, so each tab always sends the same code to the view model.
                filterViewModel.setSelectionType(2578);
                lastSelectedResId = R.id.tv_service_request;
                break;
            case R.id.tv_service_type:
                setSelection(R.id.tv_service_type);
                filterViewModel.setSelectionType(2576);
                lastSelectedResId = R.id.tv_service_type;
                break;
            case R.id.tv_service_state:
                setSelection(R.id.tv_service_state);
                filterViewModel.setSelectionType(2577);
                lastSelectedResId = R.id.tv_service_state;
                break;
            case R.id.tv_pnm_state:
                setSelection(R.id.tv_pnm_state);
                // tv_pnm_state sends 2592 from both PNM modules.
                filterViewModel.setSelectionType(2592);
                lastSelectedResId = R.id.tv_pnm_state;
                break;
            case R.id.tv_pnm_category:
                setSelection(R.id.tv_pnm_category);
                filterViewModel.setSelectionType(2593);
                lastSelectedResId = R.id.tv_pnm_category;
                break;
        }
    }

    // Resets the previously selected tab's colours and highlights the given one
    private void setSelection(int resId) {
        if (lastSelectedResId != -1) {
            // Finds the tab through the fragment's root view, so it expects getView() to return
            // the inflated layout when it is called.
            TextView tv = ((TextView) getView().findViewById(lastSelectedResId));
            tv.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
            tv.setTextColor(getResources().getColor(R.color.colorBlack));
        }
        // If resId is the tab that is already selected, it is reset and then highlighted again, so
        // it ends up highlighted.
        TextView tv = ((TextView) getView().findViewById(resId));
        tv.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }
}
