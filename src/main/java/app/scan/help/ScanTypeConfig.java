/*
 * Holds the resource ids for each scan kind's help content. Each constant holds four fields of
 * icon and color ids, the dialog title and message strings, and three page titles and messages.
 * HelpOverlayController.init stacks drawableIds into the dialog icon and combines fill, stroke and
 * accent colors into colorSets as {fill, stroke, accent}. Only the dialog texts, the first page's
 * texts and the kind-specific layers differ between constants; the second and third pages share
 * the same strings.
 */
package app.scan.help;

import res.ColorRes;
import res.StringRes;

public enum ScanTypeConfig {

    /**
     * The array lengths differ within a constant: four ids for drawableIds and fillColors, five
     * for strokeColors and one for accentColors.
     */
    ID(
            new int[]{ColorRes.documentLayer, ColorRes.idLayer, ColorRes.idDialogLayer, ColorRes.dialogTopLayer},
            new int[]{ColorRes.firstPageBase, ColorRes.idFirstPage, ColorRes.pageLayer, ColorRes.pageTopLayer},
            new int[]{ColorRes.documentLayer, ColorRes.idLayer, ColorRes.secondPageLayer, ColorRes.pageLayer, ColorRes.pageTopLayer},
            new int[]{ColorRes.thirdPage},
            StringRes.idDialogTitle,
            StringRes.idDialogMessage,
            new int[]{StringRes.idFirstPageTitle, StringRes.secondPageTitle, StringRes.thirdPageTitle},
            new int[]{StringRes.idFirstPageMessage, StringRes.secondPageMessage, StringRes.thirdPageMessage}
    ),
    BARCODE(
            new int[]{ColorRes.documentLayer, ColorRes.barcodeLayer, ColorRes.dialogLayer, ColorRes.dialogTopLayer},
            new int[]{ColorRes.firstPageBase, ColorRes.barcodeFirstPage, ColorRes.pageLayer, ColorRes.pageTopLayer},
            new int[]{ColorRes.documentLayer, ColorRes.barcodeLayer, ColorRes.secondPageLayer, ColorRes.pageLayer, ColorRes.pageTopLayer},
            new int[]{ColorRes.thirdPage},
            StringRes.barcodeDialogTitle,
            StringRes.barcodeDialogMessage,
            new int[]{StringRes.barcodeFirstPageTitle, StringRes.secondPageTitle, StringRes.thirdPageTitle},
            new int[]{StringRes.barcodeFirstPageMessage, StringRes.secondPageMessage, StringRes.thirdPageMessage}
    ),
    MRZ(
            new int[]{ColorRes.documentLayer, ColorRes.mrzLayer, ColorRes.dialogLayer, ColorRes.dialogTopLayer},
            new int[]{ColorRes.firstPageBase, ColorRes.mrzFirstPage, ColorRes.pageLayer, ColorRes.pageTopLayer},
            new int[]{ColorRes.documentLayer, ColorRes.mrzLayer, ColorRes.secondPageLayer, ColorRes.pageLayer, ColorRes.pageTopLayer},
            new int[]{ColorRes.thirdPage},
            StringRes.mrzDialogTitle,
            StringRes.mrzDialogMessage,
            new int[]{StringRes.mrzFirstPageTitle, StringRes.secondPageTitle, StringRes.thirdPageTitle},
            new int[]{StringRes.mrzFirstPageMessage, StringRes.secondPageMessage, StringRes.thirdPageMessage}
    );

    public final int[] drawableIds;
    public final int[] fillColors;
    public final int[] strokeColors;
    public final int[] accentColors;
    public final int titleRes;
    public final int messageRes;
    /**
     * init reads labelRes and hintRes at indexes 0 to 2, so each needs at least three entries.
     */
    public final int[] labelRes;
    public final int[] hintRes;

    ScanTypeConfig(
            int[] drawableIds,
            int[] fillColors,
            int[] strokeColors,
            int[] accentColors,
            int titleRes,
            int messageRes,
            int[] labelRes,
            int[] hintRes
    ) {
        this.drawableIds = drawableIds;
        this.fillColors = fillColors;
        this.strokeColors = strokeColors;
        this.accentColors = accentColors;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.labelRes = labelRes;
        this.hintRes = hintRes;
    }
}
