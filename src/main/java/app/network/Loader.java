package app.network;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * Registry of implementation classes by type, used to read XML into objects: the class registered
 * for a type (or the type itself) is built with its no-argument constructor, gets the arguments
 * through Listener.setResults, reads the XML as a SAX content handler and is returned.
 */
public class Loader {

    /**
     * An XML-reading implementation receiving the arguments given with the request.
     */
    public interface Listener<T> {
        void setResults(Object[] results);
    }

    private final HashMap<Class<?>, Class<?>> implementations = new HashMap<>();

    public void register(Class<?> type, Class<?> implementation) {
        implementations.put(type, implementation);
    }

    public <T> T fromXml(String xml, Class<T> type, Object... args) throws Exception {
        Class<?> implementation = implementations.containsKey(type) ? implementations.get(type) : type;
        Object result = implementation.getDeclaredConstructor().newInstance();
        if (result instanceof Listener) {
            ((Listener<?>) result).setResults(args);
        }
        if (result instanceof ContentHandler) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler((ContentHandler) result);
            reader.parse(new InputSource(new StringReader(xml)));
        }
        return type.cast(result);
    }
}
