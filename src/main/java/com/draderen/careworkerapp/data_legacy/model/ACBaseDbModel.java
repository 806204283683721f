/*
 * Base for ORMLite-stored models that also map to JSON through Gson names. It keeps created and
 * updated timestamps and an extras column. beforeSave stamps the dates and then writes a JSON
 * snapshot of the whole object into extras. afterLoad merges that snapshot back into the loaded
 * object, limited to ExposedMember, so fields without their own column survive a round trip.
 * Equality, hash code and toString all go through the JSON form. Subclasses supply the ids, the
 * UUID scheme and the class used for the merge.
 */
package com.draderen.careworkerapp.data_legacy.model;

import com.draderen.core.data.model.SummarizableEntity;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.serializers.JsonObjectUtil;
import com.draderen.core.data.serializers.ObjectMerger;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import ixrorix.CachedField;
import ixrorix.ExposedMember;

import java.util.Date;

public abstract class ACBaseDbModel<DataModel, ServerId> extends SummarizableEntity<ServerId> implements IACDbModel<String, ServerId> {

    public static final String FIELD_EXTRAS = "extras";
    private static final long serialVersionUID = 3565110112822984404L;
    @SerializedName("created_at")
    @DatabaseField(columnName = FIELD_CREATED_AT, canBeNull = false)
    protected Date _createdAt;
    @SerializedName("updated_at")
    @DatabaseField(columnName = FIELD_UPDATED_AT, canBeNull = false)
    protected Date _updatedAt;
    @DatabaseField(columnName = FIELD_EXTRAS)
    @CachedField
    protected String _extras;

    protected ACBaseDbModel() {}

    /**
     * Must return a class this object is an instance of, since afterLoad casts this to it and a
     * mismatch throws ClassCastException.
     */
    protected abstract Class<DataModel> getGenericClass();

    /**
     * Overriding this to return false skips both writing extras in beforeSave and merging them in
     * afterLoad.
     */
    protected boolean serializeExtras() {
        return true;
    }

    protected String getExtras() {
        return _extras;
    }

    @Override
    public Date getCreatedDate() {
        return _createdAt;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        _createdAt = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return _updatedAt;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        _updatedAt = updatedDate;
    }

    @Override
    public String toString() {
        return JsonObjectUtil.serialize(this);
    }

    @Override
    public String toJson() {
        return JsonObjectUtil.toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        return JsonObjectUtil.jsonEquals(this, o);
    }

    @Override
    public int hashCode() {
        return JsonObjectUtil.jsonHashCode(this);
    }

    /**
     * The timestamp columns are declared not-null, so this must run before each save. The created
     * date is set once and then kept, while the updated date is reset on every save. Extras are
     * serialized last, so the snapshot is taken after both dates are set.
     */
    @Override
    public void beforeSave() throws Exception {
        if (_createdAt == null) {
            _createdAt = new Date();
        }

        _updatedAt = new Date();

        if (serializeExtras()) {
            _extras = new ACJsonSerializer().toJson(this);
        }
    }

    @Override
    public void afterLoad() throws Exception {
        if (serializeExtras()) {
            Class<DataModel> aClass = getGenericClass();
            ObjectMerger<DataModel> objectMerger = new ObjectMerger<>(aClass, ExposedMember.class);
            objectMerger.mergeFromJson(_extras, aClass.cast(this));
        }
    }

    public abstract ServerId getId();
    public abstract void setId(ServerId id);
    public abstract String generateUuid();
    public abstract String getUuid();
    public abstract void setUuid(String uuid);
}
