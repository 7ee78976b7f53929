package com.accenture.msc;

import com.msccruises.mscforme.R;

/**
 * Styleable arrays the custom views read their XML attributes with; each is declared in
 * res/values/attrs_screens.xml in the index order its view reads.
 */
public final class AttributeIds {
    /** 0 alignment, 1 size, 2 text length, 3 text start, 4 use system default. */
    public static final int[] EmojiconEmojiconTextView = R.styleable.EmojiconTextView;
    /** 0 hint, 1 label. */
    public static final int[] materialSpinner = R.styleable.MscCustomMaterialSpinner;
    /** 0 hint, 1 input type, 2 label. */
    public static final int[] mscCustomMaterialEditText = R.styleable.MscCustomMaterialEditText;
    /** 0 title. */
    public static final int[] mobileCheckInEditItem = R.styleable.MobileCheckInEditItem;
    /** 0 offset. */
    public static final int[] offsetCollapsingToolbarLayout = R.styleable.OffesetCollapsingToolbarLayout;
    /** 0 edit text hint, 1 label, 2 drop-down hint. */
    public static final int[] materialSpinnerAndEditText = R.styleable.MscCustomMaterialSpinnerAndEditText;

    private AttributeIds() {
    }
}
