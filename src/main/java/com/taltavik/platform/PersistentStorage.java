/*
 * Keeps string settings in an in-memory Hashtable that the constructor fills from the record store
 * "recordStore". getValue reads only memory; saveValue updates memory and then rewrites the whole
 * store, one record per entry. Both static methods use the instance set by the latest constructor,
 * so one must be built first. Store errors are caught and dropped.
 */
package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class PersistentStorage {
    private static PersistentStorage instance;
    private Hashtable records;

    public PersistentStorage() {
        instance = this;
        records = new Hashtable();
        loadRecords();
    }

    private String readValue(String key) {
        return (String)records.get(key);
    }

    private void writeValue(String key, String value) {
        // Hashtable rejects null values, so null is stored as an empty string.
        if (value == null) value = "";
        records.put(key, value);
    }

    // Each record holds one entry as "key|value".
    private void loadRecords() {
        RecordStore recordStore = null;
        RecordEnumeration enumeration = null;

        try {
            // Passing true creates the store if absent, so a first run loads nothing.
            recordStore = RecordStore.openRecordStore("recordStore", true);
            enumeration = recordStore.enumerateRecords(null, null, false);

            while (enumeration.hasNextElement()) {
                byte[] recordData = enumeration.nextRecord();
                String record = new String(recordData);
                // Splits at the first '|', so keys cannot contain one but values can: "volume|5|x"
                // gives key "volume" and value "5|x". A record without '|' makes substring throw,
                // which ends loading of the remaining records.
                int separatorIndex = record.indexOf('|');
                String key = record.substring(0, separatorIndex);
                String value = record.substring(separatorIndex + 1);
                writeValue(key, value);
            }
        } catch (Exception e) {
        } finally {
            if (enumeration != null) enumeration.destroy();
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void saveValue(String key, String value) {
        // Memory is updated first, so getValue returns the new value even if the write fails.
        instance.writeValue(key, value);

        RecordStore recordStore = null;
        RecordEnumeration enumeration = null;

        try {
            recordStore = RecordStore.openRecordStore("recordStore", true);
            enumeration = recordStore.enumerateRecords(null, null, false);

            while (enumeration.hasNextElement()) {
                // If an error follows these deletes, the store holds fewer entries than memory
                // until a later save completes.
                recordStore.deleteRecord(enumeration.nextRecordId());
            }

            Enumeration keys = instance.records.keys();
            while (keys.hasMoreElements()) {
                String recordKey = (String)keys.nextElement();
                String recordValue = instance.readValue(recordKey);
                String entry = new StringBuffer().append(recordKey).append("|").append(recordValue).toString();
                byte[] entryData = entry.getBytes();
                recordStore.addRecord(entryData, 0, entryData.length);
            }
        } catch (Exception e) {
        } finally {
            if (enumeration != null) enumeration.destroy();
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String getValue(String key) {
        return instance.readValue(key);
    }
}
