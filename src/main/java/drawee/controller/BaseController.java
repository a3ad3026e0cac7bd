/*
 * Abstract Controller with generic T and INFO and no members of its own; buildController returns
 * it.
 */
package drawee.controller;

import drawee.Controller;

public abstract class BaseController<T, INFO> implements Controller {
}
