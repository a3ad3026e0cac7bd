package coroutine;

import Gd535.ap15_2;

import aM536.PB11_2;

import yo524.jv19_2;

public final class CoroutineStarter {

    /**
     * Returns nothing; a result can reach the caller only through completion, which is handed to
     * the block.
     */
    public static final <R, T> void startCoroutine(ap15_2<? super R, ? super Completion<? super T>, ? extends Object> block, R receiver, Completion<? super T> completion) {
        PB11_2.Jd4(block, "$this$startCoroutine");
        PB11_2.Jd4(completion, "completion");
        Completion intercept = Oy528.lp1_2.lp1(Oy528.lp1_2.Df0(block, receiver, completion));
        jv19_2 unit = jv19_2.Df0;
        yo524.PB11_2.Df0_2 companion = yo524.PB11_2.Jd4;
        intercept.resumeWith(yo524.PB11_2.Df0(unit));
    }

}
