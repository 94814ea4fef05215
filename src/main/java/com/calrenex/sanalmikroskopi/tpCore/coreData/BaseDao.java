/*
 * Declares generic Room insert, update, delete and replace-on-conflict operations that a subclass
 * DAO inherits for its entity type T.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;

public abstract class BaseDao<T>{
    @Insert
    public abstract long insert(T t);
    @Insert
    public abstract void insertAll(T... ts);

    /**
     * Update and delete return the number of rows affected.
     */
    @Update
    public abstract int update(T... ts);
    @Delete
    public abstract int delete(T t);
    /**
     * On a key conflict the existing row is replaced; the result is the new row's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long upsert(T t);
    @Delete
    public abstract void delete(T... ts);
    // Builds a query over a one-slot argument array without running it and returns that array.
    public Object[] execQuery(String sql) {
        final Object[] args = new Object[1];
        final SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql, args);
        return args;
    }


}
