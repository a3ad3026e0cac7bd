/*
 * Adds nothing; an answer of this type carries only the error fields BaseProtocol defines.
 */
package com.app.model.protocol;

public class LiveRoomP extends BaseProtocol {
}
