package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.gardavik.entities.State;

import java.util.List;

@Dao
public interface StateDao {

    @Insert
    void addState(State state);

    @Delete
    void deleteState(State state);

    @Update
    void updateState(State state);

    @Query("delete from state")
    void clearStates();

    @Query("select * from state")
    LiveData<List<State>> getStatesMutable();

    @Query("select * from state")
    List<State> getStatesImmutable();

    @Query("select * from state where stateName like '%' || :stateName || '%'")
    State getStateForName(String stateName);
}
