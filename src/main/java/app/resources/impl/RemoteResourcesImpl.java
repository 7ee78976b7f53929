/*
 * Loads remote strings into the database as a SAX handler that also listens to a Loader.
 * setResults must run first, because startDocument opens the bulk inserter for the language code
 * it stored. Each string element then gathers its text and writes one row at its end tag, and
 * endDocument commits and closes the inserter. The name field doubles as the flag for being inside
 * a usable string element.
 */
package app.resources.impl;

import android.content.res.Resources;

import com.accenture.msc.MscApplication;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

import app.network.Loader;
import app.resources.RemoteResources;
import database.DatabaseAccess;

/**
 * Remote resources read from a strings XML (&lt;resources&gt;&lt;string name="key"&gt;text&lt;/string&gt;...):
 * each string is stored in the translation database under the language code given as the
 * request argument, where RemoteResources.getText finds it.
 */
public class RemoteResourcesImpl extends RemoteResources implements ContentHandler, Loader.Listener<Object> {

    private String languageCode;
    private DatabaseAccess.BulkInserter inserter;
    private String name;
    private final StringBuilder text = new StringBuilder();

    public RemoteResourcesImpl() {
        // Built on the system's assets, display metrics and configuration, so no Context is
        // needed.
        super(Resources.getSystem().getAssets(), Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
    }

    @Override
    public void setResults(Object[] results) {
        // The first result is used as text; for example, {"it"} gives "it", and a null or empty
        // array gives null.
        languageCode = results != null && results.length > 0 ? String.valueOf(results[0]) : null;
    }

    @Override
    public void startDocument() {
        inserter = MscApplication.getUserTracker().prepareInsert(languageCode);
    }

    @Override
    public void endDocument() {
        // Rows count as successful only once the whole document has been parsed.
        inserter.markSuccessful();
        inserter.close();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Both names are checked because, depending on namespace settings, a parser may fill
        // either localName or qName.
        if ("string".equals(localName) || "string".equals(qName)) {
            // An element without a name attribute leaves name null, so its text is neither
            // gathered nor stored.
            name = atts.getValue("name");
            text.setLength(0);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (name != null && ("string".equals(localName) || "string".equals(qName))) {
            // For example, <string name="ok">Yes</string> binds "ok" and "Yes" to columns 2 and 3.
            inserter.bindString(2, name);
            inserter.bindString(3, text.toString());
            inserter.insertRow();
            // Clearing name stops text between elements from being appended to the next string.
            name = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text may arrive in several chunks for one element, so it is appended rather than set.
        if (name != null) text.append(ch, start, length);
    }

    @Override public void setDocumentLocator(Locator locator) {}
    @Override public void startPrefixMapping(String prefix, String uri) {}
    @Override public void endPrefixMapping(String prefix) {}
    @Override public void ignorableWhitespace(char[] ch, int start, int length) {}
    @Override public void processingInstruction(String target, String data) {}
    @Override public void skippedEntity(String name) {}
}
