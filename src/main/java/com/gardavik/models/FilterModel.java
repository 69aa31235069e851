/*
 * Holds list-filter state that is sent between Android components as a Parcelable and turned into
 * summary text for display. Callers never set fields directly: every setter is private and is
 * reached only through the nested builders, StoreBuilder for site, department and date filters and
 * Pnm.ServiceBuilder or Pnm.StateBuilder for the pnm fields. Each builder edits one FilterModel in
 * place and clears its changed flag when it starts, so changed later tells whether that editing
 * session altered any tracked value. getFilterNames and toString(project, module) read the same
 * fields and pick which to show from a project code and a module code.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

public class FilterModel extends AppRootModel {
    /**
     * Parcelable factory that Android uses to rebuild instances from a Parcel; createFromParcel
     * routes to the protected Parcel constructor, so the field read order there must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<FilterModel> CREATOR = new Parcelable.Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel source) {
            return new FilterModel(source);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    /**
     * Paging and search state; offset, pageNo, forMore and search are set through the builders but
     * never mark the filter as changed.
     */
    private int offset;
    private int pageNo;
    private boolean forMore;
    private String search;
    /**
     * Unlike the other paging fields, a different tab position does mark the filter as changed.
     */
    private int forTabPosition;

    /**
     * Store filter fields; ids and dates count as active only when greater than zero, and the name
     * fields are only text for display.
     */
    private int storeSiteId;
    private String storeSiteName;
    private int storeDepartmentId;
    private String storeDepartmentName;
    private long storeDateFrom;
    private long storeDateTo;
    private boolean storeOpen;

    /**
     * Pnm filter fields, edited through Pnm.ServiceBuilder and Pnm.StateBuilder; every id and name
     * pair except the plant flag marks the filter as changed when it gets a new value.
     */
    private boolean pnmPlant;
    private int pnmServiceRequestType;
    private String pnmServiceRequestTypeName;
    private int pnmServiceType;
    private String pnmServiceTypeName;
    private int pnmServiceState;
    private String pnmServiceStateName;
    private int pnmState;
    private String pnmStateName;
    private int pnmCategory;
    private String pnmCategoryName;

    /**
     * When false, getFilterNames returns "None" whatever the other fields hold.
     */
    private boolean applied;

    /**
     * Set to true by the setters whenever a tracked value differs, and reset to false by every
     * builder constructor, so it reflects only the current builder session.
     */
    private boolean changed;

    /**
     * Private so new instances come only from the builders or from a Parcel.
     */
    private FilterModel() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, starting with the base
     * class state through super(p); reordering, adding or removing a field on one side only would
     * shift every later read.
     */
    protected FilterModel(Parcel p) {
        super(p);
        // Booleans travel as one byte each, so any nonzero byte reads back as true.
        this.storeOpen = p.readByte() != 0;
        this.offset = p.readInt();
        this.pageNo = p.readInt();
        this.forMore = p.readByte() != 0;
        this.search = p.readString();
        this.forTabPosition = p.readInt();

        this.storeSiteId = p.readInt();
        this.storeSiteName = p.readString();
        this.storeDepartmentId = p.readInt();
        this.storeDepartmentName = p.readString();
        this.storeDateFrom = p.readLong();
        this.storeDateTo = p.readLong();

        this.pnmPlant = p.readByte() != 0;
        this.pnmServiceRequestType = p.readInt();
        this.pnmServiceRequestTypeName = p.readString();
        this.pnmServiceType = p.readInt();
        this.pnmServiceTypeName = p.readString();
        this.pnmServiceState = p.readInt();
        this.pnmServiceStateName = p.readString();
        this.pnmState = p.readInt();
        this.pnmStateName = p.readString();
        this.pnmCategory = p.readInt();
        this.pnmCategoryName = p.readString();

        this.applied = p.readByte() != 0;
        this.changed = p.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.storeOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.offset);
        dest.writeInt(this.pageNo);
        dest.writeByte(this.forMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.search);
        dest.writeInt(this.forTabPosition);

        dest.writeInt(this.storeSiteId);
        dest.writeString(this.storeSiteName);
        dest.writeInt(this.storeDepartmentId);
        dest.writeString(this.storeDepartmentName);
        dest.writeLong(this.storeDateFrom);
        dest.writeLong(this.storeDateTo);

        dest.writeByte(this.pnmPlant ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pnmServiceRequestType);
        dest.writeString(this.pnmServiceRequestTypeName);
        dest.writeInt(this.pnmServiceType);
        dest.writeString(this.pnmServiceTypeName);
        dest.writeInt(this.pnmServiceState);
        dest.writeString(this.pnmServiceStateName);
        dest.writeInt(this.pnmState);
        dest.writeString(this.pnmStateName);
        dest.writeInt(this.pnmCategory);
        dest.writeString(this.pnmCategoryName);

        dest.writeByte(this.applied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.changed ? (byte) 1 : (byte) 0);
    }

    public int getOffset() {
        return offset;
    }

    private void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageNo() {
        return pageNo;
    }

    private void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isForMore() {
        return forMore;
    }

    private void setForMore(boolean forMore) {
        this.forMore = forMore;
    }

    /**
     * Replaces a null search with an empty string and keeps it, so callers never get null back
     * from this getter.
     */
    public String getSearch() {
        if (search == null)
            search = "";
        return search;
    }

    private void setSearch(String search) {
        this.search = search;
    }

    public int getForTabPosition() {
        return forTabPosition;
    }

    /**
     * Compares before assigning so changed is raised only when the tab position actually moves.
     */
    private void setForTabPosition(int position) {
        if (forTabPosition != position)
            this.changed = true;
        forTabPosition = position;
    }

    public int getStoreSiteId() {
        return storeSiteId;
    }

    private void setStoreSiteId(int storeSiteId) {
        if (this.storeSiteId != storeSiteId)
            this.changed = true;
        this.storeSiteId = storeSiteId;
    }

    public String getStoreSiteName() {
        return storeSiteName;
    }

    /**
     * A null current name always counts as a change, even when the new name is also null;
     * otherwise a change is detected with equals.
     */
    private void setStoreSiteName(String siteName) {
        if (this.storeSiteName == null || !this.storeSiteName.equals(siteName))
            this.changed = true;
        this.storeSiteName = siteName;
    }

    public int getStoreDepartmentId() {
        return storeDepartmentId;
    }

    private void setStoreDepartmentId(int storeDepartmentId) {
        if (this.storeDepartmentId != storeDepartmentId)
            this.changed = true;
        this.storeDepartmentId = storeDepartmentId;
    }

    public String getStoreDepartmentName() {
        return storeDepartmentName;
    }

    private void setStoreDepartmentName(String departmentName) {
        if (this.storeDepartmentName == null || !this.storeDepartmentName.equals(departmentName))
            this.changed = true;
        this.storeDepartmentName = departmentName;
    }

    public long getStoreDateFrom() {
        return storeDateFrom;
    }

    /**
     * Dates are compared as raw long values, so any difference marks the filter as changed.
     */
    private void setStoreDateFrom(long dateFrom) {
        if (this.storeDateFrom != dateFrom)
            this.changed = true;
        storeDateFrom = dateFrom;
    }

    public long getStoreDateTo() {
        return storeDateTo;
    }

    private void setStoreDateTo(long dateTo) {
        if (this.storeDateTo != dateTo)
            this.changed = true;
        storeDateTo = dateTo;
    }

    public boolean isPnmPlant() {
        return pnmPlant;
    }

    /**
     * The plant flag is stored without touching changed, so toggling it alone leaves isChanged
     * false.
     */
    private void setPnmPlant(boolean plant) {
        this.pnmPlant = plant;
    }

    public int getPnmServiceRequestType() {
        return pnmServiceRequestType;
    }

    private void setPnmServiceRequestType(int serviceRequestType) {
        if (this.pnmServiceRequestType != serviceRequestType)
            this.changed = true;
        this.pnmServiceRequestType = serviceRequestType;
    }

    public String getPnmServiceRequestTypeName() {
        return pnmServiceRequestTypeName;
    }

    /**
     * Follows the same rule as the other name setters: a null stored name always raises changed.
     */
    private void setPnmServiceRequestTypeName(String serviceRequestTypeName) {
        if (this.pnmServiceRequestTypeName == null || !this.pnmServiceRequestTypeName.equals(serviceRequestTypeName))
            this.changed = true;
        this.pnmServiceRequestTypeName = serviceRequestTypeName;
    }

    public int getPnmServiceType() {
        return pnmServiceType;
    }

    private void setPnmServiceType(int serviceType) {
        if (this.pnmServiceType != serviceType)
            this.changed = true;
        this.pnmServiceType = serviceType;
    }

    public String getPnmServiceTypeName() {
        return pnmServiceTypeName;
    }

    private void setPnmServiceTypeName(String serviceTypeName) {
        if (this.pnmServiceTypeName == null || !this.pnmServiceTypeName.equals(serviceTypeName))
            this.changed = true;
        this.pnmServiceTypeName = serviceTypeName;
    }

    public int getPnmServiceState() {
        return pnmServiceState;
    }

    private void setPnmServiceState(int serviceState) {
        if (this.pnmServiceState != serviceState)
            this.changed = true;
        this.pnmServiceState = serviceState;
    }

    public String getPnmServiceStateName() {
        return pnmServiceStateName;
    }

    private void setPnmServiceStateName(String serviceStateName) {
        if (this.pnmServiceStateName == null || !this.pnmServiceStateName.equals(serviceStateName))
            this.changed = true;
        this.pnmServiceStateName = serviceStateName;
    }

    public int getPnmState() {
        return pnmState;
    }

    private void setPnmState(int state) {
        if (this.pnmState != state)
            this.changed = true;
        this.pnmState = state;
    }

    public String getPnmStateName() {
        return pnmStateName;
    }

    private void setPnmStateName(String stateName) {
        if (this.pnmStateName == null || !this.pnmStateName.equals(stateName))
            this.changed = true;
        this.pnmStateName = stateName;
    }

    public int getPnmCategory() {
        return pnmCategory;
    }

    private void setPnmCategory(int pnmCategory) {
        if (this.pnmCategory != pnmCategory)
            this.changed = true;
        this.pnmCategory = pnmCategory;
    }

    public String getPnmCategoryName() {
        return pnmCategoryName;
    }

    private void setPnmCategoryName(String pnmCategoryName) {
        if (this.pnmCategoryName == null || !this.pnmCategoryName.equals(pnmCategoryName))
            this.changed = true;
        this.pnmCategoryName = pnmCategoryName;
    }

    public boolean isApplied() {
        return applied;
    }

    /**
     * Raises changed on every call, even when the applied value stays the same.
     */
    private void setApplied(boolean applied) {
        this.changed = true;
        this.applied = applied;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Formats a date value as day, month and year through DateUtils; the store date summary in
     * getFilterNames uses it and catches whatever it throws.
     */
    public String getDateString(long date) throws Exception {
        return DateUtils.toLocalString(date, "dd/MM/yyyy");
    }

    /**
     * The search text counts as active only when StringUtils.isInvalid rejects it as invalid; the
     * raw field is read, not the getter.
     */
    private boolean isSearchFiltered() {
        return !StringUtils.isInvalid(search);
    }

    private boolean isStoreSiteFiltered() {
        return storeSiteId > 0;
    }

    private boolean isStoreDepartmentFiltered() {
        return storeDepartmentId > 0;
    }

    /**
     * Both ends must be positive for the date range to count as one filter; a single positive end
     * is handled separately in getFilterNames.
     */
    private boolean isStoreDateFiltered() {
        return storeDateFrom > 0 && storeDateTo > 0;
    }

    private boolean isPnmStateFiltered() {
        return pnmState > 0;
    }

    private boolean isPnmCategoryFiltered() {
        return pnmCategory > 0;
    }

    /**
     * Unlike the other pnm checks, the service request filter is judged by its name: it counts
     * when StringUtils accepts the name and the name is not the literal "None".
     */
    private boolean isPnmServiceRequestFiltered() {
        return !StringUtils.isInvalid(pnmServiceRequestTypeName) && !pnmServiceRequestTypeName.equals("None");
    }

    private boolean isPnmServiceTypeFiltered() {
        return pnmServiceType > 0;
    }

    private boolean isPnmServiceStateFiltered() {
        return pnmServiceState > 0;
    }

    /**
     * Builds a comma-separated list of the display names of the active filters; project 1 shows
     * store site, department and dates, project 2 shows the pnm state plus category and site for
     * module 14 or the request, type and service state for module 15. Any other project or module
     * adds nothing, so the result is "None".
     */
    public String getFilterNames(int project, int module) {
        StringBuilder names = new StringBuilder();
        // Nothing is listed unless the filter has been applied.
        if (applied) {
            if (project == 1) {
                if (isStoreSiteFiltered()) {
                    names.append(storeSiteName).append(", ");
                }
                if (isStoreDepartmentFiltered())
                    names.append(storeDepartmentName).append(", ");
                // Exceptions from date formatting are caught and dropped, so the names collected
                // before the failure are still returned.
                try {
                    // With both dates set this gives one range entry in the form dd/MM/yyyy -
                    // dd/MM/yyyy.
                    if (isStoreDateFiltered())
                        names.append(getDateString(storeDateFrom)).append(" - ").append(getDateString(storeDateTo)).append(", ");
                    else {
                        // With only one end set, the entry is prefixed with "From- " or "Upto- "
                        // instead of showing a range.
                        if (storeDateFrom > 0)
                            names.append("From- ").append(getDateString(storeDateFrom)).append(", ");
                        if (storeDateTo > 0)
                            names.append("Upto- ").append(getDateString(storeDateTo)).append(", ");
                    }
                } catch (Exception e) {
                }
            } else if (project == 2) {
                if (isPnmStateFiltered())
                    names.append(pnmStateName).append(", ");
                // Module 14 shows the site name and category; the site name is read from the store
                // fields even inside project 2.
                if (module == 14) {
                    if (isStoreSiteFiltered())
                        names.append(storeSiteName).append(", ");
                    if (isPnmCategoryFiltered())
                        names.append(pnmCategoryName).append(", ");
                } else if (module == 15) {
                    // Module 15 shows the service request, service type and service state names.
                    if (isPnmServiceRequestFiltered())
                        names.append(pnmServiceRequestTypeName).append(", ");
                    if (isPnmServiceTypeFiltered())
                        names.append(pnmServiceTypeName).append(", ");
                    if (isPnmServiceStateFiltered())
                        names.append(pnmServiceStateName).append(", ");
                }
            }
        }
        // Every entry ends with ", ", so removing the last two characters leaves a clean list; for
        // example a site named North and a department named Stores build "North, Stores, " and
        // return "North, Stores".
        if (names.length() > 0) {
            // drop the trailing ", "
            names.trimToSize();
            names.deleteCharAt(names.length() - 1);
            names.deleteCharAt(names.length() - 1);
            return names.toString();
        }
        // Returned when the filter is not applied or no active filter matched the project and
        // module.
        return "None";
    }

    /**
     * Picks a debug description by project and module: project 1 uses the store description from
     * toString(), and project 2 with module 14 or 15 lists the pnm fields that StateBuilder or
     * ServiceBuilder copy, followed by whether the filter changed.
     */
    public String toString(int project, int module) {
        if (project == 1) {
            return toString();
        } else if (project == 2) {
            if (module == 14) {
                // Module 14 lists the pnm state and category names, the same pair
                // StateBuilder.updateTo copies.
                return String.format("State: %s; Category: %s; %s",
                        pnmStateName,
                        pnmCategoryName,
                        !changed ? "Same Filter" : "Filter Changed");
            } else if (module == 15) {
                // Module 15 lists the request, service type and service state names, with the pnm
                // state shown as E-State.
                return String.format("Request: %s; Type: %s; S-State: %s; E-State: %s; %s",
                        pnmServiceRequestTypeName,
                        pnmServiceTypeName,
                        pnmServiceStateName,
                        pnmStateName,
                        !changed ? "Same Filter" : "Filter Changed");
            }
        }
        // Fallback text for any project or module pair not handled above.
        return "Filter - Couldn't find anything...";
    }

    @Override
    public String toString() {
        // Store description; the end date is printed before the start date, and both appear as raw
        // long values rather than formatted dates.
        return String.format("Site: %s; Dept: %s, To: %s, From: %s; %s",
                storeSiteName, storeDepartmentName, storeDateTo, storeDateFrom, changed ? "Filter Changed" : "Same Filter");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Edits the store fields of a single FilterModel in place through its private setters; build
     * returns that same instance rather than a copy.
     */
    public static final class StoreBuilder {
        private FilterModel filterModel;

        public StoreBuilder() {
            this(null);
        }

        /**
         * Wraps an existing filter so later calls change it directly; passing null starts from a
         * new empty filter instead.
         */
        public static StoreBuilder from(FilterModel filterModel) {
            return new StoreBuilder(filterModel);
        }

        /**
         * Resets changed to false so that only edits made through this builder count as changes.
         */
        private StoreBuilder(FilterModel filterModel) {
            if (filterModel == null)
                filterModel = new FilterModel();
            this.filterModel = filterModel;
            this.filterModel.changed = false;
        }

        public StoreBuilder setSiteId(int siteId) {
            this.filterModel.setStoreSiteId(siteId);
            return this;
        }

        public StoreBuilder setSiteName(String siteName) {
            this.filterModel.setStoreSiteName(siteName);
            return this;
        }

        public StoreBuilder setDepartmentId(int departmentId) {
            this.filterModel.setStoreDepartmentId(departmentId);
            return this;
        }

        public StoreBuilder setDepartmentName(String departmentName) {
            this.filterModel.setStoreDepartmentName(departmentName);
            return this;
        }

        public StoreBuilder setDateFrom(long dateFrom) {
            this.filterModel.setStoreDateFrom(dateFrom);
            return this;
        }

        public StoreBuilder setDateTo(long dateTo) {
            this.filterModel.setStoreDateTo(dateTo);
            return this;
        }

        public StoreBuilder setForTabPosition(int position) {
            this.filterModel.setForTabPosition(position);
            return this;
        }

        public StoreBuilder setOffset(int offset) {
            this.filterModel.setOffset(offset);
            return this;
        }

        public StoreBuilder setForMore(boolean forMore) {
            this.filterModel.setForMore(forMore);
            return this;
        }

        public StoreBuilder setSearch(String search) {
            this.filterModel.setSearch(search);
            return this;
        }

        /**
         * Setting applied to false also clears the store site, department and dates by copying
         * them from a fresh, empty filter; a true value leaves the current store fields as they
         * are.
         */
        public StoreBuilder setApplied(boolean applied) {
            this.filterModel.setApplied(applied);
            if (!applied)
                updateTo(new StoreBuilder().build());
            return this;
        }

        /**
         * Copies only the six store site, department and date fields from the given filter, each
         * through a setter that raises changed when the value differs; paging, search and pnm
         * fields are left untouched.
         */
        public StoreBuilder updateTo(FilterModel filterModel) {
            return setSiteId(filterModel.getStoreSiteId())
                    .setSiteName(filterModel.getStoreSiteName())
                    .setDepartmentId(filterModel.getStoreDepartmentId())
                    .setDepartmentName(filterModel.getStoreDepartmentName())
                    .setDateFrom(filterModel.getStoreDateFrom())
                    .setDateTo(filterModel.getStoreDateTo());
        }

        /**
         * Puts in the site and department ids returned by AppUtils, resets offset to zero and
         * search to empty, then returns the edited filter; the site and department names are not
         * filled in.
         */
        public FilterModel buildDefault() {
            setSiteId(AppUtils.mySiteId());
            setDepartmentId(AppUtils.myDepartmentId());
            setOffset(0);
            setSearch("");

            return filterModel;
        }

        public FilterModel build() {
            return filterModel;
        }
    }

    /**
     * Holder for the pnm builders; its private constructor keeps it from being created.
     */
    public static final class Pnm {
        private Pnm() {}

        /**
         * Edits the pnm service fields of one FilterModel in place, with the same in-place and
         * changed-reset behaviour as StoreBuilder.
         */
        public static final class ServiceBuilder {
            private FilterModel filterModel;

            public ServiceBuilder() {
                this(null);
            }

            public static ServiceBuilder from(FilterModel filterModel) {
                return new ServiceBuilder(filterModel);
            }

            /**
             * A null filter is replaced by a new empty one, and changed is reset so only this
             * builder's edits count.
             */
            private ServiceBuilder(FilterModel filterModel) {
                if (filterModel == null)
                    filterModel = new FilterModel();
                this.filterModel = filterModel;
                this.filterModel.changed = false;
            }

            public ServiceBuilder setPnmPlant(boolean pnmPlant) {
                this.filterModel.setPnmPlant(pnmPlant);
                return this;
            }

            public ServiceBuilder setPnmServiceRequestType(int pnmServiceRequestType) {
                this.filterModel.setPnmServiceRequestType(pnmServiceRequestType);
                return this;
            }

            public ServiceBuilder setPnmServiceRequestTypeName(String pnmServiceRequestTypeName) {
                this.filterModel.setPnmServiceRequestTypeName(pnmServiceRequestTypeName);
                return this;
            }

            public ServiceBuilder setPnmServiceType(int pnmServiceType) {
                this.filterModel.setPnmServiceType(pnmServiceType);
                return this;
            }

            public ServiceBuilder setPnmServiceTypeName(String pnmServiceTypeName) {
                this.filterModel.setPnmServiceTypeName(pnmServiceTypeName);
                return this;
            }

            public ServiceBuilder setPnmServiceState(int pnmServiceState) {
                this.filterModel.setPnmServiceState(pnmServiceState);
                return this;
            }

            public ServiceBuilder setPnmServiceStateName(String pnmServiceStateName) {
                this.filterModel.setPnmServiceStateName(pnmServiceStateName);
                return this;
            }

            public ServiceBuilder setPnmState(int pnmState) {
                this.filterModel.setPnmState(pnmState);
                return this;
            }

            public ServiceBuilder setPnmStateName(String pnmStateName) {
                this.filterModel.setPnmStateName(pnmStateName);
                return this;
            }

            public ServiceBuilder setPageNo(int pageNo) {
                this.filterModel.setPageNo(pageNo);
                return this;
            }

            public ServiceBuilder setForMore(boolean forMore) {
                this.filterModel.setForMore(forMore);
                return this;
            }

            public ServiceBuilder setSearch(String search) {
                this.filterModel.setSearch(search);
                return this;
            }

            /**
             * Setting applied to false also resets the service request, service type, service
             * state and pnm state ids and names to the values of an empty filter.
             */
            public ServiceBuilder setApplied(boolean applied) {
                this.filterModel.setApplied(applied);
                if (!applied)
                    updateTo(new ServiceBuilder().build());
                return this;
            }

            /**
             * Copies the service request, service type, service state and pnm state ids and names;
             * the plant flag and category are not part of this copy.
             */
            public ServiceBuilder updateTo(FilterModel filterModel) {
                return setPnmServiceRequestType(filterModel.getPnmServiceRequestType())
                        .setPnmServiceRequestTypeName(filterModel.getPnmServiceRequestTypeName())
                        .setPnmServiceType(filterModel.getPnmServiceType())
                        .setPnmServiceTypeName(filterModel.getPnmServiceTypeName())
                        .setPnmServiceState(filterModel.getPnmServiceState())
                        .setPnmServiceStateName(filterModel.getPnmServiceStateName())
                        .setPnmState(filterModel.getPnmState())
                        .setPnmStateName(filterModel.getPnmStateName());
            }

            public FilterModel build() {
                return filterModel;
            }

        }

        /**
         * Edits the pnm state and category fields of one FilterModel in place, following the same
         * pattern as the other builders.
         */
        public static final class StateBuilder {
            private FilterModel filterModel;

            public StateBuilder() {
                this(null);
            }

            public static StateBuilder from(FilterModel filterModel) {
                return new StateBuilder(filterModel);
            }

            /**
             * Starts from a new filter when given null and clears changed before any edits are
             * made.
             */
            private StateBuilder(FilterModel filterModel) {
                if (filterModel == null)
                    filterModel = new FilterModel();
                this.filterModel = filterModel;
                this.filterModel.changed = false;
            }

            public StateBuilder setPnmPlant(boolean pnmPlant) {
                this.filterModel.setPnmPlant(pnmPlant);
                return this;
            }

            public StateBuilder setPnmState(int pnmState) {
                this.filterModel.setPnmState(pnmState);
                return this;
            }

            public StateBuilder setPnmStateName(String pnmStateName) {
                this.filterModel.setPnmStateName(pnmStateName);
                return this;
            }

            public StateBuilder setPnmCategory(int pnmCategory) {
                this.filterModel.setPnmCategory(pnmCategory);
                return this;
            }

            public StateBuilder setPnmCategoryName(String pnmCategoryName) {
                this.filterModel.setPnmCategoryName(pnmCategoryName);
                return this;
            }

            public StateBuilder setOffset(int offset) {
                this.filterModel.setOffset(offset);
                return this;
            }

            public StateBuilder setPageNo(int pageNo) {
                this.filterModel.setPageNo(pageNo);
                return this;
            }

            public StateBuilder setForMore(boolean forMore) {
                this.filterModel.setForMore(forMore);
                return this;
            }

            public StateBuilder setSearch(String search) {
                this.filterModel.setSearch(search);
                return this;
            }

            /**
             * Setting applied to false also resets the pnm state and category ids and names to the
             * values of an empty filter.
             */
            public StateBuilder setApplied(boolean applied) {
                this.filterModel.setApplied(applied);
                if (!applied)
                    updateTo(new StateBuilder().build());
                return this;
            }

            /**
             * Copies only the pnm state and category ids and names, which are the fields toString
             * shows for module 14.
             */
            public StateBuilder updateTo(FilterModel filterModel) {
                return setPnmState(filterModel.getPnmState())
                        .setPnmStateName(filterModel.getPnmStateName())
                        .setPnmCategory(filterModel.getPnmCategory())
                        .setPnmCategoryName(filterModel.getPnmCategoryName());
            }

            /**
             * Returns the same instance the builder has been editing, so earlier references to it
             * see every change.
             */
            public FilterModel build() {
                return filterModel;
            }
        }

    }

}
