/*
 * Parses a server string of the form address@serverName:port, where both suffixes are optional;
 * port stays -1 and serverName null when absent.
 */
package co.weldania.xmpp.utils;

import co.weldania.core.utils.StringChecker;

public class XMPPServerDetails {

    String address = null;
    String serverName = null;
    int port = -1;

    public XMPPServerDetails(String serverString){

        // Split off an optional ":port" suffix
        int portIndex = serverString.indexOf(":");
        if(portIndex != -1) {
            String portString = serverString.substring(portIndex + 1);
            // An empty suffix, as in host:, leaves port at -1.
            if(!StringChecker.isNullOrEmpty(portString)) {
                port = Integer.valueOf(portString);
            }
            serverString = serverString.substring(0, portIndex);
        }

        int serverNameIndex = serverString.indexOf("@");
        if(serverNameIndex != -1) {
            serverName = serverString.substring(serverNameIndex+1);
            serverString = serverString.substring(0, serverNameIndex);
        }
        address = serverString;
    }

    public String getServerName() {
        return serverName;
    }

    public int getPort() {
        return port;
    }

    public boolean hasServerName() {
        return !StringChecker.isNullOrEmpty(serverName);
    }

    public boolean hasPort() {
        return port != -1;
    }
}
