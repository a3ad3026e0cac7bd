/*
 * Resolves a section key and a setting key to a field in the shared registry and reads descriptive
 * attributes such as name, title, hint, pattern, options, level and limit. Every getter goes
 * through lookupField, which adds one alias rule. The getters return the field's own answer, or a
 * fixed fallback per attribute when nothing resolves. With no field, a setting looks editable,
 * multiline and not required, with level 7 and limit 10.
 */
package app.settings;

import java.util.Map;

public abstract class SettingLookup {

    /**
     * Returns null when the section key matches no section, so each getter below falls back to its
     * default.
     */
    public static core.Field lookupField(String typeKey, String settingKey) {
        core.Section section = core.ConfigRegistry.getInstance().getSection(typeKey);
        if (section != null) {
            // "alltype" resolves to the "oper" field, falling back to "maint"
            if ("alltype".equals(settingKey)) {
                // The literal name "alltype" is never queried itself. For example, a section
                // holding "maint" but no "oper" gets null here and returns the "maint" field; a
                // section with neither returns null.
                core.Field field = section.getField("oper");
                if (field == null) {
                    field = section.getField("maint");
                }
                return field;
            }
            return section.getField(settingKey);
        }
        return null;
    }

    public static int getSettingLevel(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getLevel();
        }
        // Fallback level when no field resolves, including an "alltype" key whose section has
        // neither alias target.
        return 7;
    }

    public static String getSettingName(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getName();
        }
        return "";
    }

    public static String getSettingTitle(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getTitle();
        }
        return "";
    }

    public static String getSettingCategory(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getCategory();
        }
        return "";
    }

    public static String getSettingHint(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getHint();
        }
        return "";
    }

    public static String getSettingPattern(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getPattern();
        }
        return "";
    }

    public static Map<String, String> getSettingOptions(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getOptions();
        }
        // Unlike the string getters, a missing field gives null here rather than an empty map, so
        // callers must check before iterating.
        return null;
    }

    public static String getSettingSummary(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getSummary();
        }
        return "";
    }

    public static boolean isSettingEditable(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.isEditable();
        }
        // A missing field counts as editable, and isSettingMultiline likewise answers true, while
        // isSettingRequired falls back to false.
        return true;
    }

    public static boolean isSettingMultiline(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.isMultiline();
        }
        return true;
    }

    public static boolean isSettingRequired(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.isRequired();
        }
        return false;
    }

    public static int getSettingLimit(String typeKey, String settingKey) {
        core.Field field = lookupField(typeKey, settingKey);
        if (field != null) {
            return field.getLimit();
        }
        // Fallback limit used when lookupField finds nothing.
        return 10;
    }
}
