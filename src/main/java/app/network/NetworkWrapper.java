package app.network;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * Network that hands every request to the wrapped network; subclasses add their handling around it.
 */
public class NetworkWrapper implements Network {
    private final Network network;

    public NetworkWrapper(Network network) {
        this.network = network;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        return network.performRequest(request);
    }
}
