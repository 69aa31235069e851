package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.Tanker;

import java.util.List;

@Dao
public interface DieselTankerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveTanker(Tanker tanker);

    @Query("update dieselTanker set stock = :stock where tankerId = :tankerId")
    void updateStock(long tankerId, double stock);

    @Query("delete from dieselTanker")
    void clearTanker();

    @Query("select * from dieselTanker order by updateTimestamp desc")
    LiveData<List<Tanker>> getTankers();

    @Query("select * from dieselTanker order by updateTimestamp desc limit 1")
    Tanker getTanker();

    @Query("select tankerId from dieselTanker where updateTimestamp = (select max(updateTimestamp) from dieselTanker) limit 1")
    int getMyTankerId();

    @Query("select * from dieselTanker")
    List<Tanker> getAll();
}
