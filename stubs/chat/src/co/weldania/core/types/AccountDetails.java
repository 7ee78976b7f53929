/*
 * Stands in for the chat core's login credentials (co.weldania.core, not served): username and
 * password for the chat server, built with AccountDetails.a(username, password).
 */
package co.weldania.core.types;

public class AccountDetails {
    public final String username;
    public final String password;

    private AccountDetails(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public static AccountDetails a(String username, String password) {
        return new AccountDetails(username, password);
    }
}
