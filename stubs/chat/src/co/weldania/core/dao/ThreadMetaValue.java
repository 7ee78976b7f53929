/*
 * Stands in for the chat core's thread meta value entity (co.weldania.core, not served): one
 * key/value pair stored with a thread.
 */
package co.weldania.core.dao;

public class ThreadMetaValue {
    private final String key;
    private String value;

    public ThreadMetaValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}
