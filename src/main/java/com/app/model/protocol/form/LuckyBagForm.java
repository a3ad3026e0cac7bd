package com.app.model.protocol.form;

/**
 * A lucky bag to send: which kind (id), into which scene, who may grab it (rob_limit 1 everyone,
 * 0 the family of the room only) and how many seconds after sending it opens.
 */
public class LuckyBagForm {
    public int id;
    public String scene;
    public int scene_id;
    public int rob_limit = 1;
    public int rob_seconds;
    /** The family the room belongs to, 0 when it belongs to none. */
    public int family_id;

    /** Only a family's room can keep its bag to the family. */
    public boolean showFamilyChoose() {
        return family_id > 0;
    }
}
