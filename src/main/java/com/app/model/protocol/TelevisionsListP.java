/*
 * An answer type with nothing of its own beyond BaseProtocol.
 */
package com.app.model.protocol;

public class TelevisionsListP extends BaseProtocol {
}
