/*
 * Adapts a Parser to the PrinterParser type. wrap returns the provider's formatter for a
 * FormatterProvider, the object itself when it is already a PrinterParser, and null for null. Any
 * other Parser gets a new wrapper that forwards getMaxPrintedLength and both parseInto overloads
 * to it. Two wrappers are equal when their delegates are equal.
 */
package format;

/** FormatterWrapper wraps a parser as a PrinterParser.
 */
class FormatterWrapper implements PrinterParser, Parser {

    private final Parser delegate;

    private FormatterWrapper (final Parser delegate) {

        this.delegate = delegate;
    }

    static PrinterParser wrap (final Parser delegate) {

        // The provider check comes first, so a delegate that is both a provider and a
        // PrinterParser yields its formatter. The null check can come after, because instanceof is
        // false for null.
        if (delegate instanceof FormatterProvider) {
            return ((FormatterProvider) delegate).getFormatter();
        }

        if (delegate instanceof PrinterParser) {
            return (PrinterParser) delegate;
        };

        if (delegate == null) {
            return null;
        }

        return new FormatterWrapper(delegate);
    }

    @Override
    public int getMaxPrintedLength () {
        return delegate.getMaxPrintedLength();
    }

    @Override
    public int parseInto(final ParseBucket bucket,
            final String text,
            final int position) {

        return delegate.parseInto(bucket, text, position);
    }

    @Override
    public int parseInto(final ParseBucket bucket,
            final CharSequence text,
            final int position) {

        return delegate.parseInto(bucket, text, position);
    }

    @Override
    public boolean equals(final Object obj) {

        if (obj == this) return true;

        // A wrapper equals another wrapper with an equal delegate, never the bare delegate.
        if (obj instanceof FormatterWrapper) {
            final FormatterWrapper other = (FormatterWrapper) obj;
            return this.delegate.equals(other.delegate);
        }

        return false;
     }

}
