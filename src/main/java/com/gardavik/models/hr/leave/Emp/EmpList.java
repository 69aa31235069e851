package com.gardavik.models.hr.leave.Emp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One employee of the user's team list (attendance/get/team/employee/list), read by Gson;
 * shown as name(code)-desc and chosen to apply a leave or regularisation for.
 */
public class EmpList implements Parcelable {

    private int id;
    private String name;
    private String code;
    private String desc;

    public EmpList() {
    }

    protected EmpList(Parcel in) {
        id = in.readInt();
        name = in.readString();
        code = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmpList> CREATOR = new Creator<EmpList>() {
        @Override
        public EmpList createFromParcel(Parcel in) {
            return new EmpList(in);
        }

        @Override
        public EmpList[] newArray(int size) {
            return new EmpList[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
