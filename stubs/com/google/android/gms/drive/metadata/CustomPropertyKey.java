// Stand-in for play-services-drive's CustomPropertyKey: a custom property's name and visibility.
package com.google.android.gms.drive.metadata;

public class CustomPropertyKey {

    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;

    private final String key;
    private final int visibility;

    /**
     * No checks here, while the library's constructor rejects a badly formed key or a visibility
     * other than PUBLIC or PRIVATE.
     */
    public CustomPropertyKey(String key, int visibility) {
        this.key = key;
        this.visibility = visibility;
    }

    public String getKey() {
        return key;
    }

    public int getVisibility() {
        return visibility;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomPropertyKey && ((CustomPropertyKey) o).key.equals(key)
                && ((CustomPropertyKey) o).visibility == visibility;
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + visibility;
    }

    @Override
    public String toString() {
        return key + (visibility == PUBLIC ? "(public)" : "(private)");
    }
}
