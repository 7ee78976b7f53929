/*
 * Drives a bottom-sheet panel that starts collapsed and shows a progress bar of embarkation tips,
 * a two-column grid of those tips and a stack of widget views. The constructor finds every view
 * once and wires the scroll view and the sheet so drags switch cleanly between scrolling and
 * moving the sheet. bindLink must run before bindWidget, because it loads hyperlinkState from
 * ShipConfiguration and then calls bindWidget for each widget. Tip clicks open deep links through
 * QrCodeLinkHandler, or show a dialog when the tip is locked or cannot be opened.
 */
package app.adapters;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.cruise.ui.DrawerWidgetView;
import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.TextViewUtils;

import com.accenture.msc.custom.DrawerScrollview;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.embarkationTips.EmbarkationTip;
import com.accenture.msc.model.homePage.ActivitiesState;
import com.accenture.msc.model.homePage.DrawerLink;
import com.accenture.msc.model.homePage.DrawerWidget;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.msccruises.mscforme.R;

import java.util.HashMap;
import java.util.List;

/**
 * Bottom-sheet drawer showing the embarkation tips progress and the drawer widgets.
 */
public class EmbarkationDrawer {

    private final CoordinatorLayout root;
    private final ProgressBar progressBar;
    private final TextView totalText;
    private final TextView completedText;
    private final RecyclerView tipsList;
    private final ViewGroup drawerContainer;
    private final View tipsView;

    /**
     * Map from tip id to a flag recording that the tip's link was opened. bindLink loads it from
     * ShipConfiguration, and bindWidget's tip clicks update it and write it back.
     */
    private HashMap<String, Boolean> hyperlinkState;

    public EmbarkationDrawer(CoordinatorLayout root) {
        this.root = root;
        progressBar = root.findViewById(R.id.progress_bar_tips_embarkation);
        totalText = root.findViewById(R.id.tip_total_text);
        completedText = root.findViewById(R.id.tips_completed_text);
        tipsList = root.findViewById(R.id.recyclerView_embarkation_tips);

        drawerContainer = root.findViewById(R.id.vertical_drawer_container);

        tipsView = root.findViewById(R.id.tips_embarkation_id);

        final DrawerScrollview drawer = root.findViewById(R.id.scroll_view_bottomsheet);
        final BottomSheetBehavior<CoordinatorLayout> bottomSheet = BottomSheetBehavior.from(root);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // BottomSheetBehavior takes the peek height in pixels, so the visible strip is 200 px on
        // every screen density.
        bottomSheet.setPeekHeight(200);

        // forward touches to the bottom sheet while the scroll view is at its top
        drawer.setListener(new DrawerScrollview.ScrollTouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                if(drawer.getAtTop()){
                    bottomSheet.onTouchEvent(root, root, ev);
                }
            }

            @Override
            public void onIntercept(MotionEvent ev) {
                if(drawer.getAtTop()){
                    bottomSheet.onInterceptTouchEvent(root, root, ev);
                }
            }
        });

        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {

                // Collapsing scrolls the content back to the top and locks scrolling, which keeps
                // getAtTop true so the next drag moves the sheet rather than the list.
                if (drawer != null) {
                    if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        drawer.fullScroll(View.FOCUS_UP);
                        drawer.setScrollingEnabled(false);
                    } else {
                        drawer.setScrollingEnabled(true);
                    }
                }

                // Any state change, such as the user dragging the sheet, clears the first-bounce
                // flag, so the hint animation stops appearing once the sheet has been used.
                ShipConfiguration.setDrawerFirstBounce(false);
            }
        });

        if(ShipConfiguration.getDrawerFirstBounce()) {
            playBounceAnimation();
        }



    }


    /**
     * Applies each animated frame as a vertical offset of the whole sheet.
     */
    private void applyAnimatedTranslation(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        root.setTranslationY(value);;
    }

    public void playBounceAnimation() {

        BounceInterpolator bounceEffect = new BounceInterpolator();
        // Moves the sheet from 150 px above its rest position down to 0 over 4 seconds, with
        // bounces at the end, and plays it once.
        ValueAnimator bounceAnimation = ValueAnimator.ofFloat(-150, 0f);
        bounceAnimation.setInterpolator(bounceEffect);
        bounceAnimation.setDuration(4000);
        bounceAnimation.setRepeatCount(0);
        bounceAnimation.addUpdateListener(this::applyAnimatedTranslation);

        // Start the animation.
        bounceAnimation.start();
    }

    public void setContentVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills one widget view with its title, its deep-link row and a vertical list of its
     * hyperlinks. hyperlinkState must already be loaded by bindLink, because the tip adapter
     * receives it and tip clicks write to it.
     */
    public void bindWidget(DrawerWidget widget, View widgetView, BaseFragment<ShipApiClient> owner) {
        final TextView drawerTitleText = widgetView.findViewById(R.id.useful_info_before_boarding);
        drawerTitleText.setText(widget.getTitle());

        final TextView deeplinkTitleText = widgetView.findViewById(R.id.msc_voyager_club);
        deeplinkTitleText.setText(widget.getDeeplinkTitle());

        View layoutDeeplink = widgetView.findViewById(R.id.embarkation_layout);
        layoutDeeplink.setOnClickListener(view -> openDeepLink(widget, owner, view));

        RecyclerView widgetList = widgetView.findViewById(R.id.recyclerView_info_before_boarding);
        widgetList.setLayoutManager(new LinearLayoutManager(widgetView.getContext(), LinearLayoutManager.VERTICAL, false));
        EmbarkationTipAdapter adapter = new EmbarkationTipAdapter(widget.getHyperlinks(), hyperlinkState){
            public void onTipClick(EmbarkationTip tip) {
                super.onTipClick(tip);
                // Only tips with a deep link are recorded and opened. The opened state is saved
                // before navigation, so it is already stored when the link handler takes over.
                if(tip.getDeepLink() != null){
                    hyperlinkState.put(tip.getId(), true);
                    ShipConfiguration.setDrawerHyperlinkState(hyperlinkState);
                    QrCodeLinkHandler.openWithText(tip.getDeepLink(), owner, tip.getTitle());
                }
            }
        };

        widgetList.setAdapter(adapter);

    }

    private static void openDeepLink(DrawerWidget widget, BaseFragment owner, View v) {
        QrCodeLinkHandler.open(widget.getDeepLink(), owner);
    }

    /**
     * Binds the whole drawer from a DrawerLink. A null link hides the root and stops. Otherwise it
     * fills the tip progress and grid, then rebuilds the widget stack. appVersionOpenableInApp and
     * showInfo only affect boarding-pass tips.
     */
    public void bindLink(DrawerLink drawerLink, FormFragment fragment, boolean appVersionOpenableInApp, boolean showInfo) {
        if (drawerLink == null) {
            setContentVisible(false);
            return;
        } else {
            setContentVisible(true);
        }

        hyperlinkState = ShipConfiguration.getDrawerHyperlinkState();

        List<EmbarkationTip> tipList = drawerLink.getActivities();
        if(tipList.isEmpty()){
            tipsView.setVisibility(View.GONE);
        }else {
            // Counts tips in the COMPLETE state. For example, 5 tips with 2 complete give max 5,
            // progress 2 and the texts "2" and "/5". Secondary progress is set to the maximum, so
            // the secondary track stays fully filled.
            int confirmedTipsQuantity = 0;
            for(final EmbarkationTip embarkationTip: tipList){
                if(ActivitiesState.COMPLETE.equals(embarkationTip.getState())) confirmedTipsQuantity++;
            }

            progressBar.setMax(tipList.size());
            progressBar.setSecondaryProgress(tipList.size());
            completedText.setText(String.valueOf(confirmedTipsQuantity));
            progressBar.setProgress(confirmedTipsQuantity);
            String tipsQuantity = "/" + tipList.size();
            totalText.setText(tipsQuantity);

            tipsList.setLayoutManager(new GridLayoutManager(root.getContext(), 2));

            TipAdapter adapter = new TipAdapter(tipList){

                public void onTipClick(EmbarkationTip tip) {
                    int dialogIcon;
                    super.onTipClick(tip);
                    // Tips without a deep link do nothing. Locked tips never open: a locked web
                    // check-in shows the check-in-closed dialog, and other locked types are
                    // ignored. An unlocked boarding pass shows a not-available dialog when
                    // appVersionOpenableInApp is false. Every other case opens the link.
                    if (tip.getDeepLink() != null) {
                        if(tip.isLocked()) {
                            if (QrCodeLink.QrCodeEnum.WCI.equals(tip.getDeepLink().getQrCodeEnum())) {
                                DialogHelper.createBuilder(fragment.getContext())
                                        .setTitle(R.string.checkin_close_title_dialog)
                                        .setIcon(R.string.checkin_close_message_dialog)
                                        .setOkButton(null)
                                        .showDialog();
                            }
                        } else  if(QrCodeLink.QrCodeEnum.BOARDING_PASS.equals(tip.getDeepLink().getQrCodeEnum())
                                && !appVersionOpenableInApp) {
                            dialogIcon = TextViewUtils.getDocumentNotAvailableMessage(showInfo);

                            DialogHelper.createBuilder(fragment.getContext())
                                    .setIcon(dialogIcon)
                                    .setOkButton(null)
                                    .showDialog();
                        } else {
                            QrCodeLinkHandler.open(tip.getDeepLink(), fragment);
                        }
                    }
                }
            };

            tipsList.setAdapter(adapter);

        }

        // Clearing first keeps a repeated bindLink from stacking a second copy of every widget.
        drawerContainer.removeAllViews();

        for (DrawerWidget widget: drawerLink.getDrawerWidgetList()) {
            DrawerWidgetView widgetView = new DrawerWidgetView(fragment.requireContext());
            drawerContainer.addView(widgetView);
            bindWidget(widget, widgetView, fragment);
        }



    }

}
