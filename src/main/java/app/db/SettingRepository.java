/*
 * Persists one setting object by wrapping it in an ACSecureSettingStore row and saving it through
 * the inherited save. It reads the setting back by loading the row whose id is the configured key
 * and deserializing its JSON data into the setting class. queryAll reports that loaded value, or
 * any load failure, through a callback.
 */
package app.db;

import com.draderen.careworkerapp.data_legacy.model.IACSetting;
import com.draderen.careworkerapp.data_legacy.model.settings.ACSecureSettingStore;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.dbclient.exception.DbTransactException;

import app.data.model.ValueHolder;
import app.db2.DbHelper;
import callback.ResultCallback;
import data.source.EntityWriter;

public class SettingRepository<Setting extends IACSetting> extends ModelRepository<ACSecureSettingStore, String> implements EntityWriter<Setting> {
    private Class<Setting> settingClass;
    private String settingKey;

    public SettingRepository(DbHelper provider, Class<Setting> settingClass, String settingKey) {
        super(provider, ACSecureSettingStore.class);
        this.settingClass = settingClass;
        this.settingKey = settingKey;
    }

    public Setting loadSetting() throws DbTransactException {
        ACSecureSettingStore settingStore = queryForId(this.settingKey);
        if (settingStore == null) {
            // When no row exists for the key the result is null, and queryAll hands that null to
            // the callback inside a ValueHolder rather than as an error.
            return null;
        }
        return (Setting) new ACJsonSerializer().fromJson(settingStore.getSettingData(), this.settingClass);
    }

    @Override
    public void persist(Setting entity) throws DbTransactException {
        save(new ACSecureSettingStore(entity));
    }

    @Override
    public void queryAll(ResultCallback<Setting> callback) {
        try {
            callback.onResult(new ValueHolder<>(loadSetting()));
        } catch (DbTransactException e) {
            callback.error(e);
        }
    }
}
