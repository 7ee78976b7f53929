/*
 * Gson-mapped floor of a scoped place, identified by an integer level number and optionally
 * carrying its plan under the "levelPlanDTO" key. The ascending comparator orders floors by that
 * number, and the string constants at the end name the JSON keys.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;

/**
 * This class represents a level in a particular place (such as venue).
 */
public class Level extends ScopeModel {

    public static final double DEFAULT_LEVEL_HEIGHT_METERS = 3;

    /**
     * Sorts floors with the lowest number first; for example, levels 2, -1 and 0 come out as -1,
     * 0, 2. Comparing the numbers instead of subtracting them keeps extreme values from
     * overflowing.
     */
    public static final Comparator<Level> COMPARATOR_LEVEL_ASCENDING = new Comparator<Level>() {
        private int compareLevelNumbers(Level lhs, Level rhs) {
            return lhs.getLevelNumber() < rhs.getLevelNumber() ? -1
                    : (lhs.getLevelNumber() == rhs.getLevelNumber() ? 0 : 1);
        }

        @Override
        public int compare(Level lhs, Level rhs) {
            return compareLevelNumbers(lhs, rhs);
        }
    };

    private int levelNumber;
    /**
     * The annotation reads the string constant LevelPlan declared below, not the type of that
     * name, so the JSON key is "levelPlanDTO".
     */
    @SerializedName(value = LevelPlan)
    private LevelPlan levelPlan;

    private String levelName;
    private String levelDescription;

    public Level() {

       /* Nop */
    }

    public Level(int levelId, int scopeId, String modifiedAt, int levelNumber,
            LevelPlan plan, String name, String description) {
        // id and modifiedAt are inherited fields assigned directly, while the scope id goes
        // through the inherited setter.
        this();
        this.id = levelId;
        setScopeId(scopeId);
        this.modifiedAt = modifiedAt;
        this.levelNumber = levelNumber;
        levelPlan = plan;
        levelName = name;
        levelDescription = description;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public LevelPlan getLevelPlan() {
        return levelPlan;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setLevelPlan(LevelPlan levelPlan) {
        this.levelPlan = levelPlan;
    }

    @Override
    public String toString() {
        // Leaves out the id, scope id and modification stamp, so two different levels can print
        // the same text.
        return "Level{" +
                "levelNumber=" + levelNumber + ", " +
                "levelPlan=" + levelPlan + ", " +
                "levelName=\'" + levelName + "\', " +
                "levelDescription=\'" + levelDescription + "\'" +
                "}";
    }

    /**
     * Model properties enum and keys
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {

    }

    /**
     * Key strings that match the serialized field names; of these, only LevelPlan is used in this
     * class.
     */
    public static final String LevelNumber = "levelNumber";
    public static final String LevelPlan = "levelPlanDTO";
    public static final String LevelName = "levelName";
    public static final String LevelDescription = "levelDescription";
}
