// Stand-in for the unserved contact picker (com.onegravity.contactpicker): what the picker shows under a name.
package com.onegravity.contactpicker.contact;

public enum ContactDescription {
    PHONE
}
