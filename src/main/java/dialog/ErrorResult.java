package dialog;

import j4.u_2;

/**
 * A u_2 that also carries arbitrary data next to its cause. It can be routed with matchClass.
 */
public class ErrorResult extends u_2 {
    public final Object data;
    public ErrorResult(Throwable cause, Object data) {
        super(cause);
        this.data = data;
    }
}
