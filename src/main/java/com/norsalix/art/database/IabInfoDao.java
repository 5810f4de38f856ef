/*
 * Room access to the iab_info table: insert or replace, list all, delete all, or delete by sku.
 */
package com.norsalix.art.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.IabInfo;

import java.util.List;

@Dao
public interface IabInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(IabInfo info);

    @Query("SELECT * FROM iab_info")
    List<IabInfo> getAll();

    @Query("DELETE FROM iab_info")
    void deleteAll();

    /**
     * Deletes every row whose skuId equals sku; an unknown sku matches nothing.
     */
    @Query("DELETE FROM iab_info WHERE skuId = :sku")
    void deleteBySku(String sku);
}
