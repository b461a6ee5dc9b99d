// Stand-in for the unserved contact picker (com.onegravity.contactpicker): a picked contact with its
// phone numbers, returned in the picker's result.
package com.onegravity.contactpicker.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contact implements Serializable {
    private final String displayName;
    private final List<String> phones = new ArrayList<>();

    public Contact(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void addPhone(String phone) {
        phones.add(phone);
    }

    /** The phone number at position index, in the order the contacts provider gave them. */
    public String getPhone(int index) {
        return phones.get(index);
    }
}
