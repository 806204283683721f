package com.draderen.careworkerapp.data_legacy.db.deprecated;

import com.draderen.careworkerapp.data_legacy.model.IACDbModel;

import java.io.Serializable;

/**
 * Base class for legacy ORMLite models: there is no UUID, server ids are Integer, and the save and
 * load hooks do nothing.
 */
public abstract class DeprecatedDbModel
        implements Serializable, IACDbModel<String, Integer>
{
    /**
     * Legacy models have no UUID field, so this is always null.
     */
    @Override
    public String getUuid()
    {
        return null;
    }

    /**
     * Does nothing, legacy DB entries have no UUID field.
     * @param uuid The uuid (ignored)
     */
    @Override
    public void setUuid(String uuid)
    {
        // Do nothing
    }

    /**
     * Subclasses can call super from these hooks without side effects.
     */
    @Override
    public void beforeSave() throws Exception
    {
    }

    @Override
    public void afterLoad() throws Exception
    {
    }

    /**
     * @return Integer class
     */
    @Override
    public Class<Integer> getServerIdClass()
    {
        return Integer.class;
    }

    protected DeprecatedDbModel()
    {
        super();
    }

    /**
     * Keep this value fixed so that stored serialized data stays readable.
     */
    private static final long serialVersionUID = -5070686324854061372L;
}
