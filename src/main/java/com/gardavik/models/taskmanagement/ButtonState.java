/*
 * Carries one button's id, label and color code as a Parcelable value. writeToParcel writes the
 * three fields as int, string, string, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonState implements Parcelable{
    private int buttonId;

    private String buttonName;

    /**
     * The color code is stored as text and is not parsed or checked here.
     */
    private String colorCode;

    public ButtonState() {
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(buttonId);
        dest.writeString(buttonName);
        dest.writeString(colorCode);
    }

    public static final Parcelable.Creator<ButtonState> CREATOR=new Parcelable.Creator<ButtonState>() {
        @Override
        public ButtonState createFromParcel(Parcel in) {
            return new ButtonState(in);
        }

        @Override
        public ButtonState[] newArray(int size) {
            return new ButtonState[size];
        }
    };

    /**
     * These reads must stay in the write order, because swapping them would put the label into the
     * wrong field.
     */
    protected ButtonState(Parcel in){
        buttonId=in.readInt();
        buttonName=in.readString();
        colorCode=in.readString();
    }
}
