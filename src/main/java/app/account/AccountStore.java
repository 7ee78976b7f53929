/*
 * Keeps login credentials in the Android AccountManager under an account type equal to the app's
 * package name, in two named accounts: "MSC" for the default login and "MSC_CREW" for crew.
 * Reading finds the account by exact name and rebuilds an MscAccount from its password and
 * user-data strings, parsing the two expiry numbers and the last-refresh date. Writing either
 * updates a matching account field by field or creates a new one with the same fields as initial
 * user data. A kid PIN code is kept as one more user-data entry on the first account of the type.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.MscAccount;

import app.navigation.DateUtils;

public class AccountStore {

	/**
	 * Resolved once, when the class is first used, from the application instance, so
	 * MscApplication must be set up before any call here; every account read or written here
	 * shares this type.
	 */
	private static final String accountType = MscApplication.getInstance().getPackageName();

	@Nullable
	public static MscAccount getDefaultAccount(){
		return getAccountByName("MSC");
	}

	/**
	 * Compares names exactly, and the first match in the manager's array wins; returns null when
	 * no account of this type exists or none has that name.
	 */
	@Nullable
	public static MscAccount getAccountByName(String name) {
		Account[] accounts =
				AccountManager.get(MscApplication.getInstance()).getAccountsByType(accountType);
		if (accounts != null && accounts.length != 0) {
			for (Account account : accounts) {
				if (account.name.equals(name)) {
					String password = AccountManager.get(MscApplication.getInstance()).getPassword(account);
					String login =
							AccountManager.get(MscApplication.getInstance()).getUserData(account, "login");
					String token =
							AccountManager.get(MscApplication.getInstance()).getUserData(account, "token");
					String refreshToken =
							AccountManager.get(MscApplication.getInstance()).getUserData(account, "refreshToken");
					// Both expiry values are stored as decimal strings: a stored "3600" comes back
					// as 3600, while a missing or non-numeric value becomes -1 in
					// parseIntOrDefault.
					String refreshTokenExpiresInString =
							AccountManager.get(MscApplication.getInstance()).getUserData(account, "refreshTokenExpiresIn");
					String tokenExpiresInString =
							AccountManager.get(MscApplication.getInstance()).getUserData(account, "tokenExpiresIn");
					String lastRefreshDateString =
							AccountManager.get(MscApplication.getInstance()).getUserData(account, "lastRefreshDate");

					return new MscAccount(
							login,
							password,
							token,
							refreshToken,
							parseIntOrDefault(refreshTokenExpiresInString),
							parseIntOrDefault(tokenExpiresInString),
							DateUtils.parseDefault(lastRefreshDateString)
					);
				}
			}
		}
		return null;
	}

	@Nullable
	public static MscAccount getCrewAccount(){
		return getAccountByName("MSC_CREW");
	}

	/**
	 * Reads from the first account of this type, whatever its name, so with both MSC and MSC_CREW
	 * present it is whichever the manager lists first; null when no account exists.
	 */
	@Nullable
	public static String getKidPinCode() {
		Account[] accounts =
				AccountManager.get(MscApplication.getInstance()).getAccountsByType(accountType);

		if (accounts != null && accounts.length != 0) {
			Account account = accounts[0];
			return AccountManager.get(MscApplication.getInstance()).getUserData(account, "kidPinCode");
		} else {
			return null;
		}
	}

	/**
	 * Returns -1 for anything Integer.parseInt rejects, including null from an absent user-data
	 * key, and logs the exception; "42" gives 42.
	 */
	private static int parseIntOrDefault(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			Logger2.logException(e);
			return -1;
		}
	}

	/**
	 * Writes to the same first account getKidPinCode reads, and returns false without storing
	 * anything when no account exists yet, so an account has to be saved before the PIN.
	 */
	public static boolean setKidPinCode(@Nullable String kidPinCode) {
		AccountManager manager = AccountManager.get(MscApplication.getInstance());
		Account[] accounts =
				AccountManager.get(MscApplication.getInstance()).getAccountsByType(accountType);

		if (accounts != null && accounts.length != 0) {
			Account account = accounts[0];
			manager.setUserData(account, "kidPinCode", kidPinCode);
			return true;
		} else {
			return false;
		}
	}

	public static boolean saveAccount(@NonNull MscAccount account) {
		return storeAccount(account, "MSC");
	}

	public static boolean saveCrewAccount(@NonNull MscAccount account) {
		return storeAccount(account, "MSC_CREW");
	}

	/**
	 * If an account of this type with the given name exists, the fields are written onto it. Otherwise a
	 * new account is created with them as user data. Returns false when the account manager
	 * refuses the add.
	 */
	public static boolean storeAccount(@NonNull MscAccount account, String accountName){
		AccountManager manager = AccountManager.get(MscApplication.getInstance());
		Account[] accounts =
				AccountManager.get(MscApplication.getInstance()).getAccountsByType(accountType);
		// When several accounts share the name, the loop keeps the last one.
		Account storedAccount = null;
		if (accounts != null) {
			for (Account candidate : accounts) {
				if (candidate.name.equals(accountName)) {
					storedAccount = candidate;
				}
			}
		}
		if (storedAccount != null) {

			// Updating an existing account always reports true; the password and each field go in
			// by separate calls.
			manager.setPassword(storedAccount, account.password);
			manager.setUserData(storedAccount, "login", account.login);
			manager.setUserData(storedAccount, "token", account.token);
			manager.setUserData(storedAccount, "refreshToken", account.refreshToken);
			// Numbers are written as decimal strings so getAccountByName can parse them back; -1
			// round-trips as "-1".
			manager.setUserData(storedAccount, "refreshTokenExpiresIn", String.valueOf(account.refreshTokenExpiresIn));
			manager.setUserData(storedAccount, "tokenExpiresIn", String.valueOf(account.tokenExpiresIn));
			manager.setUserData(storedAccount, "lastRefreshDate", DateUtils.formatDateTime(account.lastRefreshDate));
			return true;
		}else {
			Account newAccount = new Account(accountName, accountType);
			Bundle extra = new Bundle();
			// Login is left out of the bundle when null, while the other strings are put even when
			// null.
			if (account.login != null) extra.putString("login", account.login);
			extra.putString("token", account.token);
			extra.putString("refreshToken", account.refreshToken);
			extra.putString("refreshTokenExpiresIn", String.valueOf(account.refreshTokenExpiresIn));
			extra.putString("tokenExpiresIn", String.valueOf(account.tokenExpiresIn));
			extra.putString("lastRefreshDate", DateUtils.formatDateTime(account.lastRefreshDate));

			// addAccountExplicitly gives false when the manager does not add the account, for
			// example when one with that name and type already exists, and that result goes back
			// to the caller.
			boolean accountAdded = manager.addAccountExplicitly(newAccount, account.password, extra);

			if (!accountAdded) {
				Logger2.debug("Cannot store account in account manager");
			}
			return accountAdded;
		}
	}
}
