/*
 * Stores one setting as a row in the ORMLite table tbl_settings. The whole setting object is
 * serialised to JSON in _settingData, and the setting's name is used as the row id. The setting's
 * JSON is the only field marked @ExposedMember.
 */
package com.draderen.careworkerapp.data_legacy.model.settings;

import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel;
import com.draderen.careworkerapp.data_legacy.model.IACSetting;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.j256.ormlite.table.DatabaseTable;

import ixrorix.ExposedMember;

@DatabaseTable(tableName = "tbl_settings")
public class ACSecureSettingStore extends ACBaseUuidDbModel<ACSecureSettingStore> {

    private static final long serialVersionUID = 583066357972118530L;

    // The name of the setting
    private String _settingName;

    // The value for the setting
    @ExposedMember
    private String _settingData;

    /**
     * ORMLite builds rows through a no-argument constructor when reading from the table.
     */
    ACSecureSettingStore() {
    }

    public ACSecureSettingStore(IACSetting acSecureSetting) {
        _settingName = acSecureSetting.getSettingName();
        _settingData = new ACJsonSerializer().toJson(acSecureSetting);
        // The id is the setting name, so two settings with the same name map to the same row id.
        _id = _settingName;
    }


    @Override
    protected Class<ACSecureSettingStore> getGenericClass() {
        return ACSecureSettingStore.class;
    }

    public String getSettingData() {
        return _settingData;
    }

    public String getSettingName() {
        return _settingName;
    }
}
