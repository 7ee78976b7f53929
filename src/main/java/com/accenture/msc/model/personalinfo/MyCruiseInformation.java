/*
 * Holds the guest's experience code and cabin number, and maps experience codes to localized
 * experience names. getExperience goes through getExperienceCode, which matches the upper-cased
 * code against the ExperienceCode constants. Each constant carries a label read from the app's
 * string resources.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class MyCruiseInformation {

    /**
     * The experience code found among the booked packages, and the guest's cabin.
     */
    private String myExperience;
    private String cabinNumber;

    public String getMyExperience() {
        return myExperience;
    }

    public void setMyExperience(String myExperience) {
        this.myExperience = myExperience;
    }

    public void setCabinNumber(String cabinNumber) {
        this.cabinNumber = cabinNumber;
    }

    /**
     * Returns "" rather than null when the code matches no constant; "exp2b", for example, gives
     * the fantastica string.
     */
    public static String getExperience(String code) {
        ExperienceCode experienceCode = getExperienceCode(code);

        if (experienceCode == null) {
            return "";
        }

        return experienceCode.getExperience();
    }

    public static ExperienceCode getExperienceCode(String code) {
        ExperienceCode experienceCode = null;
        try {
            // valueOf needs an exact constant name, so "exp3a" matches EXP3A. A null code or an
            // unknown name throws and is caught, which leaves null.
            experienceCode = ExperienceCode.valueOf(code.toUpperCase());
        } catch (Exception ex) {
            // unknown or missing code: no experience
        }
        return experienceCode;
    }

    /**
     * Labels are read from resources once, when the enum class is first initialized, so the
     * application instance must exist by then and later locale changes do not alter them. Several
     * codes share one label, as all the yacht club codes do.
     */
    public enum ExperienceCode {
        EXP1(MscApplication.getInstance().getResources().getString(R.string.bella)),
        EXP2(MscApplication.getInstance().getResources().getString(R.string.fantastica)),
        EXP2B(MscApplication.getInstance().getResources().getString(R.string.fantastica)),
        EXP2USA(MscApplication.getInstance().getResources().getString(R.string.fantastica)),
        EXP3(MscApplication.getInstance().getResources().getString(R.string.aurea)),
        EXP3B(MscApplication.getInstance().getResources().getString(R.string.aurea)),
        EXP3A(MscApplication.getInstance().getResources().getString(R.string.aurea)),
        EXPWEL(MscApplication.getInstance().getResources().getString(R.string.wellness)),
        EXPYC(MscApplication.getInstance().getResources().getString(R.string.yacht_club)),
        YCMCO(MscApplication.getInstance().getResources().getString(R.string.yacht_club)),
        EXPYCW(MscApplication.getInstance().getResources().getString(R.string.yacht_club)),
        EXPYCA(MscApplication.getInstance().getResources().getString(R.string.yacht_club)),
        EXPYCB(MscApplication.getInstance().getResources().getString(R.string.yacht_club));

        private final String experience;

        ExperienceCode(String experience) {
            this.experience = experience;
        }
        public String getExperience() {
            return experience;
        }
    }



}
