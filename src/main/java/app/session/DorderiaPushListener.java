package app.session;

import app.network.PresenterOwner;

import app.account.ShipApiClient;

/**
 * Declares PresenterOwner for ShipApiClient and adds no members of its own.
 */
public class DorderiaPushListener implements PresenterOwner<ShipApiClient> {
}
