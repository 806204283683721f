/*
 * Describes one stored attachment, either a file or a directory, whose name is a slash-separated
 * path. Gson reads and writes its fields under the FIELD_ keys. The type code decides whether it
 * is a file or a directory, and when the code is absent the path's trailing slash decides instead.
 */
package com.draderen.careworkerapp.data_legacy.model.files;

import com.draderen.core.data.model.BaseModel;
import com.draderen.core.util.FileUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ixrorix.PersistedField;

public class ACAttachment extends BaseModel {
    private static final long serialVersionUID = 3030961535086905751L;

    public static final String FIELD_LAST_MODIFIED = "last_modified";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_SIZE = "size";
    public static final String FIELD_TYPE = "type";

    public static final String TYPE_DIRECTORY = "d";
    public static final String TYPE_FILE = "f";

    @PersistedField
    @SerializedName(FIELD_NAME)
    private String _name;

    @SerializedName(FIELD_TYPE)
    private String _type;

    @SerializedName(FIELD_LAST_MODIFIED)
    private Date _lastModifiedDate;

    @SerializedName(FIELD_SIZE)
    private Long _size;

    /**
     * Leaves every field null, so with no type code the path alone then decides the kind.
     */
    ACAttachment() {}

    /**
     * Stamps the modification time with the current clock; size stays null.
     */
    public ACAttachment(final String name, final String type) {
        _name = name;
        _type = type;
        _lastModifiedDate = new Date();
    }

    /**
     * Null for directories and for any type code other than "f"; the extension is taken from the
     * full path.
     */
    public String getExtension() {
        if (!isFile()) return null;

        return FileUtil.getFileExtension(_name);
    }

    public Date getLastModifiedDate() {
        return _lastModifiedDate;
    }

    /**
     * Returns the last path segment: "docs/reports/a.pdf" gives "a.pdf", and "docs/reports/" gives
     * "reports" because split drops trailing empty pieces.
     */
    public String getName() {
        String[] paths = _name.split("/");
        return paths[paths.length - 1];
    }

    public String getPath() {
        return _name;
    }

    public Long getSize() {
        return _size;
    }

    public String getType() {
        return _type;
    }

    /**
     * When a type code is set, only "d" counts, so an unknown code makes both this and isFile
     * return false.
     */
    public boolean isDirectory() {
        if (_type == null) return _name.endsWith("/");
        else return TYPE_DIRECTORY.equals(_type);
    }

    public boolean isFile() {
        if (_type == null) return !_name.endsWith("/");
        else return TYPE_FILE.equals(_type);
    }

}
