/*
 * A spinner entry with two keys: the inherited key, read back through getDtsKey, and a separate
 * mutable crmKey. Ordering, label and the classic/flexy checks all come from SpinnerBoxElement.
 */
package com.accenture.msc.model.checkin;

public class NationalitySpinnerBoxElement extends SpinnerBoxElement {

    private String crmKey;

    public NationalitySpinnerBoxElement(String dtsKey, String value, String crmKey) {
        super(dtsKey, value);
        this.crmKey = crmKey;
    }

    public String getCrmKey() {
        return crmKey;
    }

    public String getDtsKey() {
        return super.getKey();
    }

    public void setCrmKey(String crmKey) {
        this.crmKey = crmKey;
    }

}
