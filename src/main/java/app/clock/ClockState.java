package app.clock;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import ui.theme.AppColors;

/**
 * Each state carries the background and text colour used to draw it; every state uses the same
 * text colour.
 */
public enum ClockState {
    CLOCKED_IN(AppColors.getClockedInBackground(), AppColors.getStatusText()),
    DEFAULT(AppColors.getDefaultBackground(), AppColors.getStatusText()),
    OFFLINE_CLOCKED_IN(AppColors.getOfflineClockedInBackground(), AppColors.getStatusText()),
    OFFLINE(AppColors.getOfflineBackground(), AppColors.getStatusText());

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final /* synthetic */ EnumEntries<ClockState> $ENTRIES = EnumEntriesKt.enumEntries(ClockState.values());
    /**
     * Colours are stored as the long values returned by AppColors.
     */
    private final long backgroundColor;
    private final long textColor;

    private ClockState(long backgroundColor, long textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public static EnumEntries<ClockState> getEntries() {
        return $ENTRIES;
    }

    public final long getBackgroundColor_0d7_KjU() {
        return this.backgroundColor;
    }

    public final long getTextColor_0d7_KjU() {
        return this.textColor;
    }
}
