package app.net2;

import app.network2.BaseRequest;
import j4.p_2;

public interface RequestFactory<T> extends Cloneable {
    BaseRequest<T> buildResponse(p_2.a_2 callbacks) throws CloneNotSupportedException;
}
