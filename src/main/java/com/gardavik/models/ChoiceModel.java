package com.gardavik.models;

/**
 * One entry of a choice dialog: the label shown and what runs when it is picked.
 */
public class ChoiceModel {
    private String choiceName;
    private Runnable choiceAction;

    public ChoiceModel(String choiceName, Runnable choiceAction) {
        this.choiceName = choiceName;
        this.choiceAction = choiceAction;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public Runnable getChoiceAction() {
        return choiceAction;
    }
}
