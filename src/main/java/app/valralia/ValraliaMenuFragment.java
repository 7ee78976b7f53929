/*
 * Shows one ValraliaMenu on the restaurant menu screen, supplying only that menu's graphic
 * context, or null when newInstance was given no menu.
 */
package app.valralia;

import app.restaurant.RestaurantMenuFragment;

import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.valralia.ValraliaMenu;

public class ValraliaMenuFragment extends RestaurantMenuFragment {

    private ValraliaMenu menu;

    public static ValraliaMenuFragment newInstance(ValraliaMenu menu) {
        ValraliaMenuFragment ret = new ValraliaMenuFragment();
        ret.menu = menu;
        return ret;
    }

    @Override
    protected GraphicContext getGraphicContext() {
        return menu == null ? null : menu.getGraphicContext()  ;
    }

}
