/*
 * Declares nothing of its own, so it reports only success or the inherited error.
 */
package com.app.model.protocol;

public class GeneralResultP extends BaseProtocol {
}
