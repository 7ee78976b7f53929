package app.xml;

import org.xml.sax.ext.DefaultHandler2;

import parsing.Loader;

/**
 * Helper class to parse XML elements.
 * Override onElementText or any other handle event to access XML data.
 * Access parsed data using getResults()
 *
 */
public abstract class XmlElementHandler<T> extends DefaultHandler2 implements Loader.Listener<T> {

    /**
     * SAX may deliver one element's text across several characters() calls, so the pieces are
     * collected here until an end tag.
     */
    private final StringBuilder text = new StringBuilder();
    
    private Object[] results;
    
    @Override
    public final void setResults(Object[] results) {
        this.results = results;
    }

    /**
     * Handles a new XML element. This method is called each time a complete
     * element has been successfully parsed.
     *
     * @param localName the element local name
     * @param text the text attached to the element tag
     */
    protected abstract void onElementText(String localName, String text);

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    public final Object[] getResults() {
      return results;
    }

    @Override
    public final void endElement(String uri, String localName, String name) {
        // Surrounding whitespace is dropped; an element with no text or only whitespace is
        // reported with an empty string.
        onElementText(localName, text.toString().trim());
        // Cleared after every end tag, so the next report only holds text read after this one.
        text.setLength(0);
    }
}
