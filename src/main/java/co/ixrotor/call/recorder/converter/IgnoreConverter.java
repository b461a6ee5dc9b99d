/*
 * Maps a list of ignored contacts to display items. Name and photo are copied from AppCache, which
 * is first loaded from disk for a number it does not hold. The output keeps the input's order and
 * size, and any field already set on an item is left alone.
 */
package co.ixrotor.call.recorder.converter;

import co.ixrotor.call.recorder.data.manager.AppCache;
import co.ixrotor.call.recorder.features.ignore.models.ContactUI;
import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;
import co.ixrotor.call.recorder.models.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class IgnoreConverter {

    private final AppCache cache;

    @Inject
    public IgnoreConverter(AppCache cache) {
        this.cache = cache;
    }

    /**
     * An empty input gives a new empty list. Each item is a new ContactUI built from the raw and
     * the formatted number.
     */
    public List<ContactUI> convertDbToUi(List<IgnoredContact> ignoredContacts) {
        List<ContactUI> convertedContacts = new ArrayList<>();
        ContactUI contactUI;
        for (IgnoredContact contact : ignoredContacts) {
            contactUI = new ContactUI(contact.getNumber(), contact.getFormatted());
            getPhotoAndName(contactUI);
            convertedContacts.add(contactUI);
        }
        return convertedContacts;
    }

    private void getPhotoAndName(ContactUI contactUI) {
        if (cache.containsInfo(contactUI.getNumber())) {
            copyDataFromCache(contactUI);
        } else {
            cache.updateFromDisk(contactUI.getNumber());
            copyDataFromCache(contactUI);
        }
    }

    private void copyDataFromCache(ContactUI contactUI) {
        ContactInfo contactInfo = cache.getCachedInfo(contactUI.getNumber());
        // A missing cache entry leaves the item as constructed. Unlike the call converter, there
        // is no fallback that puts the number into the name.
        if (contactInfo == null) return;
        if (contactUI.getName() == null && contactInfo.name != null) {
            contactUI.setName(contactInfo.name);
        }
        if (contactUI.getPhotoUri() == null && contactInfo.photoUri != null) {
            contactUI.setPhotoUri(contactInfo.photoUri);
        }
        if (contactUI.getPhotoBitmap() == null && contactInfo.photoBitmap != null) {
            contactUI.setPhotoBitmap(contactInfo.photoBitmap);
        }
    }
}
