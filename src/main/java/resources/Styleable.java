package resources;

/**
 * Attribute arrays read by index. ListSectionView: 0 countDrawable, 1 countLabel,
 * 2 drawablePadding, 3 subSectionLabel, 4 sectionDrawable, 5 sectionLabel.
 */
public final class Styleable {
    public static final int[] ListSectionView = R.styleable.ListSectionView;
}
