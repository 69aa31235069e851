/*
 * Holds a flat record of identifiers, names, flags, long-valued dates, costs and readings, and
 * makes it Parcelable so it can be passed between Android components. Instances come from the
 * no-argument constructor, which sets a view holder type, or from CREATOR, which rebuilds them
 * from a Parcel filled by writeToParcel. Those two paths must read and write the same fields in
 * the same order, always after the superclass part. Apart from the chaining showExtra method and
 * toString, the members are plain getters and setters with no checks.
 */
package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppSelectionModel;

/**
 * Extends AppSelectionModel, whose state is written and read first through the super calls in
 * writeToParcel and the Parcel constructor, ahead of every field declared here.
 */
public class PnmModel extends AppSelectionModel {
    /**
     * Booleans in this class, including plant, travel through the Parcel as one byte each, not as
     * a boolean type.
     */
    private boolean plant;
    private String name;
    private String assetCode;
    private String regNo;
    private boolean active;
    /**
     * Both GPS values are long and are sent with writeLong and readLong, so changing either type
     * means changing both the write and the read side.
     */
    private long gpsId;
    private long gpsDeviceId;
    /**
     * Ids and their display names are kept as separate fields, and nothing in this class keeps a
     * pair such as manufactureId and manufactureName in step.
     */
    private int manufactureId;
    private String manufactureName;
    private int categoryId;
    private String categoryName;
    private int modelId;
    private String modelName;
    private String chassisNo;
    private String serialNo;
    private String engineNo;
    /**
     * Capacity is stored as a String, like expectedMileage, so no parsing or arithmetic happens
     * here and any text, or null, is accepted.
     */
    private String capacity;
    private boolean multiUnit;
    private boolean multiFuel;
    private int fuelTypeId;
    private String fuelTypeName;
    private String expectedMileage;
    private int outputUnitId;
    private String outputUnitName;
    private String outputUnitDes;
    private String outputUnitTypeName;
    private int stateId;
    private String stateName;
    /**
     * The state colour is stored exactly as set and is never parsed or checked in this class.
     */
    private String stateColor;
    private boolean own;
    private String owner;
    /**
     * Dates here are raw long values that are never converted or validated, so their unit is
     * whatever callers store.
     */
    private long boardingDate;
    private long purchaseDate;
    private double purchaseCost;
    private long lastServiceDate;
    private int siteId;
    private String siteName;
    private int chainageFromId;
    private String chainageFromName;
    private int chainageToId;
    private String chainageToName;
    private long createdOn;
    private long modifiedOn;
    /**
     * No rule ties the three readings together, for example that totalReading is at least
     * currentReading, and negative values pass through unchanged.
     */
    private double currentReading;
    private double lastReading;
    private double totalReading;
    private double expectedProduction;
    private double totalProduction;

    /**
     * A display flag rather than record data, yet it is parcelled like the other fields, so its
     * value survives a round trip through a Parcel.
     */
    private boolean showExtra;

    public PnmModel() {
        // Only this constructor sets the view holder type; the Parcel constructor leaves it to
        // whatever super(in) restores.
        setViewHolderType(114);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because Parcel values carry no
     * names. Swapping two reads of the same type silently mixes values, and a mismatch in type
     * shifts every later field.
     */
    protected PnmModel(Parcel in) {
        // The superclass data sits at the start of the Parcel, so it has to be consumed before any
        // field of this class.
        super(in);
        // Any nonzero byte becomes true, so only a written 0 gives false.
        plant = in.readByte() != 0;
        // readString gives back null when null was written, so every String field may be null
        // after unparcelling.
        name = in.readString();
        assetCode = in.readString();
        regNo = in.readString();
        active = in.readByte() != 0;
        gpsId = in.readLong();
        gpsDeviceId = in.readLong();
        manufactureId = in.readInt();
        manufactureName = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        modelId = in.readInt();
        modelName = in.readString();
        chassisNo = in.readString();
        serialNo = in.readString();
        engineNo = in.readString();
        capacity = in.readString();
        multiUnit = in.readByte() != 0;
        multiFuel = in.readByte() != 0;
        fuelTypeId = in.readInt();
        fuelTypeName = in.readString();
        expectedMileage = in.readString();
        outputUnitId = in.readInt();
        outputUnitName = in.readString();
        outputUnitDes = in.readString();
        outputUnitTypeName = in.readString();
        stateId = in.readInt();
        stateName = in.readString();
        stateColor = in.readString();
        own = in.readByte() != 0;
        owner = in.readString();
        boardingDate = in.readLong();
        purchaseDate = in.readLong();
        purchaseCost = in.readDouble();
        lastServiceDate = in.readLong();
        siteId = in.readInt();
        siteName = in.readString();
        chainageFromId = in.readInt();
        chainageFromName = in.readString();
        chainageToId = in.readInt();
        chainageToName = in.readString();
        createdOn = in.readLong();
        modifiedOn = in.readLong();
        currentReading = in.readDouble();
        lastReading = in.readDouble();
        totalReading = in.readDouble();
        expectedProduction = in.readDouble();
        totalProduction = in.readDouble();
        // Read last because writeToParcel writes it last; a new field must go at the same position
        // in both methods.
        showExtra = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass part first, matching super(in) at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        // Each boolean is written as byte 1 for true and 0 for false, the pair the Parcel
        // constructor decodes.
        dest.writeByte((byte) (plant ? 1 : 0));
        dest.writeString(name);
        dest.writeString(assetCode);
        dest.writeString(regNo);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeLong(gpsId);
        dest.writeLong(gpsDeviceId);
        dest.writeInt(manufactureId);
        dest.writeString(manufactureName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(modelId);
        dest.writeString(modelName);
        dest.writeString(chassisNo);
        dest.writeString(serialNo);
        dest.writeString(engineNo);
        dest.writeString(capacity);
        dest.writeByte((byte) (multiUnit ? 1 : 0));
        dest.writeByte((byte) (multiFuel ? 1 : 0));
        dest.writeInt(fuelTypeId);
        dest.writeString(fuelTypeName);
        dest.writeString(expectedMileage);
        dest.writeInt(outputUnitId);
        dest.writeString(outputUnitName);
        dest.writeString(outputUnitDes);
        dest.writeString(outputUnitTypeName);
        dest.writeInt(stateId);
        dest.writeString(stateName);
        dest.writeString(stateColor);
        dest.writeByte((byte) (own ? 1 : 0));
        dest.writeString(owner);
        dest.writeLong(boardingDate);
        dest.writeLong(purchaseDate);
        dest.writeDouble(purchaseCost);
        dest.writeLong(lastServiceDate);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeInt(chainageFromId);
        dest.writeString(chainageFromName);
        dest.writeInt(chainageToId);
        dest.writeString(chainageToName);
        dest.writeLong(createdOn);
        dest.writeLong(modifiedOn);
        dest.writeDouble(currentReading);
        dest.writeDouble(lastReading);
        dest.writeDouble(totalReading);
        dest.writeDouble(expectedProduction);
        dest.writeDouble(totalProduction);
        // Final value in the Parcel, which must stay in line with the final read in the Parcel
        // constructor.
        dest.writeByte((byte) (showExtra ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the Parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so
     * renaming it or making it non-static breaks unparcelling.
     */
    public static final Parcelable.Creator<PnmModel> CREATOR = new Parcelable.Creator<PnmModel>() {
        @Override
        public PnmModel createFromParcel(Parcel in) {
            return new PnmModel(in);
        }

        @Override
        public PnmModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Android fills it.
            return new PnmModel[size];
        }
    };

    public boolean isPlant() {
        return plant;
    }

    public void setPlant(boolean plant) {
        this.plant = plant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getGpsId() {
        return gpsId;
    }

    public void setGpsId(long gpsId) {
        this.gpsId = gpsId;
    }

    public long getGpsDeviceId() {
        return gpsDeviceId;
    }

    public void setGpsDeviceId(long gpsDeviceId) {
        this.gpsDeviceId = gpsDeviceId;
    }

    public int getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public boolean isMultiUnit() {
        return multiUnit;
    }

    public void setMultiUnit(boolean multiUnit) {
        this.multiUnit = multiUnit;
    }

    public boolean isMultiFuel() {
        return multiFuel;
    }

    public void setMultiFuel(boolean multiFuel) {
        this.multiFuel = multiFuel;
    }

    public int getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(int fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public void setFuelTypeName(String fuelTypeName) {
        this.fuelTypeName = fuelTypeName;
    }

    public String getExpectedMileage() {
        return expectedMileage;
    }

    public void setExpectedMileage(String expectedMileage) {
        this.expectedMileage = expectedMileage;
    }

    public int getOutputUnitId() {
        return outputUnitId;
    }

    public void setOutputUnitId(int outputUnitId) {
        this.outputUnitId = outputUnitId;
    }

    public String getOutputUnitName() {
        return outputUnitName;
    }

    public void setOutputUnitName(String outputUnitName) {
        this.outputUnitName = outputUnitName;
    }

    public String getOutputUnitDes() {
        return outputUnitDes;
    }

    public void setOutputUnitDes(String outputUnitDes) {
        this.outputUnitDes = outputUnitDes;
    }

    public String getOutputUnitTypeName() {
        return outputUnitTypeName;
    }

    public void setOutputUnitTypeName(String outputUnitTypeName) {
        this.outputUnitTypeName = outputUnitTypeName;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getBoardingDate() {
        return boardingDate;
    }

    public void setBoardingDate(long boardingDate) {
        this.boardingDate = boardingDate;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public double getPurchaseCost() {
        return purchaseCost;
    }

    public void setPurchaseCost(double purchaseCost) {
        this.purchaseCost = purchaseCost;
    }

    public long getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(long lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getChainageFromId() {
        return chainageFromId;
    }

    public void setChainageFromId(int chainageFromId) {
        this.chainageFromId = chainageFromId;
    }

    public String getChainageFromName() {
        return chainageFromName;
    }

    public void setChainageFromName(String chainageFromName) {
        this.chainageFromName = chainageFromName;
    }

    public int getChainageToId() {
        return chainageToId;
    }

    public void setChainageToId(int chainageToId) {
        this.chainageToId = chainageToId;
    }

    public String getChainageToName() {
        return chainageToName;
    }

    public void setChainageToName(String chainageToName) {
        this.chainageToName = chainageToName;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(long modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public double getCurrentReading() {
        return currentReading;
    }

    public void setCurrentReading(double currentReading) {
        this.currentReading = currentReading;
    }

    public double getLastReading() {
        return lastReading;
    }

    public void setLastReading(double lastReading) {
        this.lastReading = lastReading;
    }

    public double getTotalReading() {
        return totalReading;
    }

    public void setTotalReading(double totalReading) {
        this.totalReading = totalReading;
    }

    public double getExpectedProduction() {
        return expectedProduction;
    }

    public void setExpectedProduction(double expectedProduction) {
        this.expectedProduction = expectedProduction;
    }

    public double getTotalProduction() {
        return totalProduction;
    }

    public void setTotalProduction(double totalProduction) {
        this.totalProduction = totalProduction;
    }

    /**
     * Read side of the display flag; it has no getter named in the usual isX form.
     */
    public boolean shouldShowExtra() {
        return showExtra;
    }

    /**
     * Returns this so the flag can be set inside an expression, for example model.showExtra(true)
     * passed straight to a list.
     */
    public PnmModel showExtra(boolean showExtra) {
        this.showExtra = showExtra;
        return this;
    }

    @Override
    public String toString() {
        // Joins name and categoryName with no space between them: name "Roller 2" and category
        // "Compaction" give "Roller 2(Compaction)", and a null field prints as "null".
        return String.format("%s(%s)", name, categoryName);
    }
}
