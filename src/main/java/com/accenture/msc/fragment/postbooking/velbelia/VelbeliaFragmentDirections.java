/*
 * Builds the three navigation actions that leave the velbelia card screen: to crew search, to the
 * prices recap and to passcode verification. A caller gets an action from one of the static
 * factory methods and hands it to navigation, which reads getActionId and getArguments. Each
 * action class stores its constructor values in a private map keyed by argument name. getArguments
 * copies every key present in that map into a new Bundle under the same name. Equality and hashing
 * cover both the arguments and the action id, so two actions built from the same values are equal.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.accenture.msc.model.velbelia.Excursion;
import com.msccruises.mscforme.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation actions from the velbelia card screen. Each action keeps its arguments in a map and
 * copies them into a Bundle under the argument names.
 */
public class VelbeliaFragmentDirections {
    /**
     * Wraps destination and isCheckMandatory in the crew search action; neither value is checked,
     * since both are primitives and cannot be null.
     */
    @NonNull
    public static ActionVelbeliaCardFragmentToCrewSearchMasterFragmentVelbeliaFlow actionToCrewSearch(int destination, boolean isCheckMandatory) {
        return new ActionVelbeliaCardFragmentToCrewSearchMasterFragmentVelbeliaFlow(destination, isCheckMandatory);
    }

    /**
     * A null excursion makes the constructor throw IllegalArgumentException, so no prices recap
     * action exists without an excursion.
     */
    @NonNull
    public static ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment actionToPricesRecap(@NonNull Excursion excursion) {
        return new ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment(excursion);
    }

    /**
     * Destination is stored as given, while a null pin is rejected with IllegalArgumentException
     * before an action is returned.
     */
    @NonNull
    public static ActionVelbeliaCardFragmentToVerifyPassCodeFragmentVelbeliaFlow actionToVerifyPassCode(int destination, @NonNull String pin) {
        return new ActionVelbeliaCardFragmentToVerifyPassCodeFragmentVelbeliaFlow(destination, pin);
    }

    public static class ActionVelbeliaCardFragmentToCrewSearchMasterFragmentVelbeliaFlow implements NavDirections {
        /**
         * Maps argument names to boxed values; the constructor puts both keys and nothing else
         * writes the map, so the getters can unbox without a null check.
         */
        private final HashMap arguments;

        private ActionVelbeliaCardFragmentToCrewSearchMasterFragmentVelbeliaFlow(int destination, boolean isCheckMandatory) {
            this.arguments = new HashMap();
            this.arguments.put("destination", Integer.valueOf(destination));
            this.arguments.put("isCheckMandatory", Boolean.valueOf(isCheckMandatory));
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, and the values copied into it are primitives,
            // so changing a returned Bundle does not touch the stored arguments.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("destination")) {
                bundle.putInt("destination", ((Integer) this.arguments.get("destination")).intValue());
            }
            if (this.arguments.containsKey("isCheckMandatory")) {
                bundle.putBoolean("isCheckMandatory", ((Boolean) this.arguments.get("isCheckMandatory")).booleanValue());
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_velbeliaCardFragment_to_crewSearchMasterFragment_velbelia_flow;
        }

        /**
         * Unboxes the Integer stored by the constructor; the key is never missing, because the map
         * is only written there.
         */
        public int getDestination() {
            return ((Integer) this.arguments.get("destination")).intValue();
        }

        public boolean isCheckMandatory() {
            return ((Boolean) this.arguments.get("isCheckMandatory")).booleanValue();
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionVelbeliaCardFragmentToCrewSearchMasterFragmentVelbeliaFlow that = (ActionVelbeliaCardFragmentToCrewSearchMasterFragmentVelbeliaFlow) object;
            // Key presence is compared as well as values, but the constructor always stores both
            // keys. The action id is the same constant for the class, so in practice two actions
            // are equal exactly when destination and isCheckMandatory match.
            return this.arguments.containsKey("destination") == that.arguments.containsKey("destination") && getDestination() == that.getDestination() && this.arguments.containsKey("isCheckMandatory") == that.arguments.containsKey("isCheckMandatory") && isCheckMandatory() == that.isCheckMandatory() && getActionId() == that.getActionId();
        }

        public int hashCode() {
            // Folds the arguments in with multiplier 31. For destination 5 and isCheckMandatory
            // true: (5 + 31) * 31 = 1116, plus 1 gives 1117, times 31 gives 34627, and then the
            // action id is added.
            return ((((getDestination() + 31) * 31) + (isCheckMandatory() ? 1 : 0)) * 31) + getActionId();
        }

        public String toString() {
            return "ActionVelbeliaCardFragmentToCrewSearchMasterFragmentVelbeliaFlow(actionId=" + getActionId() + "){destination=" + getDestination() + ", isCheckMandatory=" + isCheckMandatory() + "}";
        }
    }

    public static class ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment implements NavDirections {
        /**
         * Holds the excursion under the key excursion; it is present once the constructor returns,
         * because a null value throws before the put.
         */
        private final HashMap arguments;

        private ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment(@NonNull Excursion excursion) {
            this.arguments = new HashMap();
            if (excursion == null) {
                throw new IllegalArgumentException("Argument \"excursion\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("excursion", excursion);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("excursion")) {
                Excursion excursion = (Excursion) this.arguments.get("excursion");
                // The checks test the declared Excursion class, not the instance. A Parcelable
                // class is stored with putParcelable, otherwise a Serializable one with
                // putSerializable, and a class that is neither makes every call throw
                // UnsupportedOperationException.
                if (Parcelable.class.isAssignableFrom(Excursion.class) || excursion == null) {
                    bundle.putParcelable("excursion", Parcelable.class.cast(excursion));
                } else if (Serializable.class.isAssignableFrom(Excursion.class)) {
                    bundle.putSerializable("excursion", Serializable.class.cast(excursion));
                } else {
                    throw new UnsupportedOperationException(Excursion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_velbeliaCardFragment_to_velbeliaPricesRecapFragment;
        }

        @NonNull
        public Excursion getExcursion() {
            // Returns the stored reference itself, so changes made to the returned excursion are
            // also seen through this action.
            return (Excursion) this.arguments.get("excursion");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment that = (ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment) object;
            // Two actions are equal only when both hold the excursion key and the excursions are
            // equal by Excursion.equals (or are both null) and the action ids match.
            if (this.arguments.containsKey("excursion") != that.arguments.containsKey("excursion")) {
                return false;
            }
            if (getExcursion() != null ? !getExcursion().equals(that.getExcursion()) : that.getExcursion() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        public int hashCode() {
            // A null excursion hashes as 0; otherwise the hash is the excursion's hash plus 31,
            // times 31, plus the action id. Equal excursions therefore give equal hashes, as
            // equals requires.
            return (((getExcursion() != null ? getExcursion().hashCode() : 0) + 31) * 31) + getActionId();
        }

        public String toString() {
            return "ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment(actionId=" + getActionId() + "){excursion=" + getExcursion() + "}";
        }
    }

    public static class ActionVelbeliaCardFragmentToVerifyPassCodeFragmentVelbeliaFlow implements NavDirections {
        private final HashMap arguments;

        /**
         * Destination is stored before the pin check, but a null pin still throws, so the
         * half-filled map is never reachable from outside.
         */
        private ActionVelbeliaCardFragmentToVerifyPassCodeFragmentVelbeliaFlow(int destination, @NonNull String pin) {
            this.arguments = new HashMap();
            this.arguments.put("destination", Integer.valueOf(destination));
            if (pin == null) {
                throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("pin", pin);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("destination")) {
                bundle.putInt("destination", ((Integer) this.arguments.get("destination")).intValue());
            }
            if (this.arguments.containsKey("pin")) {
                // The pin goes into the Bundle as a plain string under the key pin.
                bundle.putString("pin", (String) this.arguments.get("pin"));
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_velbeliaCardFragment_to_verifyPassCodeFragment_velbelia_flow;
        }

        public int getDestination() {
            return ((Integer) this.arguments.get("destination")).intValue();
        }

        @NonNull
        public String getPin() {
            return (String) this.arguments.get("pin");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionVelbeliaCardFragmentToVerifyPassCodeFragmentVelbeliaFlow that = (ActionVelbeliaCardFragmentToVerifyPassCodeFragmentVelbeliaFlow) object;
            // Destination and key presence are checked first. The pin is then compared with
            // String.equals, so distinct but identical strings match.
            if (this.arguments.containsKey("destination") != that.arguments.containsKey("destination") || getDestination() != that.getDestination() || this.arguments.containsKey("pin") != that.arguments.containsKey("pin")) {
                return false;
            }
            if (getPin() != null ? !getPin().equals(that.getPin()) : that.getPin() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        public int hashCode() {
            // With destination 2: (2 + 31) * 31 = 1023, plus the pin's String hash, times 31, plus
            // the action id. Int overflow wraps silently, which is acceptable for a hash code.
            return (((getDestination() + 31) * 31) + (getPin() != null ? getPin().hashCode() : 0)) * 31 + getActionId();
        }

        public String toString() {
            return "ActionVelbeliaCardFragmentToVerifyPassCodeFragmentVelbeliaFlow(actionId=" + getActionId() + "){destination=" + getDestination() + ", pin=" + getPin() + "}";
        }
    }
}
