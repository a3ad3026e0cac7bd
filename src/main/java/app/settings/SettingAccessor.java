/*
 * Reads per-setting state by walking the shared registry from a section key to a field. Most
 * methods then go on to that field's value object. A missing section or field becomes a neutral
 * result: an empty string for text and false for flags. Two methods stop one step earlier and
 * query the field itself.
 */
package app.settings;

public abstract class SettingAccessor {

    /**
     * Returns null when the section, the field or the field's value object is absent; every string
     * and flag helper below depends on this single null check.
     */
    public static core.FieldValue findField(String typeKey, String settingKey) {
        core.Section section = core.ConfigRegistry.getInstance().getSection(typeKey);
        if (section != null) {
            core.Field field = section.getField(settingKey);
            if (field != null) {
                return field.getFieldValue();
            }
        }
        return null;
    }

    public static String getString(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        if (field != null) {
            return field.getString();
        }
        // An empty string marks a setting that could not be found; getDefault, getUnit and
        // getValueText use the same fallback.
        return "";
    }

    public static String getDefault(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        if (field != null) {
            return field.getDefault();
        }
        return "";
    }

    public static String getUnit(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        if (field != null) {
            return field.getUnit();
        }
        return "";
    }

    public static String getValueText(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        if (field != null) {
            return field.getValueText();
        }
        return "";
    }

    public static boolean isEnabled(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        // Short-circuiting keeps a null lookup from being dereferenced and yields false; isActive,
        // isGroupActive and hasValue follow the same pattern.
        return field != null && field.isEnabled();
    }

    public static boolean isActive(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        return field != null && field.isActive();
    }

    public static boolean isGroupActive(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        return field != null && field.isGroupActive();
    }

    public static boolean hasValue(String typeKey, String settingKey) {
        core.FieldValue field = findField(typeKey, settingKey);
        return field != null && field.hasValue();
    }

    /**
     * Unlike isEnabled, this asks the Field, not its value object. So a Field whose getFieldValue
     * returns null still gets its own answer here, while isEnabled would return false.
     */
    public static boolean getEnabled(String typeKey, String settingKey) {
        core.Section section = core.ConfigRegistry.getInstance().getSection(typeKey);
        if (section != null) {
            core.Field field = section.getField(settingKey);
            if (field != null) {
                return field.isEnabled();
            }
        }
        return false;
    }

    /**
     * Visibility is also read from the Field itself; a missing section or field counts as not
     * visible.
     */
    public static boolean getVisible(String typeKey, String settingKey) {
        core.Section section = core.ConfigRegistry.getInstance().getSection(typeKey);
        if (section != null) {
            core.Field field = section.getField(settingKey);
            if (field != null) {
                return field.isVisible();
            }
        }
        return false;
    }
}
