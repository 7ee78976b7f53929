package app.session;

import app.network.Callback2;

import app.account.ShipApiClient;

/**
 * Declares Callback2 for ShipApiClient and adds no members of its own.
 */
public class DorderiaPushListener implements Callback2<ShipApiClient> {
}
