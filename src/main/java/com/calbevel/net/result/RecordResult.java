package com.calbevel.net.result;

/**
 * The server id given to an added record.
 */
public class RecordResult {
    public String record_id;
}
