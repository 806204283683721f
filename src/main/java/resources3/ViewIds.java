package resources3;

/**
 * Aliases for ids declared in com.draderen.core.R, so these values always match that resource
 * table.
 */
public final class ViewIds {

    public static final int dialogButtonId = com.draderen.core.R.id.dialogButtonId;
    public static final int dialogTitleId = com.draderen.core.R.id.dialogTitleId;
    public static final int dialogMessageId = com.draderen.core.R.id.dialogMessageId;
}
