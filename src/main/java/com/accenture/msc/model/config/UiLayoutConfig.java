/*
 * Holds six immutable user-interface feature flags, read back through one getter each. They are
 * set either all at once through the positional constructor or from fixed defaults by the
 * no-argument constructor.
 */
package com.accenture.msc.model.config;

public class UiLayoutConfig {
    private final boolean showSecurityPhoto;
    private final boolean newValdatro;
    private final boolean addPaxSwitchFields;
    private final boolean newPersonalAgendaBackground;
    private final boolean headerShipTime;
    private final boolean filterShoresideEvents;

    /**
     * Defaults: showSecurityPhoto is on, headerShipTime is copied from
     * ShipConfiguration.isShipTimeEnable() at the moment of construction, and the other four are
     * off. Later changes to that ship-time setting do not reach an instance already built.
     */
    public UiLayoutConfig() {
        this(true, false, false, false, ShipConfiguration.isShipTimeEnable(), false);
    }

    /**
     * All six parameters are booleans, so their order is the only guard against a swap; it matches
     * the field order above.
     */
    public UiLayoutConfig(final boolean showSecurityPhoto, final boolean newValdatro,
                          final boolean addPaxSwitchFields, final boolean newPersonalAgendaBackground,
                          final boolean headerShipTime, final boolean filterShoresideEvents) {
        this.showSecurityPhoto = showSecurityPhoto;
        this.newValdatro = newValdatro;
        this.addPaxSwitchFields = addPaxSwitchFields;
        this.newPersonalAgendaBackground = newPersonalAgendaBackground;
        this.headerShipTime = headerShipTime;
        this.filterShoresideEvents = filterShoresideEvents;
    }

    public boolean isAddPaxSwitchFields() {
        return addPaxSwitchFields;
    }

    public boolean isFilterShoresideEvents() {
        return filterShoresideEvents;
    }

    public boolean isHeaderShipTime() {
        return headerShipTime;
    }

    public boolean isNewValdatro() {
        return newValdatro;
    }

    public boolean isNewPersonalAgendaBackground() {
        return newPersonalAgendaBackground;
    }

    public boolean isShowSecurityPhoto() {
        return showSecurityPhoto;
    }
}
