// Stand-in for the unserved contact picker (com.onegravity.contactpicker): the shape of contact badges.
package com.onegravity.contactpicker.picture;

public enum ContactPictureType {
    ROUND
}
