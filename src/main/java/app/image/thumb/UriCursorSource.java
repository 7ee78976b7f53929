/*
 * Wraps the cursor lookup so ThumbStreamOpener's query source can be supplied or replaced.
 */
package app.image.thumb;

import android.database.Cursor;
import android.net.Uri;

interface UriCursorSource {

    Cursor query(Uri url);
}
