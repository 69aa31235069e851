package com.gardavik.entities;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A plant and machinery state kept in the state table: the server's state id, its name and its
 * colour. id is the local row key.
 */
@Entity(tableName = "state")
public class State
{
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int stateId;
    private String stateName;
    private String stateColor;

    public State()
    {
    }

    @Ignore
    public State(int stateId, String stateName, String stateColor)
    {
        this.stateId = stateId;
        this.stateName = stateName;
        this.stateColor = stateColor;
    }

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getStateId()
    {
        return this.stateId;
    }

    public void setStateId(int stateId)
    {
        this.stateId = stateId;
    }

    public String getStateName()
    {
        return this.stateName;
    }

    public void setStateName(String stateName)
    {
        this.stateName = stateName;
    }

    public String getStateColor()
    {
        return this.stateColor;
    }

    public void setStateColor(String stateColor)
    {
        this.stateColor = stateColor;
    }
}
