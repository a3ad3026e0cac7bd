package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to forbidding or permitting a group member to speak.
 */
public class Forbidden extends BaseProtocol {
}
