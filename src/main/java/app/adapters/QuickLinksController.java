/*
 * Shows up to four quick-link shortcuts in a horizontal list whose cells share the row's width,
 * and keeps a weather link's icon current. When the links include a weather entry, its index
 * becomes selectedIndex and a RepeatingTimer refetches the weather every 120000 ms (two minutes).
 * The host's lifecycle listener resumes that timer on resume and stops it on pause. Each weather
 * answer updates the host's quick-link arguments and the weather link's icon index or image. It
 * then redraws that one row, or sets the adapter if the first bind was held back.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.qrCode.QuickLink;
import com.accenture.msc.model.weather.WeatherTodayInformation;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import com.android.volley.VolleyError;
import app.features.QrCodeLinkHandler;
import app.features.WeatherUtils;
import app.fragment.FormFragment;
import app.onboard.HomeFragment;

public class QuickLinksController {

    private final View view;
    private final QuickLink.QuickLinks quickLinks;
    private final HomeFragment host;
    /**
     * Initial weather values from the host; an icon index takes precedence over the code.
     */
    private final String weatherCode, iconIndex;
    private final RepeatingTimer statusTimer;
    private RecyclerView recyclerView;
    /**
     * -1 means there is no weather link, which makes every weather check return at once.
     */
    private int selectedIndex = -1;

    public QuickLinksController(View view, HomeFragment host, String weatherCode, String iconIndex, QuickLink.QuickLinks quickLinks) {
        this.view = view;
        this.host = host;
        this.weatherCode = weatherCode;
        this.iconIndex = iconIndex;
        this.quickLinks = quickLinks;

        // Created before setupRecycler runs, because that method starts the timer.
        statusTimer = new RepeatingTimer(120000) {
            @Override
            protected void onTick() {
                Logger2.warnWithTag("STATUSCHECK", "Check the status");
                checkWeatherStatus();
            }
        };

        setupRecycler();
    }

    public static QuickLinksController create(View view, HomeFragment host, String weatherCode, String iconIndex, QuickLink.QuickLinks quickLinks) {
        return new QuickLinksController(view, host, weatherCode, iconIndex, quickLinks);
    }

    private void checkWeatherStatus() {
        if (selectedIndex < 0) return;
        host.getApiClient().getWeatherService().getWeather(new ErrorAwareListener<WeatherTodayInformation>(WeatherTodayInformation.class) {

            @Override
            public void onResponse(WeatherTodayInformation response) {
                if (quickLinks != null && recyclerView != null) {
                    // A null response, which is also what the error path passes, sends the host a
                    // fixed fallback code string and a null icon index.
                    host.setQuickLinkArgs(response != null ?
                            response.getCode() : "WeatherUtility.DEFAULT_CODE", response != null ? response.getIconIndex() : null);

                    QuickLink link = quickLinks.get(selectedIndex);

                    // setIconIndex and setImage return whether the link changed, and only then is
                    // the row redrawn. An icon index from the response wins over an image chosen
                    // from the code.
                    boolean invalidate = false;
                    if (response == null) {
                        int resId = WeatherUtils.getWeatherWidgetIconResId(null, true);
                        invalidate = link.setImage(resId);
                    } else {
                        if (response.getIconIndex() != null) {
                            invalidate = link.setIconIndex(response.getIconIndex());
                        } else {
                            int resId = WeatherUtils.getWeatherWidgetIconResId(response.getCode(), true);
                            invalidate = link.setImage(resId);
                        }
                    }

                    // No adapter yet means setupRecycler held back the first bind, so the first
                    // answer creates it with the updated link.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(new QuickLinkAdapter(quickLinks));
                    } else if (invalidate) {
                        recyclerView.getAdapter().notifyItemChanged(selectedIndex);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // An error is handled as a missing response, so the link falls back to the icon
                // looked up for a null code.
                onResponse(null);
            }
        });
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        // A null or empty list hides the recycler and never starts the timer.
        if (quickLinks != null && !quickLinks.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            boolean bindData = true;
            if (quickLinks.isWeather()) {
                selectedIndex = quickLinks.getWeatherPosition();
                host.setLifecycleListener(new FormFragment.LifecycleListener() {
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onResumed() {
                        if (statusTimer != null) statusTimer.resume();
                    }

                    @Override
                    public void onPaused() {
                        if (statusTimer != null) statusTimer.stop();
                    }

                    @Override
                    public void onStopped() {

                    }
                });

                // Starts the timer right away, apart from the resume and pause callbacks
                // registered above.
                statusTimer.start();
                if (iconIndex != null) {
                    quickLinks.get(selectedIndex).setIconIndex(iconIndex);
                } else if (weatherCode != null) {
                    quickLinks.get(selectedIndex).setImage(WeatherUtils.getWeatherWidgetIconResId(weatherCode, true));
                } else {
                    // the adapter is set once the weather response arrives
                    bindData = false;
                    checkWeatherStatus();
                }
            }


            if (bindData)
                recyclerView.setAdapter(new QuickLinkAdapter(quickLinks));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the controller's own list object, so changes that checkWeatherStatus makes to the
     * weather link appear on the next bind of that row.
     */
    private class QuickLinkAdapter extends InflatingAdapter {

        private final QuickLink.QuickLinks links;

        public QuickLinkAdapter(QuickLink.QuickLinks links) {
            this.links = links;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            QuickLink link = links.get(position);
            ImageView imageView = holder.findImageView(R.id.image_view);
            TextView tvWeatherIndex = holder.findTextView(R.id.weather_icon_index);


            // An icon index is shown as text in place of the image. Without one, an image id of 0
            // hides the image but keeps its space.
            if (link.getIconIndex() == null) {
                if (link.getImage() == 0) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(BitmapUtils.loadDrawable(MscApplication.getInstance(), link.getImage()));
                }
                tvWeatherIndex.setVisibility(View.INVISIBLE);
            } else {
                tvWeatherIndex.setVisibility(View.VISIBLE);
                tvWeatherIndex.setText(link.getIconIndex());
                imageView.setVisibility(View.INVISIBLE);
            }

            holder.findTextView(R.id.name).setText(link.getName());

            // Only the last visible cell hides its vertical divider.
            if (position == getItemCount() - 1) {
                holder.findView(R.id.vertical).setVisibility(View.GONE);
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            QuickLink link = links.get(position);
            // A link without an action does nothing beyond the base click.
            if (link.getAction() != null) {
                QrCodeLinkHandler.open(link.getAction(), host);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the list at four cells: six links still show only the first four.
            return Math.min(links.size(), 4);
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.home_page_icon_item;
        }

        @Override
        public void onHolderCreated(InflatingHolder holder, int position) {
            if (recyclerView != null) {
                // Each cell gets an equal share of the list's measured width and full height; 1080
                // px over four cells gives 270 px each.
                int width = recyclerView.getMeasuredWidth() / getItemCount();
                holder.getItemView().setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
