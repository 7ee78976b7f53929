/*
 * Holds the session's booking data (client recognition, food and beverage purchases, add-ons,
 * billing, flights, included packages, cruise, travel mates) in plain fields, filled through the
 * ShipApiClient that getComponent resolves lazily. Most methods follow one of three styles: fetch
 * methods always hit the network behind a fragment spinner and report failure as a null response;
 * request methods answer from the cache or fall back to fetch; load methods serve callers that
 * also implement the error interface and receive the real error on a first-load failure. Refresh
 * listeners only assign the field, so a newer value is seen on the next call.
 */
package app.session;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.TaskAggregator;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.personalinfo.Flights;
import com.accenture.msc.model.personalinfo.FoodBeverageOnBoardPurchasedList;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.velbelia.Itinerary;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.common.BaseFragment;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.PresenterOwner;

/**
 * Caches on-board booking data. Cached values are handed out at once and
 * then refreshed in the background.
 */
public class OnBoardInfoRepository implements PresenterOwner<ShipApiClient> {

    /**
     * Cache fields; null means not loaded yet or cleared, which is the test each request and load
     * method uses to choose between a network fetch and an immediate answer.
     */
    private FoodBeverageOnBoardPurchasedList foodBeverageList;
    private PackageIncluded.PackageIncludedAggregation packageIncludedAggregation;
    private PackageIncluded.AddOnAggregation addOnAggregation;

    private BillingCompact billingCompact;

    private ClientRecognitionOnBoard clientRecognition;

    private Flights flights;

    private TravelMates travelMates;
    /**
     * Package-private so ValdatroLoadCallback can store the first-built cruise here; loadCruise
     * reads it to choose between first load and refresh.
     */
    Cruise cruise;

    /**
     * Always requests add-ons under the fragment's spinner, caching the result before passing it
     * on; on failure the spinner base handles the error and success receives null, so success must
     * accept null.
     */
    public void fetchAddOns(final BaseFragment<ShipApiClient> fragment,
                            final Response.Listener<PackageIncluded.AddOnAggregation> success) {
        new SpinnerRequestListener<PackageIncluded.AddOnAggregation>(fragment) {

            @Override
            public void onResponse(PackageIncluded.AddOnAggregation value) {
                // Base handler first, then the cache, then success, so a success callback that
                // reads the repository already sees the new value.
                super.onResponse(value);
                addOnAggregation = value;
                success.onResponse(value);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // success is still answered on failure, which lets callers such as the aggregator
                // in loadClientRecognitionDetails complete their task.
                success.onResponse(null);
            }

            // Sends the add-ons request with this spinner listener as its handler, so both
            // outcomes come back to the overrides above.
            @Override
            protected boolean submit() {
                getComponent().getBookingInfo().getAddOns(this);

                return true;
            }

        }.start();
    }

    /**
     * Re-requests billing with no success callback: a response only replaces billingCompact, a
     * failure is logged and leaves the old value. requestBilling uses it as its background
     * refresh.
     */
    public void refreshBilling(final BaseFragment<ShipApiClient> fragment) {
        getComponent().getBookingInfo().getBillingCompact(new ErrorAwareListener<BillingCompact>(fragment) {
            @Override
            public void onResponse(BillingCompact response) {
                billingCompact = response;
            }

            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                Logger2.logException(errorResponse);
                super.onErrorResponse(null);
            }
        });
    }

    /**
     * Same pattern as fetchAddOns for billing; notifyError chooses whether the spinner base gets
     * the real error or null, while success receives null on failure either way. requestBilling
     * passes false.
     */
    public void fetchBilling(final BaseFragment<ShipApiClient> fragment,
                             final Response.Listener<BillingCompact> success, final boolean notifyError) {
        new SpinnerRequestListener<BillingCompact>(fragment) {

            @Override
            public void onResponse(BillingCompact value) {
                super.onResponse(value);
                billingCompact = value;
                success.onResponse(value);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(notifyError ? error : null);
                success.onResponse(null);
            }

            @Override
            protected boolean submit() {
                getComponent().getBookingInfo().getBillingCompact(this);

                return true;
            }

        }.start();
    }

    /**
     * Same as fetchAddOns for food and beverage purchases; the result is cached in
     * foodBeverageList and failure reaches success as null.
     */
    public void fetchFoodBeverage(final BaseFragment<ShipApiClient> fragment,
                                  final Response.Listener<FoodBeverageOnBoardPurchasedList> success) {
        new SpinnerRequestListener<FoodBeverageOnBoardPurchasedList>(fragment) {

            @Override
            public void onResponse(FoodBeverageOnBoardPurchasedList value) {
                super.onResponse(value);
                foodBeverageList = value;
                success.onResponse(value);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                success.onResponse(null);
            }

            @Override
            protected boolean submit() {
                getComponent().getBookingInfo().getFoodBeveragePurchased(this);

                return true;
            }

        }.start();
    }

    /**
     * Client recognition goes through the configured strategy, which receives the API client and
     * this listener, rather than straight to the booking info service; result handling matches
     * fetchAddOns.
     */
    public void fetchClientRecognition(final BaseFragment<ShipApiClient> fragment,
                                       final Response.Listener<ClientRecognitionOnBoard> success) {
        new SpinnerRequestListener<ClientRecognitionOnBoard>(fragment) {

            @Override
            public void onResponse(ClientRecognitionOnBoard value) {
                super.onResponse(value);
                clientRecognition = value;
                success.onResponse(value);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                success.onResponse(null);
            }

            @Override
            protected boolean submit() {
                MscApplication.getConfiguration().getStrategy()
                        .getClientRecognition(getComponent(), this);

                return true;
            }

        }.start();
    }

    /**
     * With on-board purchases enabled, issues the client recognition, food and beverage, add-ons
     * and, when needed, billing requests back to back through the request methods, then attaches
     * the purchase caches to the client recognition object and hands it to success. Because the
     * fetch path reports failures as null, each task still completes on error, so success can
     * receive null or an object with null parts.
     */
    public void loadClientRecognitionDetails(final BaseFragment<ShipApiClient> fragment,
                                             final Response.Listener<ClientRecognitionOnBoard> success) {
        if (MscApplication.getConfiguration().getStrategy().isOnBoardPurchasesEnabled()) {
            // billing is only requested when it is unknown whether the client has billing info
            final boolean hasBilling = clientRecognition == null || clientRecognition.isHasBillingInfo();
            // Sized to the slot indexes used below: 0 to 3 with billing, 0 to 2 without. Example:
            // a cached client recognition whose isHasBillingInfo is false gives 3 tasks and no
            // billing request, and onAllCompleted attaches whatever billingCompact already holds,
            // possibly null.
            final TaskAggregator aggregator = new TaskAggregator(hasBilling ? 4 : 3) {
                @Override
                protected void onAllCompleted() {
                    // Values are read from the fields, not from the task responses, so a
                    // background refresh that finished first is included; if a first load fails,
                    // clientRecognition stays null and success gets null.
                    if (clientRecognition != null) {
                        clientRecognition.setfAndBPack(foodBeverageList);
                        clientRecognition.setActivityBookingList(addOnAggregation);
                        clientRecognition.setBillingCompact(billingCompact);
                    }
                    success.onResponse(clientRecognition);
                }
            };
            requestClientRecognition(fragment, new ErrorAwareListener<ClientRecognitionOnBoard>(fragment) {
                @Override
                public void onResponse(ClientRecognitionOnBoard response) {
                    // The response itself is ignored; only slot 0 is marked with true.
                    new TaskAggregator.TaskResponseListener<>(aggregator, 0).onResponse(true);
                }
            });

            requestFoodBeverage(fragment, new ErrorAwareListener<FoodBeverageOnBoardPurchasedList>(fragment) {
                @Override
                public void onResponse(FoodBeverageOnBoardPurchasedList response) {
                    new TaskAggregator.TaskResponseListener<>(aggregator, 1).onResponse(true);
                }
            });

            requestAddOns(fragment, new ErrorAwareListener<PackageIncluded.AddOnAggregation>(fragment) {
                @Override
                public void onResponse(PackageIncluded.AddOnAggregation response) {
                    new TaskAggregator.TaskResponseListener<>(aggregator, 2).onResponse(true);
                }
            });
            // Issued exactly when the aggregator was sized 4, so slot 3 is reported only in that
            // case.
            if (hasBilling) {
                requestBilling(fragment, new ErrorAwareListener<BillingCompact>(fragment) {
                    @Override
                    public void onResponse(BillingCompact response) {
                        new TaskAggregator.TaskResponseListener<>(aggregator, 3).onResponse(true);
                    }
                });
            }
        } else {
            // Purchases disabled: success gets the client recognition alone, cached or fetched,
            // with no purchase data attached.
            requestClientRecognition(fragment, success);
        }
    }

    private ShipApiClient component;

    /**
     * Resolves the API client on first use through BaseApplication.getPresenter with this
     * repository as owner and keeps it for later calls; clear does not reset it.
     */
    public final ShipApiClient getComponent() {
        if (component == null) {
            component = (ShipApiClient) BaseApplication.getPresenter(OnBoardInfoRepository.this);

        }

        return component;
    }

    /**
     * The callback must implement both the response and the error interface. The error side is
     * used only when nothing is cached yet. The first load chains itinerary and valdatro
     * procedure through CruiseLoadCallback.
     */
    public <T extends Response.Listener<Cruise> & Response.ErrorListener>
    void loadCruise(final T callback) {
        if (cruise == null) {
            // First load: the chain ends in ValdatroLoadCallback, which sets cruise and calls the
            // callback; an itinerary failure reaches the callback's error side through
            // CruiseLoadCallback.
            MscApplication.getDeepLinkManager().getItinerary(false, new CruiseLoadCallback(this, Itinerary.class, callback));
        } else {
            // Cached: the caller gets the current cruise at once and is not called again when the
            // rebuild below finishes.
            callback.onResponse(cruise);

            // Background rebuild of the cached cruise. If the valdatro request fails here
            // the old cruise stays, whereas the first load builds one from an empty procedure.
            MscApplication.getDeepLinkManager().getItinerary(false, new ErrorAwareListener<Itinerary>(Itinerary.class) {
                @Override
                public void onResponse(final Itinerary itinerary) {
                    getComponent().getMenuInfo().getValdatroProcedure(new ErrorAwareListener<ValdatroProcedure>(ValdatroProcedure.class) {
                        @Override
                        public void onResponse(ValdatroProcedure response) {
                            // The cache is replaced only when both the itinerary and the procedure
                            // requests succeed, pairing the fresh itinerary with the procedure's
                            // personal info.
                            cruise = new Cruise(itinerary, response.getPersonalInfo());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger2.logException(error);
                            super.onErrorResponse(error);
                        }
                    });
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                }
            });
        }
    }
    /**
     * Load pattern for flights: the first load caches the result before calling back and forwards
     * a failure to the callback's error side after logging; later calls answer from the cache and
     * refresh it silently.
     */
    public <T extends Response.Listener<Flights> & Response.ErrorListener>
    void loadFlights(final T callback) {
        if (flights == null) {
            getComponent().getBookingInfo().getFlights(new ErrorAwareListener<Flights>(Flights.class) {
                @Override
                public void onResponse(Flights response) {
                    flights = response;
                    callback.onResponse(flights);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    // The cache stays null after this failure, so the next call takes the network
                    // path again.
                    super.onErrorResponse(null);
                    callback.onErrorResponse(error);
                }
            });

        } else {
            callback.onResponse(flights);

            getComponent().getBookingInfo().getFlights(new ErrorAwareListener<Flights>(Flights.class) {
                @Override
                public void onResponse(Flights response) {
                    flights = response;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                }
            });
        }
    }

    /**
     * The callback is typed for BookingInfoWrapper, so the ClientRecognitionOnBoard passed to it
     * is used through that supertype. Unlike requestClientRecognition it takes no fragment and
     * reports first-load failures to the error side; both share the clientRecognition cache, so
     * either one can fill it for the other.
     */
    public <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener>
    void loadClientRecognition(final T callback) {
        if (clientRecognition == null) {
            MscApplication.getConfiguration().getStrategy()
                    .getClientRecognition(getComponent(), new ErrorAwareListener<ClientRecognitionOnBoard>(BookingInfoWrapper.class) {
                        @Override
                        public void onResponse(ClientRecognitionOnBoard response) {
                            clientRecognition = response;
                            callback.onResponse(clientRecognition);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger2.logException(error);
                            super.onErrorResponse(null);

                            callback.onErrorResponse(error);
                        }
                    });

        } else {
            callback.onResponse(clientRecognition);
            MscApplication.getConfiguration().getStrategy()
                    .getClientRecognition(getComponent(), new ErrorAwareListener<ClientRecognitionOnBoard>(ClientRecognitionOnBoard.class) {
                        @Override
                        public void onResponse(ClientRecognitionOnBoard response) {
                            clientRecognition = response;
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger2.logException(error);
                            super.onErrorResponse(null);
                        }
                    });
        }
    }

    /**
     * An empty cache goes to fetchClientRecognition with its spinner, where failure arrives as
     * null; a filled cache answers success before this method returns, then refreshes through the
     * strategy.
     */
    public void requestClientRecognition(final BaseFragment<ShipApiClient> fragment,
                                         final Response.Listener<ClientRecognitionOnBoard> success) {
        if (clientRecognition == null) {
            fetchClientRecognition(fragment, success);
        } else {
            success.onResponse(clientRecognition);
            MscApplication.getConfiguration().getStrategy()
                    .getClientRecognition(getComponent(), new ErrorAwareListener<ClientRecognitionOnBoard>(fragment) {
                        @Override
                        public void onResponse(ClientRecognitionOnBoard response) {
                            clientRecognition = response;
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger2.logException(error);
                            super.onErrorResponse(null);
                        }
                    });
        }
    }

    /**
     * Request pattern for add-ons; a cached answer is delivered synchronously, so callers must not
     * assume success runs after this call returns.
     */
    public void requestAddOns(final BaseFragment<ShipApiClient> fragment,
                              final Response.Listener<PackageIncluded.AddOnAggregation> success) {
        if (addOnAggregation == null) {
            fetchAddOns(fragment, success);
        } else {
            success.onResponse(addOnAggregation);
            getComponent().getBookingInfo().getAddOns(new ErrorAwareListener<PackageIncluded.AddOnAggregation>(fragment) {
                @Override
                public void onResponse(PackageIncluded.AddOnAggregation response) {
                    addOnAggregation = response;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                }
            });
        }
    }

    /**
     * Billing variant of the request pattern; the empty-cache fetch passes notifyError false, and
     * the cached branch delegates its refresh to refreshBilling.
     */
    public void requestBilling(final BaseFragment<ShipApiClient> fragment,
                               final Response.Listener<BillingCompact> success) {
        if (billingCompact == null) {
            fetchBilling(fragment, success, false);
        } else {
            success.onResponse(billingCompact);
            refreshBilling(fragment);
        }
    }

    /**
     * Food and beverage variant of the request pattern, sharing foodBeverageList with
     * fetchFoodBeverage and loadFoodBeverage.
     */
    public void requestFoodBeverage(final BaseFragment<ShipApiClient> fragment,
                                    final Response.Listener<FoodBeverageOnBoardPurchasedList> success) {
        if (foodBeverageList == null) {
            fetchFoodBeverage(fragment, success);
        } else {
            success.onResponse(foodBeverageList);
            getComponent().getBookingInfo().getFoodBeveragePurchased(new ErrorAwareListener<FoodBeverageOnBoardPurchasedList>(fragment) {
                @Override
                public void onResponse(FoodBeverageOnBoardPurchasedList response) {
                    foodBeverageList = response;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                }
            });
        }
    }

    /**
     * Empties every cache field, so the next call of each method takes its network path; component
     * stays resolved.
     */
    public void clear() {
        clientRecognition = null;
        foodBeverageList = null;
        addOnAggregation = null;
        billingCompact = null;
        flights = null;
        packageIncludedAggregation = null;
        cruise = null;
        travelMates = null;
    }

    /**
     * Drops only billing, so the next requestBilling takes the fetch path while the other caches
     * keep answering at once.
     */
    public void clearBilling() {
        this.billingCompact = null;
    }

    /**
     * Load pattern for included packages; packageIncludedAggregation is written only here, so it
     * stays null until this method has succeeded once.
     */
    public <T extends Response.Listener<PackageIncluded.PackageIncludedAggregation> & Response.ErrorListener>
    void loadPackageIncluded(final T callback) {
        if (packageIncludedAggregation == null) {
            getComponent().getBookingInfo().getPackageIncluded(new ErrorAwareListener<PackageIncluded.PackageIncludedAggregation>(PackageIncluded.PackageIncludedAggregation.class) {
                @Override
                public void onResponse(PackageIncluded.PackageIncludedAggregation response) {
                    packageIncludedAggregation = response;
                    callback.onResponse(packageIncludedAggregation);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                    callback.onErrorResponse(error);
                }
            });

        } else {
            callback.onResponse(packageIncludedAggregation);

            getComponent().getBookingInfo().getPackageIncluded(new ErrorAwareListener<PackageIncluded.PackageIncludedAggregation>(PackageIncluded.PackageIncludedAggregation.class) {
                @Override
                public void onResponse(PackageIncluded.PackageIncludedAggregation response) {
                    packageIncludedAggregation = response;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                }
            });
        }
    }

    /**
     * Load-pattern counterpart of requestAddOns, sharing addOnAggregation; a first-load failure
     * goes to the callback's error side instead of arriving as null.
     */
    public <T extends Response.Listener<PackageIncluded.AddOnAggregation> & Response.ErrorListener>
    void loadAddOns(final T callback) {
        if (addOnAggregation == null) {
            getComponent().getBookingInfo().getAddOns(new ErrorAwareListener<PackageIncluded.AddOnAggregation>(PackageIncluded.AddOnAggregation.class) {
                @Override
                public void onResponse(PackageIncluded.AddOnAggregation response) {
                    addOnAggregation = response;
                    callback.onResponse(addOnAggregation);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                    callback.onErrorResponse(error);
                }
            });

        } else {
            callback.onResponse(addOnAggregation);

            getComponent().getBookingInfo().getAddOns(new ErrorAwareListener<PackageIncluded.AddOnAggregation>(PackageIncluded.AddOnAggregation.class) {
                @Override
                public void onResponse(PackageIncluded.AddOnAggregation response) {
                    addOnAggregation = response;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                }
            });
        }
    }

    /**
     * Load-pattern counterpart of requestFoodBeverage, sharing foodBeverageList.
     */
    public <T extends Response.Listener<FoodBeverageOnBoardPurchasedList> & Response.ErrorListener>
    void loadFoodBeverage(final T callback) {
        if (foodBeverageList == null) {
            getComponent().getBookingInfo().getFoodBeveragePurchased(new ErrorAwareListener<FoodBeverageOnBoardPurchasedList>(BookingInfoWrapper.class) {
                @Override
                public void onResponse(FoodBeverageOnBoardPurchasedList response) {
                    foodBeverageList = response;
                    callback.onResponse(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                    callback.onErrorResponse(error);
                }
            });

        } else {
            callback.onResponse(foodBeverageList);

            getComponent().getBookingInfo().getFoodBeveragePurchased(new ErrorAwareListener<FoodBeverageOnBoardPurchasedList>(BookingInfoWrapper.class) {
                @Override
                public void onResponse(FoodBeverageOnBoardPurchasedList response) {
                    foodBeverageList = response;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                }
            });
        }
    }


    /**
     * Load pattern for travel mates, requested with the OTHER tag and the other arguments null;
     * the single travelMates field caches that one query, and only this method writes it.
     */
    public <T extends Response.Listener<TravelMates> & Response.ErrorListener>
    void loadTravelMates(final T callback) {
        if (travelMates == null) {
            getComponent().getMenuInfo().getTravelMatesByTag(new ErrorAwareListener<TravelMates>(TravelMates.class, callback) {
                        @Override
                        public void onResponse(TravelMates response) {
                            travelMates = response;
                            callback.onResponse(travelMates);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger2.logException(error);
                            super.onErrorResponse(null);
                            callback.onErrorResponse(error);
                        }
                    },
                    null,
                    null,
                    TravelMates.TravelMatesTag.OTHER,
                    null,
                    null);

        } else {
            callback.onResponse(travelMates);

            getComponent().getMenuInfo().getTravelMatesByTag(new ErrorAwareListener<TravelMates>(TravelMates.class, callback) {
                        @Override
                        public void onResponse(TravelMates response) {
                            travelMates = response;
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger2.logException(error);
                            super.onErrorResponse(null);
                        }
                    },
                    null,
                    null,
                    TravelMates.TravelMatesTag.OTHER,
                    null,
                    null);
        }
    }
}
