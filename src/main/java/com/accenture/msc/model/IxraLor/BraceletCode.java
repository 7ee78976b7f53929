package com.accenture.msc.model.IxraLor;

/**
 * Model for the the Virtual MSC bracelet information code
 */
public class BraceletCode {
    private final String code;

    /**
     * Instantiate using an intentBraceletCode String in the format:
     * {@code exampleCodesPrefix:exampleScheme:exampleBraceletCode}
     * The last piece, {@code exampleBraceletCode}, becomes the {@link #code}
     * of the new bracelet.
     *
     * @param braceletString full string (all the three given examples {@code exampleXxx} included) of the
     *                       received Qr code that shall be intercepted
     */
    public BraceletCode(String braceletString) {

        // Keeps the text after the last colon, e.g. "p:s:ABC123" gives "ABC123". Without a colon
        // the whole string is kept, and a null string throws.
        String[] array  = braceletString.split(":");
        code            = array[array.length - 1];
    }

    public String getCode() {
        return code;
    }
}
