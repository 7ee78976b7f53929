package dialog;

import com.android.volley.VolleyError;

/**
 * A VolleyError that also carries arbitrary data next to its cause. It can be routed with matchClass.
 */
public class ErrorResult extends VolleyError {
    public final Object data;
    public ErrorResult(Throwable cause, Object data) {
        super(cause);
        this.data = data;
    }
}
