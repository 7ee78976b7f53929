package itinerary;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.PdfDownloader;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.adapters.MediaPagerAdapter;

import app.fragment.FormFragment;

import app.features.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import app.cruise.ui.ToolbarHelper;

import app.adapter.InflatingAdapter;

/**
 * Abstract card fragment; subclasses decide whether arrival info and the download button apply and
 * bind their own details, while this class supplies the shared layout and contributes the port
 * code through ParamsProvider.
 */
public abstract class ItineraryCard extends FormFragment implements ParamsProvider {

    /**
     * Assigned by create before the fragment is shown; onViewCreated, bindView and addParams all
     * read from it.
     */
    protected ItineraryPort itineraryPort;

    /**
     * Formats the arrival, all-aboard and departure times through DateUtils.formatAmPm.
     */
    protected SimpleDateFormat dateFormat = DateUtils.loadDateFormat();

    private TextView descriptionText, readMoreText;

    private TextView copyrightText;

    /**
     * Kept so onPdfResult can forward results to it; each download click replaces it with a new
     * downloader.
     */
    private PdfDownloader pdfDownloader;

    // True while the description is collapsed; the next toggle expands it.
    private boolean expanded = true;

    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * fragment reaches the created state; it is final and reused for every download.
     */
    private final ActivityResultLauncher<Intent> pdfLauncher;

    public ItineraryCard() {
        pdfLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onPdfResult);
    }

    private void startPdfDownload(View v) {
        // Each click builds a new downloader from the port's name and PDF link, this fragment and
        // the shared launcher, then starts it at once.
        pdfDownloader = new PdfDownloader(itineraryPort.getName(), itineraryPort.getPdf(), this, pdfLauncher);
        pdfDownloader.start();
    }

    /**
     * Results only arrive through pdfLauncher, which is handed to the downloader in
     * startPdfDownload, so the downloader built there receives them. A result arriving after the
     * fragment was recreated has no downloader and is ignored.
     */
    private void onPdfResult(ActivityResult result) {
        if (pdfDownloader != null) {
            pdfDownloader.onActivityResult(result);
        }
    }

    /**
     * Closes the whole itinerary through the parent fragment; if the parent is missing or is not
     * an ItineraryFragment, the cast or call throws and the exception is only logged, so nothing
     * closes.
     */
    private void onCloseClicked(View v) {
        try {
            ((ItineraryFragment) getParentFragment()).onClose();
        } catch (Exception e) {
            Logger2.errorWithTag("ItineraryCard", "Exception", e);
        }
    }

    private void toggleReadMore(boolean hasCopyrights, View btn) {
        // When expanded is true the text is still collapsed, so this branch removes the line cap
        // and offers "read less".
        if (expanded) {
            readMoreText.setText(R.string.itinerary_read_less);
            descriptionText.setMaxLines(Integer.MAX_VALUE);
            copyrightText.setVisibility(hasCopyrights ? View.VISIBLE : View.GONE);
        } else {
            readMoreText.setText(R.string.itinerary_read_more);
            // Six lines matches the cap set in bindView and the threshold in
            // updateReadMoreVisibility, so collapsing returns to the first layout.
            descriptionText.setMaxLines(6);
            copyrightText.setVisibility(View.GONE);
        }
        // Flipped after the views change, so the next click takes the other branch.
        expanded = !expanded;
    }

    // Shows the read-more control only when the description overflows six lines.
    private void updateReadMoreVisibility(View btn, boolean hasCopyrights) {
        if (descriptionText.getLineCount() > 6) {
            btn.setVisibility(View.VISIBLE);
            copyrightText.setVisibility(View.GONE);
            readMoreText.setText(R.string.itinerary_read_more);
            // The listener captures hasCopyrights, so each toggle uses the value passed to
            // setupReadMore.
            btn.setOnClickListener(v -> toggleReadMore(hasCopyrights, v));
        } else {
            // INVISIBLE rather than GONE, so the button's space stays in the layout.
            btn.setVisibility(View.INVISIBLE);
            copyrightText.setVisibility(hasCopyrights ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Day 1 is tested first, so a first day that is also a sea day still gets the departure card;
     * other sea days get the sea-day card and every remaining day the port card.
     */
    public static ItineraryCard create(ItineraryPort port) {
        ItineraryCard systemItinerariesCard;
        if (port.getNumberDay() == 1) {
            systemItinerariesCard = new ItineraryDepartureFragment();
        } else if (port.isSeaDay()) {
            systemItinerariesCard = new SeaDayCardsFragment();
        } else {
            systemItinerariesCard = new VelbeliaCardsFragment();
        }
        // The port goes into a field, not the arguments bundle, and is set before any lifecycle
        // method reads it.
        systemItinerariesCard.itineraryPort = port;
        return systemItinerariesCard;
    }

    @Override
    public void addParams(List<Object> codes) {
        // Adds this card's port code to the caller's parameter list.
        codes.add(itineraryPort.getCode());
    }

    /**
     * Fills the shared card layout from itineraryPort. It must run before setupReadMore, because
     * this is where descriptionText is assigned.
     */
    protected void bindView(View view) {
        TextView portTerminal = view.findViewById(R.id.terminal_txt);
        TextView localCurrency = view.findViewById(R.id.local_currency_txt);
        TextView localCurrencyName = view.findViewById(R.id.local_currency_name);
        TextView localTime = view.findViewById(R.id.local_time_txt);
        TextView localTimeName = view.findViewById(R.id.local_time_name);
        TextView timeToDowntown = view.findViewById(R.id.time_to_center_txt);
        TextView timeToDowntownText = view.findViewById(R.id.time_to_center_value);

        descriptionText = view.findViewById(R.id.text_description);
        TextView firstTextLine = view.findViewById(R.id.additional_txt);
        TextView secondTextLine = view.findViewById(R.id.additional_txt_2);
        TextView downloadButton = view.findViewById(R.id.download_button);

        // The departure line is hidden in both branches below.
        view.findViewById(R.id.departure_line).setVisibility(View.GONE);

        // The country is appended after a comma in the light font, giving "Name, Country"; it is
        // left out for sea days or when there is no country.
        String countryText = itineraryPort.getCountry() != null && !itineraryPort.isSeaDay() ? ", " + itineraryPort.getCountry() : null;
        ((TextView) view.findViewById(R.id.port_name))
                .setText(TextViewUtils.concatFontSpans(getContext(),
                    itineraryPort.getName(), R.font.open_sans_normal,
                    countryText, R.font.open_sans_light));

        boolean isToday = itineraryPort.isCurrentDay();
        boolean hasWeather = itineraryPort.getWeather() != null;
        // The weather icon is bound only when weather data exists; otherwise the whole weather
        // block is hidden.
        if (hasWeather) {
            WeatherUtils.bindWeatherInfo((TextView) view.findViewById(R.id.weather_cloud_icon_index),
                    (ImageView) view.findViewById(R.id.weather_cloud),
                    itineraryPort.getWeather());
        } else {
            view.findViewById(R.id.weather_layout).setVisibility(View.GONE);
        }

        // Today's card shows one current temperature and the word "today" in place of a date;
        // other days show a formatted date and separate min and max temperatures.
        if (isToday) {
            if (hasWeather) {
                itineraryPort.getWeather().populateTemp((TextView) view.findViewById(R.id.weather_temp),
                        (TextView) view.findViewById(R.id.weather_temp2));
            }
            ((TextView) view.findViewById(R.id.port_date)).setText(getString(R.string.today));

            view.findViewById(R.id.low_temperature_layout).setVisibility(View.GONE);
            view.findViewById(R.id.high_temperature_layout).setVisibility(View.GONE);

            view.findViewById(R.id.low_temperature_image).setVisibility(View.GONE);
            view.findViewById(R.id.high_temperature_image).setVisibility(View.GONE);

            view.findViewById(R.id.weather_temp).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.port_date))
                    .setText(DateUtils.formatEncoded(DateUtils.getDateFormat7(), itineraryPort.getDate()));

            view.findViewById(R.id.low_temperature_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.high_temperature_layout).setVisibility(View.VISIBLE);

            view.findViewById(R.id.low_temperature_image).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.low_temperature_image)).setColorFilter(getResources().getColor(R.color.institutional));
            ((ImageView) view.findViewById(R.id.high_temperature_image)).setColorFilter(getResources().getColor(R.color.institutional));
            view.findViewById(R.id.high_temperature_image).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.low_temperature)).setText("-");
            ((TextView) view.findViewById(R.id.high_temperature)).setText("-");
            if (hasWeather) {
                itineraryPort.getWeather().populateMaxTemp((TextView) view.findViewById(R.id.high_temperature),
                        (TextView) view.findViewById(R.id.high_temperature2));
                itineraryPort.getWeather().populateMinTemp((TextView) view.findViewById(R.id.low_temperature),
                        (TextView) view.findViewById(R.id.low_temperature2));
            }

            view.findViewById(R.id.weather_temp).setVisibility(View.GONE);
        }
        // The subclass decides the branch: true shows this port's schedule and facts, false hides
        // the time menu and describes an alternate port taken from the shared itinerary state.
        if (hasArrivalInfo()) {
            ((TextView) view.findViewById(R.id.arrival_txt)).setText(R.string.itinerary_arrival);
            // Each of the three times falls back to "-" when its date is null, so the row never
            // keeps the layout's default text.
            if (itineraryPort.getArrivalDate() != null) {
                ((TextView) view.findViewById(R.id.arrival_time)).setText(DateUtils.formatAmPm(itineraryPort.getArrivalDate(), dateFormat));
            } else {
                ((TextView) view.findViewById(R.id.arrival_time)).setText("-");
            }

            ((TextView) view.findViewById(R.id.all_aboard_txt)).setText(R.string.itinerary_all_aboard);
            if (itineraryPort.getOnBoardDate() != null) {
                ((TextView) view.findViewById(R.id.all_aboard_time)).setText(DateUtils.formatAmPm(itineraryPort.getOnBoardDate(), dateFormat));
            } else {
                ((TextView) view.findViewById(R.id.all_aboard_time)).setText("-");
            }

            ((TextView) view.findViewById(R.id.departure_txt)).setText(R.string.itinerary_departure);
            ((TextView) view.findViewById(R.id.departure_time)).setText(itineraryPort.getDepartureDate() != null ? DateUtils.formatAmPm(itineraryPort.getDepartureDate(), dateFormat) : "-");
            // The label and the terminal name share one size, textSize30, and differ only in font,
            // normal against light.
            if (itineraryPort.getTerminalName() != null) {
                Typeface tfBold = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_normal), Typeface.NORMAL);
                Typeface tfLight = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_light), Typeface.NORMAL);
                int textSize = getResources().getDimensionPixelSize(R.dimen.textSize30);

                portTerminal.setText(TextUtils.concat(
                        TextViewUtils.createStyledText(getString(R.string.itinerary_terminal_name) + " ", textSize, tfBold),
                        TextViewUtils.createStyledText(itineraryPort.getTerminalName(), textSize, tfLight)
                ));
            } else {
                portTerminal.setVisibility(View.GONE);
            }

            // Each optional fact is hidden as a label-and-value pair when its value is null, so no
            // label appears with an empty value.
            if (itineraryPort.getLocalCurrency() != null) {
                localCurrency.setText(R.string.itinerary_local_currency);
                localCurrencyName.setText(" ".concat(itineraryPort.getLocalCurrency()));
            } else {
                localCurrency.setVisibility(View.GONE);
                localCurrencyName.setVisibility(View.GONE);
            }

            if (itineraryPort.getLocalTimeZone() != null) {
                localTime.setText(R.string.itinerary_local_time);
                localTimeName.setText(" ".concat(itineraryPort.getLocalTimeZone()));
            } else {
                localTime.setVisibility(View.GONE);
                localTimeName.setVisibility(View.GONE);
            }

            if (itineraryPort.getTimeToCenter() != null) {
                timeToDowntown.setText(R.string.itinerary_time_to_center);
                // Example: a time to the centre of "20" becomes " 20 " followed by the minutes
                // string, with the leading space separating it from the label.
                timeToDowntownText.setText(" "
                        .concat(itineraryPort.getTimeToCenter())
                        .concat(" ")
                        .concat(getString(R.string.wellness_min)));
            } else {
                timeToDowntown.setVisibility(View.GONE);
                timeToDowntownText.setVisibility(View.GONE);
            }

            // A null description keeps whatever text the layout holds; the six-line cap applies
            // either way.
            if (itineraryPort.getDescription() != null) {
                descriptionText.setText(itineraryPort.getDescription());
            }
            descriptionText.setMaxLines(6);
            descriptionText.setMinLines(1);
        } else {
            LinearLayout infoMenu = view.findViewById(R.id.time_menu);
            ItineraryPort alternatePort = getSelection().getAlternatePort();

            infoMenu.setVisibility(View.GONE);

            view.findViewById(R.id.departure_line).setVisibility(View.GONE);

            // With no alternate port, the description, terminal and currency label are hidden.
            if (alternatePort == null) {
                descriptionText.setVisibility(View.GONE);
                portTerminal.setVisibility(View.GONE);
                localCurrency.setVisibility(View.GONE);
            } else {
                // The terminal view is reused as "arrival at" plus the alternate port's name, and
                // the currency label is reused for its arrival day.
                portTerminal.setText(getString(R.string.arrival_at).concat(" ").concat(alternatePort.getName()));

                localCurrencyName.setVisibility(View.GONE);

                if (alternatePort.getArrivalDate() != null) {
                    localCurrency.setText(DateUtils.getDefaultDayFormat().format(alternatePort.getArrivalDate()));
                }

                localTime.setVisibility(View.GONE);
                localTimeName.setVisibility(View.GONE);
                timeToDowntown.setVisibility(View.GONE);
                timeToDowntownText.setVisibility(View.GONE);
                descriptionText.setText(alternatePort.getDescription());
                descriptionText.setMaxLines(6);
                descriptionText.setMinLines(1);

                copyrightText.setVisibility(alternatePort.getCopyrights() != null ? View.VISIBLE : View.GONE);
                if (alternatePort.getCopyrights() != null) {
                    copyrightText.setText("\n".concat(alternatePort.getCopyrights()));
                }
            }
        }

        // The button needs all three conditions: the subclass must not hide it, the port must have
        // a PDF, and the app strategy must enable itinerary PDFs. Otherwise both explanatory lines
        // are hidden with it.
        if (!isDownloadHidden() && itineraryPort.getPdf() != null && MscApplication.getConfiguration().getStrategy().isItineraryPdfEnabled()) {
            downloadButton.setVisibility(View.VISIBLE);
            firstTextLine.setText(R.string.some_additional_text);
            secondTextLine.setText(R.string.indicate_go_velbelia_desk);
            downloadButton.setText(R.string.itinerary_download);
            downloadButton.setOnClickListener(this::startPdfDownload);
        } else {
            secondTextLine.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            firstTextLine.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the itinerary state shared through ItineraryFragment for this card; bindView reads
     * the alternate port from it.
     */
    public ItineraryFragment.ItineraryData getSelection() {
        return ItineraryFragment.findState(this);
    }

    /**
     * Subclass hook; returning true removes the download button and its two text lines.
     */
    protected abstract boolean isDownloadHidden();

    protected abstract void bindDetails(View view);

    /**
     * Needs getView non-null and descriptionText already assigned by bindView; the posted task
     * runs after layout, when the line count is known.
     */
    protected void setupReadMore(boolean hasCopyrights) {
        View btn = getView().findViewById(R.id.read_more_layout);
        // Line count is only known after layout.
        descriptionText.post(() -> updateReadMoreVisibility(btn, hasCopyrights));
    }

    /**
     * Subclass hook choosing between the port-details branch and the alternate-port branch of
     * bindView.
     */
    protected abstract boolean hasArrivalInfo();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the view to the container.
        return inflater.inflate(R.layout.fragment_itinerary_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets both FragmentHelper flags to true each time the card resumes, then requests focus
        // on the UI thread.
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Example: a title string "Day {dayNumber}" with day 3 becomes "Day 3"; without a port the
        // placeholder becomes an empty string.
        ToolbarHelper.setupToolbar(view, getString(R.string.itinerary_day)
                .replace("{dayNumber}", String.valueOf(itineraryPort != null ? itineraryPort.getNumberDay() : "")));

        ViewPager carousel = view.findViewById(R.id.carousel);

        // Without a port, the carousel gets an empty GraphicContext and shows the itinerary
        // placeholder drawable.
        carousel.setAdapter(MediaPagerAdapter.createWithPlaceholder(this,
                itineraryPort != null ? itineraryPort.getGraphicContext() : new GraphicContext(),
                R.drawable.placeholder_itinerary));

        view.findViewById(R.id.close2).setOnClickListener(this::onCloseClicked);

        copyrightText = view.findViewById(R.id.copyright);
        copyrightText.setVisibility(itineraryPort.getCopyrights() != null ? View.VISIBLE : View.GONE);
        if (itineraryPort.getCopyrights() != null) {
            copyrightText.setText("\n".concat(itineraryPort.getCopyrights()));
        }

        readMoreText = view.findViewById(R.id.read_more);

        bindDetails(view);

        // The new port-detail layout tints the bottom and coordinator areas only for days after
        // the first.
        if(itineraryPort.getNumberDay() != 1 && MscApplication.getConfiguration().isNewPortDetailCardLayout()) {
            final View bottomLayout = view.findViewById(R.id.bottom_layout);
            final View coordinatorLayout = view.findViewById(R.id.coordinator_layout);
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.msc_sugar));
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.msc_sugar));
        }
    }

    /**
     * Menu row data with setters that return this, so a row is built in one chained expression;
     * the view type is fixed when the row is constructed.
     */
    protected class MenuItem2 {

        private String tag;

        private int icon;

        private String title;

        private String subtitle;

        private View.OnClickListener clickListener;

        /**
         * No getter; MenuAdapter reads this field directly, which Java allows between nested
         * classes of the same outer class.
         */
        @ColorRes
        private int foregroundColor;

        /**
         * -1 means no background, and MenuAdapter then colours the icon itself rather than setting
         * a foreground on a background.
         */
        private int background = -1;

        private Drawable drawable;

        private final int viewType;

        public MenuItem2(int type) {
            viewType = type;
        }

        public String getTag() {
            return tag;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public int getBackground() {
            return background;
        }

        public int getIcon() {
            return icon;
        }

        public int getViewType() {
            return viewType;
        }

        public String getTitle() {
            return title;
        }

        public ItineraryCard.MenuItem2 setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ItineraryCard.MenuItem2 setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ItineraryCard.MenuItem2 setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        public ItineraryCard.MenuItem2 setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ItineraryCard.MenuItem2 setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public ItineraryCard.MenuItem2 setBackground(int background) {
            this.background = background;
            return this;
        }

        public ItineraryCard.MenuItem2 setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public ItineraryCard.MenuItem2 setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Binds a list of MenuItem2 rows; the list is held by reference, so the item count and view
     * types follow changes made to it.
     */
    protected class MenuAdapter extends InflatingAdapter {

        private final List<ItineraryCard.MenuItem2> items;

        public MenuAdapter(List<ItineraryCard.MenuItem2> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            ItineraryCard.MenuItem2 item = items.get(position);
            // text1 is assumed present in every row layout, while text2 and the icon are optional
            // and checked for null.
            holder.findTextView(android.R.id.text1)
                    .setText(item.getTitle());
            TextView text2 = holder.findTextView(android.R.id.text2);
            if(text2 != null) {
                if(item.getSubtitle() == null) {
                    text2.setVisibility(View.GONE);
                } else {
                    text2.setText(item.getSubtitle());
                }
                // The separator line is hidden only in layouts that also have a text2 view.
                holder.findView(R.id.line).setVisibility(View.GONE);
            }
            GenericIconView icon = (GenericIconView) holder.findView(R.id.icon);
            if(icon != null) {
                icon.setIcon(item.getIcon());
                // With a background, the colour becomes the icon's foreground over that
                // background; without one, it tints the icon itself.
                if (item.getBackground() != -1) {
                    icon.setforegroundColor(item.foregroundColor);
                    icon.setBackground(item.getBackground());
                } else {
                    icon.setColor(item.foregroundColor);
                }
            }
            // The item's listener may be null, which leaves the row without a click action.
            holder.getItemView().setOnClickListener(item.clickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns each item's type so rows in one list can use different layouts.
            return items.get(position).getViewType();
        }
    }
}
