// Stand-in for the unserved contact picker (com.onegravity.contactpicker): the order of the listed contacts.
package com.onegravity.contactpicker.contact;

public enum ContactSortOrder {
    AUTOMATIC
}
