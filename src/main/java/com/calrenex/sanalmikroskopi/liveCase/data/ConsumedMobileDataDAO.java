package com.calrenex.sanalmikroskopi.liveCase.data;

import androidx.room.Dao;
import androidx.room.Query;

import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData;
import com.calrenex.sanalmikroskopi.tpCore.coreData.BaseDao;

import java.util.List;

@Dao
public abstract class ConsumedMobileDataDAO extends BaseDao<ConsumedMobileData> {


    @Query("SELECT * FROM ConsumedMobileData")
    public abstract List<ConsumedMobileData> getAll();

    /**
     * The year string fills two placeholders and each month fills one, so Room binds four
     * arguments for these three parameters. The end month may be "13": the end date is then the
     * first day of the next year.
     */
    @Query("SELECT * FROM ConsumedMobileData WHERE date BETWEEN date(:yearFirstDateString || '-' || :startMonth || '-01') AND date(:yearFirstDateString || '-01-01', (:endMonth - 1) || ' months')")
    public abstract List<ConsumedMobileData> getConsumedMobileDataBetweenDates(String yearFirstDateString, String startMonth, String endMonth);

    /**
     * Returns the number of rows removed, which is zero when the table is already empty.
     */
    @Query("DELETE FROM ConsumedMobileData")
    public abstract int deleteAll();

}
