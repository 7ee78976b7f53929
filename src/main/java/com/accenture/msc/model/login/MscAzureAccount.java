/*
 * Wraps a Microsoft identity client account and reads its name and email claims once, at
 * construction, so later getters return those stored values. getBearer returns the account's ID
 * token.
 */
package com.accenture.msc.model.login;

import com.accenture.base.util.Logger2;
import com.microsoft.identity.client.Account;
import com.microsoft.identity.client.IAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MscAzureAccount {

    private final IAccount account;
    private String name;
    private final List<String> emails = new ArrayList<>();

    public MscAzureAccount(IAccount account) {
        this.account = account;
        // Claims are read only for a concrete Account; any other IAccount leaves name null and the
        // email list empty.
        if (account instanceof Account) {
            Map<String, ?> claims = account.getClaims();
            // This if has no braces, so it guards the whole try block.
            if (claims != null)
            try {
                // A claim of the wrong type raises a ClassCastException, which is logged rather
                // than thrown. Email entries that are not strings are skipped.
                this.name = (String) claims.get("name");
                List<?> emails = (List<?>) claims.get("emails");
                if (emails != null) {
                    for (Object each : emails) {
                        if (each instanceof String) {
                            this.emails.add((String) each);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
        }
    }

    public IAccount getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public List<String> getEmails() {
        return emails;
    }

    /**
     * Prefers the first email; with no emails it falls back to name, which may be null.
     */
    public String getUsername() {
        String e = getEmail();
        return e.isEmpty() ? name : e;
    }

    public String getEmail() {
        return emails.isEmpty() ? "" : emails.get(0);
    }

    public String getBearer() {
        return account.getIdToken();
    }
}
