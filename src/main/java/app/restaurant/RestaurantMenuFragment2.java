/*
 * Abstract base for showing a restaurant's menu for a chosen date. When the configuration needs a
 * language choice, a crew callback picks the language first and then either opens the loaded menu
 * or refetches it through MenuDatesListener. Otherwise the date's first graphic entry decides
 * between downloading a PDF and opening the date screen. PDF results come back through a launcher
 * registered when the fragment is constructed.
 */
package app.restaurant;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Pdf;
import com.accenture.msc.model.PdfDownloader;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.restaurant.MenuDates;
import com.accenture.msc.model.restaurant.Restaurant;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.session.LocaleManager;

public abstract class RestaurantMenuFragment2 extends FormFragment {

    /**
     * AndroidX requires registerForActivityResult before the fragment is created, hence the field
     * initializer. Results are routed to onPdfResult.
     */
    private final ActivityResultLauncher<Intent> pdfLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onPdfResult);
    private PdfDownloader pdfDownloader;

    private void onPdfResult(ActivityResult result) {
        // pdfDownloader is assigned in showMenuDate before the launcher can be used, so results go
        // to the downloader that started them. A result arriving after the fragment was recreated
        // has no downloader and is ignored.
        if (pdfDownloader != null) pdfDownloader.onActivityResult(result);
    }

    protected void showMenuDate(Restaurant restaurant, MenuDates.MenuDate menuDate) {
        MenuDates menuDates = restaurant.getMenuDateList();
        if (MscApplication.getConfiguration().getStrategy().isLanguageSelectionNeeded()) {
            // Nothing opens yet on this path. The callback runs later with the chosen language.
            FragmentHelper.setCrewCallback(this, (Language language) -> openMenuForLanguage(menuDates, restaurant, menuDate, language));
        } else {
            // Only the first graphic entry is inspected. A PDF entry is downloaded, and anything
            // else opens the date screen.
            if (menuDate.getGraphicContext().get(0).isPdf()) {
                pdfDownloader = new PdfDownloader(restaurant.getTitle(), (Pdf) menuDate.getGraphicContext().get(0), this, pdfLauncher);
                pdfDownloader.start();
            } else {
                FragmentUtils.navigateWithResultSimple(this, RestaurantMenuDateFragment.newInstance(restaurant, menuDate));
            }
        }
    }

    private void openMenuForLanguage(MenuDates menuDates, Restaurant restaurant,
                                     MenuDates.MenuDate menuDate, Language language) {
        // A null language, or one compatible with the current locale or with the loaded menu's
        // language, reuses the menu already on the restaurant. Any other language triggers a fresh
        // fetch.
        if (language == null
                || LocaleManager.isCompatibleWithCurrent(language.getLocale())
                || LocaleManager.isCompatibleLocale(language.getLocale(), menuDates.getLanguage())) {
            FragmentUtils.navigateWithResultSimple(this, RestaurantMenuDateFragment.newInstance(restaurant, menuDate));
        } else {
            new MenuDatesListener(this,
                    this, restaurant, language, menuDate).start();
        }
    }

}
