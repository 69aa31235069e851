package com.gardavik.models.loan;

/**
 * A workflow action offered on a loan or advance: the state id it moves to, its label and colour.
 */
public class InitialButtonStateModel {
    private String id;
    private String buttonText;
    private String rgbColorCode;

    public InitialButtonStateModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getRgbColorCode() {
        return rgbColorCode;
    }

    public void setRgbColorCode(String rgbColorCode) {
        this.rgbColorCode = rgbColorCode;
    }
}
