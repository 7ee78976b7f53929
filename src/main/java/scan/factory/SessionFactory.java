package scan.factory;

import core.BaseSessionFactory;
import session.Session;

/**
 * Factory that creates new {@link Session} instances.
 */
public class SessionFactory extends BaseSessionFactory {


    @Override
    public Session createSession() {
        // A new Session on every call. None is cached or reused.
        return new Session();
    }
}
