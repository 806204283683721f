package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * One risk from a client's risk assessment: its text, its category (sent as the category title)
 * and its severity.
 */
public class ACRisk extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Ordered from least to most severe.
     */
    public enum RiskSeverity {
        @SerializedName("none") NONE,
        @SerializedName("low") LOW,
        @SerializedName("medium") MEDIUM,
        @SerializedName("high") HIGH
    }

    @SerializedName("risk")
    private String _risk;

    @SerializedName("category")
    private String _category;

    @SerializedName("severity")
    private RiskSeverity _severity;

    public String getRisk() {
        return _risk;
    }

    /**
     * Null when the category title is missing or unknown.
     */
    public RiskCategory getCategory() {
        return _category == null ? null : RiskCategory.Companion.getRiskCategoryFromTitle(_category);
    }

    public RiskSeverity getSeverity() {
        return _severity;
    }
}
