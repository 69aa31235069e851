package com.gardavik.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One log line kept in the logs table: the class that wrote it, its level and its text. logId is
 * chosen by the table on insert.
 */
@Entity(tableName = "logs")
public class Log
{
    @PrimaryKey(autoGenerate = true)
    private int logId;
    private String className;
    private int type;
    private String log;

    public Log(String className, int type, String log)
    {
        this.className = className;
        this.type = type;
        this.log = log;
    }

    public int getLogId()
    {
        return this.logId;
    }

    public void setLogId(int logId)
    {
        this.logId = logId;
    }

    public String getClassName()
    {
        return this.className;
    }

    public int getType()
    {
        return this.type;
    }

    public String getLog()
    {
        return this.log;
    }
}
