package com.calrenex.sanalmikroskopi.liveCase.domain.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "ConsumedMobileData", indices = @Index("id"))
public class ConsumedMobileData implements Serializable {


    @PrimaryKey(autoGenerate = true)
    public long id;


    public String date;


    public long rBytes;
    public long tBytes;

    /**
     * Room uses this constructor when it reads rows back.
     */
    public ConsumedMobileData(long id, String date, long rBytes, long tBytes) {
        this.id = id;
        this.date = date;
        this.rBytes = rBytes;
        this.tBytes = tBytes;
    }

    @Ignore
    public ConsumedMobileData(String date, long rBytes, long tBytes) {
        this.date = date;
        this.rBytes = rBytes;
        this.tBytes = tBytes;
    }
}
