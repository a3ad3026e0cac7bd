/*
 * Adds no fields; an answer of this type carries only BaseProtocol's error fields.
 */
package com.app.model.protocol;

public class FeedBackTypeListP extends BaseProtocol {
}
