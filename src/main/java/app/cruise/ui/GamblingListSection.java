/*
 * Builds a list group for one casino category: a non-clickable header titled from the string
 * resource tocSH, then one row per entry of cLst showing its name with a right-arrow icon in the
 * institutional colour.
 */
package app.cruise.ui;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.gambling.CasinoToG;
import com.msccruises.mscforme.R;

import java.util.List;

public class GamblingListSection extends ItemGroup
{
    public GamblingListSection(List<CasinoToG> cLst,
                               int tocSH) {
        super();
        setHeader(new DetailItem(R.layout.adapter_item_gambling_category)
                .setTitleRes(tocSH)
                .setClickable(false));

        // Rows follow list order; an empty list leaves only the header.
        for(int i=0;i<cLst.size();i++)
            addItem(new DetailItem(R.layout.adapter_item_valdatro_step)
                    .setTitle(cLst.get(i).getName())
                    .setShowIcon(true)
                    .setIcon(BitmapUtils.loadDrawable(MscApplication.getInstance(), R.drawable.msc_icon_arrow_right))
                    .setIconColor(R.color.institutional));
    }
}
