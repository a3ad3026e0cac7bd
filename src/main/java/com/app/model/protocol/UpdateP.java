package com.app.model.protocol;

public class UpdateP extends BaseProtocol {
}
