package app.chat.plugin;

import java.util.Comparator;

/**
 * Orders plug-in tasks by their id, the lowest first.
 */
public class PluginComparator implements Comparator<PluginTask> {

    @Override
    public int compare(PluginTask first, PluginTask second) {
        return Long.compare(first.getId(), second.getId());
    }
}
