/*
 * An answer type that adds no fields beyond BaseProtocol's.
 */
package com.app.model.protocol;

public class PluginUpdateP extends BaseProtocol {
}
