/*
 * Models a funding allocation for a service read from JSON: a quantity of units, in hours or
 * visits, per frequency period between start and end date strings. It also carries the units used
 * so far and a count of visits not funded. Blocks nest through sub_funding_blocks, forming a tree
 * of the same type. Only deserialization fills the fields, and the class offers getters plus one
 * frequency check.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ACFundingBlock extends BaseModel {

    /**
     * This key is public while the others are private, and no field in this class is mapped to it.
     */
    public static final String FIELD_MASTER_FUNDING_BLOCKS = "master_funding_blocks";

    private static final String FIELD_DAYS_INTERVAL = "days_interval";

    private static final String FIELD_END_AT = "end_at";

    private static final String FIELD_FREQUENCY = "frequency";

    private static final String FIELD_QUANTITY = "quantity";

    private static final String FIELD_SERVICE_ID = "service_id";

    private static final String FIELD_START_AT = "start_at";

    private static final String FIELD_SUB_FUNDING_BLOCKS = "sub_funding_blocks";

    private static final String FIELD_UNITS = "units";

    private static final String FIELD_UNITS_USED = "units_used";

    private static final String FIELD_VISITS_NOT_FUNDED = "visits_not_funded";

    /**
     * These are the expected values of _frequency, and only FREQUENCY_CUSTOM is tested, by
     * isFrequencyCustom.
     */
    public static final String FREQUENCY_CUSTOM = "custom";
    public static final String FREQUENCY_MONTHLY = "monthly";
    public static final String FREQUENCY_TOTAL = "total";
    public static final String FREQUENCY_WEEKLY = "weekly";

    /**
     * These are the expected values of _units, naming what _quantity and _unitsUsed count.
     */
    public static final String UNITS_HOURS = "hours";
    public static final String UNITS_VISITS = "visits";

    private static final long serialVersionUID = 8894572518121677306L;

    @SerializedName(FIELD_DAYS_INTERVAL)
    private Integer _daysInterval;

    /**
     * Start and end stay as raw strings, and nothing here parses them, so callers must convert
     * them to dates.
     */
    @SerializedName(FIELD_END_AT)
    private String _endDate;

    @SerializedName(FIELD_FREQUENCY)
    private String _frequency;

    @SerializedName(FIELD_QUANTITY)
    private Float _quantity;

    @SerializedName(FIELD_SERVICE_ID)
    private Integer _serviceId;

    @SerializedName(FIELD_START_AT)
    private String _startDate;

    /**
     * Children are ACFundingBlock instances too, so the structure nests as deep as the JSON does.
     */
    @SerializedName(FIELD_SUB_FUNDING_BLOCKS)
    private List<ACFundingBlock> _subFundingBlocks;

    @SerializedName(FIELD_UNITS)
    private String _units;

    @SerializedName(FIELD_UNITS_USED)
    private Float _unitsUsed;

    @SerializedName(FIELD_VISITS_NOT_FUNDED)
    private Integer _visitsNotFunded;

    /**
     * With no public constructor, instances come only from deserialization or from code in this
     * package.
     */
    ACFundingBlock(){}

    public Integer getDaysInterval() {
        return _daysInterval;
    }

    public String getEndDate() {
        return _endDate;
    }

    public String getFrequency() {
        return _frequency;
    }

    public Float getQuantity() {
        return _quantity;
    }

    public Integer getServiceId() {
        return _serviceId;
    }

    public String getStartDate() {
        return _startDate;
    }

    public List<ACFundingBlock> getSubFundingBlocks() {
        return _subFundingBlocks;
    }

    public String getUnits() {
        return _units;
    }

    public Float getUnitsUsed() {
        return _unitsUsed;
    }

    public Integer getVisitsNotFunded() {
        return _visitsNotFunded;
    }

    public boolean isFrequencyCustom() {
        // Putting the constant first makes a null frequency return false.
        return FREQUENCY_CUSTOM.equals(_frequency);
    }

}
