// Stand-in for play-services-drive's Metadata: read from the item's sidecar .drive-meta/<name>.properties.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Metadata {

    private static final String CUSTOM = "custom.";

    private final DriveId driveId;
    private final String title;
    private final String mimeType;
    private final String description;
    private final Map<CustomPropertyKey, String> customProperties;
    private final boolean folder;

    private Metadata(File item, Properties p) {
        driveId = new DriveId(item);
        folder = item.isDirectory();
        // Without a sidecar entry, the file name serves as the title and a generic type is
        // assumed, whereas the real service always stores both for each item.
        title = p.getProperty("title", item.getName());
        mimeType = p.getProperty("mimeType", folder ? DriveFolder.MIME_TYPE : "application/octet-stream");
        description = p.getProperty("description");
        Map<CustomPropertyKey, String> custom = new HashMap<>();
        for (String name : p.stringPropertyNames()) {
            if (!name.startsWith(CUSTOM)) continue;
            String[] parts = name.split("\\.", 3);
            custom.put(new CustomPropertyKey(parts[2], Integer.parseInt(parts[1])), p.getProperty(name));
        }
        customProperties = Collections.unmodifiableMap(custom);
    }

    static File sidecar(File item) {
        return new File(new File(item.getParentFile(), ".drive-meta"), item.getName() + ".properties");
    }

    static Metadata read(File item) throws IOException {
        Properties p = new Properties();
        File sidecar = sidecar(item);
        if (sidecar.isFile()) {
            try (InputStream in = new FileInputStream(sidecar)) {
                p.load(in);
            }
        }
        return new Metadata(item, p);
    }

    static void write(File item, MetadataChangeSet changes) throws IOException {
        Properties p = new Properties();
        if (changes.title != null) p.setProperty("title", changes.title);
        if (changes.mimeType != null) p.setProperty("mimeType", changes.mimeType);
        if (changes.description != null) p.setProperty("description", changes.description);
        for (Map.Entry<CustomPropertyKey, String> e : changes.customProperties.entrySet()) {
            p.setProperty(CUSTOM + e.getKey().getVisibility() + "." + e.getKey().getKey(), e.getValue());
        }
        File sidecar = sidecar(item);
        if (!sidecar.getParentFile().isDirectory() && !sidecar.getParentFile().mkdirs()) {
            throw new IOException("Cannot create " + sidecar.getParentFile());
        }
        try (OutputStream out = new FileOutputStream(sidecar)) {
            p.store(out, null);
        }
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDescription() {
        return description;
    }

    /** Files keep the title they were created with; folders have none. */
    public String getOriginalFilename() {
        return folder ? null : title;
    }

    public String getFileExtension() {
        int dot = title.lastIndexOf('.');
        return folder || dot < 0 ? null : title.substring(dot + 1);
    }

    public Map<CustomPropertyKey, String> getCustomProperties() {
        return customProperties;
    }
}
