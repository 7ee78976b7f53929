/*
 * Binds header and value text into up to four column views inside a container and returns itself
 * for chaining. Construction hides every direct child of the container, so only the columns
 * requested afterwards appear. Each columnN call shows that column and the sibling just before it,
 * fills the column's header, and returns a ColumnRow. That row's setValue fills the value and
 * returns the same DetailColumns, as in
 * of(v).column1Text(a).setValue(b).column2Text(c).setValue(d).
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

/**
 * This is a "fluent" view binder that can populate up to four columns of data. Each column
 * shows a header and a value; showing a column also shows the view just before it.
 */
public class DetailColumns {

    /**
     * Parent whose direct children are the column views and the views placed between them; every
     * column id looked up below must name one of these direct children.
     */
    private final ViewGroup container;
    public DetailColumns(final View view, final @IdRes int resId) {
        this((ViewGroup)view.findViewById(resId));
    }
    public DetailColumns(final ViewGroup viewGroup) {
        this.container = viewGroup;
        for (int i = 0; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
    }
    public static DetailColumns of(final View container) {
        return new DetailColumns((ViewGroup)container);
    }
    public static DetailColumns ofId(final View container, final @IdRes int resId) {
        return new DetailColumns(container, resId);
    }
    /**
     * Wraps one column that holds its header TextView as child 0 and its value TextView as child
     * 1; only the value view is kept, so setValue can fill it later.
     */
    public final class ColumnRow {
        private final DetailColumns owner;
        private final TextView valueView;
        public ColumnRow(ViewGroup column, final @StringRes int msgId, DetailColumns owner) {
            // Resolves the string resource through the application instance and then continues
            // with the plain-text constructor.
            this(column, MscApplication.getInstance().getString(msgId), owner);
        }
        public ColumnRow(ViewGroup column, final String header, DetailColumns owner) {
            this.owner = owner;
            TextView headerView = (TextView) column.getChildAt(0);
            TextView valueView = (TextView) column.getChildAt(1);
            headerView.setText(header);
            this.valueView = valueView;
        }
        public DetailColumns setValue(final String value) {
            valueView.setText(value);
            return owner;
        }
    }
    /**
     * Finds the column's position among the container's children and shows it plus the child at
     * index - 1; for the first child (index 0) no predecessor is shown. Unlike addColumnText, it
     * leaves the container's own visibility as it was.
     */
    private ColumnRow addColumnRes(final @IdRes int columnResId, final @StringRes int msgId) {
        ViewGroup column = container.findViewById(columnResId);
        int index = container.indexOfChild(column);
        container.getChildAt(index).setVisibility(View.VISIBLE);
        if (index > 0) {
            container.getChildAt(index - 1).setVisibility(View.VISIBLE);
        }
        return new ColumnRow(column, msgId, this);
    }

    private ColumnRow addColumnText(final @IdRes int columnResId, final String text) {
        // Also shows the container itself, so a hidden container becomes visible once a text
        // column is added.
        this.container.setVisibility(View.VISIBLE);
        ViewGroup column = container.findViewById(columnResId);
        int index = container.indexOfChild(column);
        container.getChildAt(index).setVisibility(View.VISIBLE);
        if (index > 0) {
            container.getChildAt(index - 1).setVisibility(View.VISIBLE);
        }
        return new ColumnRow(column, text, this);
    }
    public ColumnRow column1(final @StringRes int msgId) {
        return addColumnRes(R.id.column1, msgId);
    }
    public ColumnRow column1Text(final String text) {
        return addColumnText(R.id.column1, text);
    }
    public ColumnRow column2(final @StringRes int msgId) {
        return addColumnRes(R.id.column2, msgId);
    }
    public ColumnRow column2Text(final String text) {
        return addColumnText(R.id.column2, text);
    }
    public ColumnRow column3(final @StringRes int msgId) {
        return addColumnRes(R.id.column3, msgId);
    }
    public ColumnRow column3Text(final String text) {
        return addColumnText(R.id.column3, text);
    }
    public ColumnRow column4(final @StringRes int msgId) {
        return addColumnRes(R.id.column4, msgId);
    }
    public ColumnRow column4Text(final String text) {
        return addColumnText(R.id.column4, text);
    }
}
