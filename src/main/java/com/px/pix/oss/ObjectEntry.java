package com.px.pix.oss;

/**
 * One object listed from the object store: its key and the file name at the key's end.
 */
public class ObjectEntry {
    private final String key;

    public ObjectEntry(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        // This returns the text after the last '/', so a/b.jpg gives b.jpg. A key without '/' is
        // returned whole.
        return key.substring(key.lastIndexOf('/') + 1);
    }
}
