/*
 * Container fragment that inflates the toolbar layout, pushes PostBookingMainFragment as its root
 * child and wires a custom upper menu with a title, a drawer button and a passenger block holding
 * a logout button. Logout goes through a confirmation dialog. When the logged account has a
 * guardianAngel, a LogoutConnectivityListener is started next to that dialog and performs the same
 * logout when it expires. After logout, openHome replaces the main fragment with a fresh
 * CrewFragment and may switch to the passenger's locale. Child screens that implement
 * SectionHolder get their TabSection title shown through updateTitle.
 */
package com.accenture.msc.fragment.crewFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.connectivity.listeners.PeriodicRefreshTask;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.base.BaseContainerFragment;
import app.locale.LocalizedActivity;
import app.main.DrawerBaseActivity;
import app.navigation.DialogHelper;
import app.onboard2.LoginService;
import app.postbooking.PostBookingMainFragment;
import app.session.LocaleManager;
import app.ui.base.ToolbarActivity;

public class CrewFragment extends BaseContainerFragment<ShipApiClient> {

    //view
    private ViewGroup upperMenu;
    /**
     * Written only by setTitle and updateTitle, and null until onViewCreated has looked it up.
     */
    private TextView titleView;
    /**
     * Visible while a saved account exists and hidden again after a confirmed or expired logout.
     */
    private ViewGroup paxLayout;
    private TextView paxInfoView;

    /**
     * Package-private so LogoutConnectivityListener can dismiss it on expiry; null until the first
     * logout click.
     */
    AlertDialog logoutDialog;

    /**
     * Default task with an empty expiry action, so the dialog handlers always have an object to
     * pause when no LogoutConnectivityListener was started.
     */
    PeriodicRefreshTask connectivityListener = new PeriodicRefreshTask() {
        @Override
        protected void onExpired() {
        }
    };


    /**
     * Each constant looks up its title in the application string resources on every call instead
     * of caching it, so the text follows the current locale; POINTOFINTEREST, QRCODEREADER and
     * CHAT return an empty string.
     */
    public enum TabSection {
        HOME() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.tab_bar_home);
            }
        },
        TIME() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.tab_bar_things_to_do);
            }
        },
        COMPASS() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.tab_bar_cruise_info);
            }
        },
        USER() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.tab_bar_profile);
            }
        },
        VALRALIA() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.valralia_du_soleil);
            }
        },
        DAILYPROGRAM() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.daily_program);
            }
        },
        FAQ() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.faq_title_page);
            }
        },
        MAP() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.toolkit_ship_map);
            }
        },
        PERSONALAGENDA() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.personal_agenda);
            }
        },
        CRUISEPROCEDURE() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.cruise_procedure);
            }
        },
        FOODANDBEVERAGE() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.food_and_beverage_packages);
            }
        },
        GAMBLING() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.casino);
            }
        },
        ITINERARY() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.toolkit_itinerary);
            }
        },
        POINTOFINTEREST() {
            @Override
            public String getTitle() {
                return "";
            }
        },
        QRCODEREADER() {
            @Override
            public String getTitle() {
                return "";
            }
        },
        RESTAURANT() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.restaurants);
            }
        },
        SECURITYONBOARD() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.security_onBoard);
            }
        },
        EXCURSION() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.excursions);
            }
        },
        THEATRE() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.theatre_shows);
            }
        },
        WELLNESS() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.wellness);
            }
        },
        SECTION_CREW() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.crew_search);

            }
        },
        REQUESTHELP() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.request_help_medical_center);
            }
        },
        WEATHER() {
            @Override
            public String getTitle() {
                return MscApplication.getInstance().getString(R.string.toolkit_weather);
            }
        },
        CHAT() {
            @Override
            public String getTitle() {
                return "";
            }
        };

        public abstract String getTitle();
    }


    /**
     * Shows the yes/no confirmation; both buttons and cancelling read connectivityListener at the
     * moment they fire, so they pause whichever task is current, including one swapped in after
     * the dialog opened.
     */
    private void onLogoutClick(final View v) {

        logoutDialog = DialogHelper.createBuilder(getContext())
                .setMessage(getContext().getString(R.string.logout_confirm_msg))
                .setCancelable(true)
                .setPositiveButton(getContext().getString(R.string.button_yes), (dialog, which) -> onLogoutConfirmed(dialog, which))
                .setNegativeButton(getContext().getString(R.string.button_no), (dialog, which) -> onLogoutCancelled(dialog, which))
                .show();
        // Cancelling (back key or tap outside) only pauses the timer; the passenger stays logged
        // in.
        logoutDialog.setOnCancelListener(dialog -> connectivityListener.pause());
        // With a guardianAngel, the default task is replaced and started, so the logout happens on
        // its own if the dialog is left unanswered until the task expires.
        if (MscApplication.getLoggedAccount().guardianAngel != null) {
            connectivityListener = new LogoutConnectivityListener(this);
            connectivityListener.start();
        }

    }

    public static CrewFragment newInstance() {
        return new CrewFragment();
    }

    @Override
    public View createContentView(final LayoutInflater inflater, @Nullable final ViewGroup container) {
        return inflater.inflate(R.layout.activity_toolbar, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the clock binding from onViewCreated on each resume, skipped when no view
        // exists.
        if (getView() != null) {
            MscApplication.getWebViewManager().bind((TextView) getView().findViewById(R.id.clock_label), getView().findViewById(R.id.clock_layout), getActivity());
            MscApplication.getWebViewManager().attachActivity(getActivity());
        }

    }


    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new root child is pushed every time the view is created, so recreating the view
        // restarts the child stack at the post-booking screen.
        super.pushRootFragment(PostBookingMainFragment.newInstance());

        // Only a MainActivity host gets the settings entries in its navigation menu and an
        // unlocked drawer.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addSettingsMenu(((MainActivity) getActivity()).getNavigationView().getMenu());

            ((MainActivity) getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        ((ToolbarActivity) getActivity()).setToolbarVisible(false);

        MscApplication.getWebViewManager().bind((TextView) view.findViewById(R.id.clock_label), view.findViewById(R.id.clock_layout), getActivity());
        MscApplication.getWebViewManager().attachActivity(getActivity());
        upperMenu = (ViewGroup) view.findViewById(R.id.upper_menu);
        View menuIcon = (ImageView) view.findViewById(R.id.menu_icon);
        // These three views sit inside upper_menu, so they are searched there and not in the whole
        // layout.
        titleView = upperMenu.findViewById(R.id.title);
        paxLayout = upperMenu.findViewById(R.id.pax_layout);
        paxInfoView = upperMenu.findViewById(R.id.pax_info_text);

        View logoutIcon = upperMenu.findViewById(R.id.passenger_logout);


        menuIcon.setOnClickListener(this::onMenuIconClick);
        logoutIcon.setOnClickListener(this::onLogoutClick);
        // Initial passenger block state: hidden when no saved account exists, shown otherwise.
        if (MscApplication.getSavedMscAccount() == null) {
            hidePaxLayout();
        } else {
            showPaxLayout();
        }

    }


    /**
     * Opens the host's navigation drawer and assumes the host is a DrawerBaseActivity.
     */
    private void onMenuIconClick(final View v) {
        DrawerBaseActivity activity = (DrawerBaseActivity) getActivity();
        activity.getDrawerLayout().openDrawer(activity.getNavigationView());
    }


    /**
     * The timer is paused before logging out so its expiry path, which repeats the same logout, is
     * not left running; the fragment is then replaced by openHome.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        connectivityListener.pause();
        LoginService.logoutPassenger();
        hidePaxLayout();
        openHome();

    }

    /**
     * Dismissing leaves the session untouched; only the timer is stopped.
     */
    private void onLogoutCancelled(DialogInterface dialog, int which) {
        connectivityListener.pause();
        dialog.dismiss();
    }


    /**
     * Package-private so LogoutConnectivityListener can call it on expiry.
     */
    final void openHome() {
        // The account is read before the fragment swap and is used afterwards for the language
        // check.
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();

        try {
            getMainActivity().showMainFragment(CrewFragment.newInstance());
            // The language switches only when the locale manager asks for an update and the
            // account has a non-null identity; the passenger's locale is then applied to the host
            // activity.
            if (MscApplication.getLocaleManager().needsLanguageUpdate() && loggedAccount != null) {
                Passenger passenger = loggedAccount.identity;
                if (passenger != null)
                    LocaleManager.selectLanguage(passenger.getLocale(), (LocalizedActivity) getActivity(), this);
            }

        } catch (Exception ex) {
            // Any exception from the swap or the language change is logged under the tag MainCrew
            // and not rethrown.
            Logger2.errorWithTag("MainCrew", "Exception: ", ex);
        }
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Adds LanguageSelectionFragment over the child container and puts it on the back stack, so
     * pressing back removes it again.
     */
    public void showSectionFragment(LanguageSelectionFragment.LanguageSelectionListener listener) {
        getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(false)
                .add(R.id.container, LanguageSelectionFragment.newInstance(listener))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Does nothing when the holder is null or keeps the default null TabSection.
     */
    public void updateTitle(SectionHolder sectionHolder) {
        if (sectionHolder != null && sectionHolder.getTabSection() != null) {
            setTitle(sectionHolder.getTabSection().getTitle());
        }
    }

    /**
     * Needs onViewCreated to have run first, because titleView is assigned there.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showPaxLayout() {
        paxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if called before onViewCreated has found the menu.
     */
    public void showUpperMenu() {
        if (upperMenu != null) {
            upperMenu.setVisibility(View.VISIBLE);
        }
    }

    public void hidePaxLayout() {
        paxLayout.setVisibility(View.GONE);
    }

    /**
     * The default returns null, so a child screen only affects the title when it overrides
     * getTabSection.
     */
    public interface SectionHolder {
        default TabSection getTabSection() { return null; }
    }


}
