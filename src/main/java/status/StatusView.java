package status;

import app.core.listener.BaseView;

/**
 * The teenager-mode status page.
 */
public interface StatusView extends BaseView {
}
