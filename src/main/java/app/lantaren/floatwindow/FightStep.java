/*
 * Tracks a local fight state and maps it onto the coarser VoiceRoomFight step codes, folding both
 * inviting states into one.
 */
package app.lantaren.floatwindow;

import com.app.model.protocol.bean.VoiceRoomFight;

public class FightStep {
    public static int STATE_IDLE = 1;//无任何状态
    public static int STATE_INVITING_A = 2;
    public static int STATE_INVITING_B = 3;
    public static int STATE_READY = 4;//准备PK
    public static int STATE_PK_ING = 5;//正在PK

    public int step;

    public FightStep() {
        step = STATE_IDLE;
    }

    public int getFightStep() {
        if(step == STATE_INVITING_A || step == STATE_INVITING_B)return VoiceRoomFight.FIGHT_STEP_INVITING;
        else if(step == STATE_READY)return VoiceRoomFight.FIGHT_STEP_READY;
        else if(step == STATE_PK_ING)return VoiceRoomFight.FIGHT_STEP_PK_ING;

        // Idle, and any value outside the listed constants, maps to -1, since step is public and
        // setStep accepts any int.
        return -1;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isPkIng(){
        return STATE_PK_ING == step;
    }


}
