package luckybag;

import com.app.model.protocol.bean.LuckyBag;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky bags waiting in a room, the current one first. A bag that arrives with its animation
 * waits for the animation to start before it joins the others.
 */
public class LuckyBagController {
    private LuckyBagDisplay display;
    private final List<LuckyBag> bags = new ArrayList<>();
    private LuckyBag animating;

    public LuckyBagController(LuckyBagDisplay display) {
        this.display = display;
    }

    public synchronized LuckyBag current() {
        return bags.isEmpty() ? null : bags.get(0);
    }

    public synchronized int count() {
        return bags.size();
    }

    public synchronized void clear() {
        bags.clear();
    }

    /** Stops telling the display anything. */
    public synchronized void release() {
        display = null;
        animating = null;
    }

    public synchronized void loadBags(List<LuckyBag> luckyBags) {
        bags.clear();
        for (LuckyBag bag : luckyBags) {
            add(bag);
        }
        refresh(false);
    }

    /** A bag seen for the first time goes behind the others. */
    public synchronized void insert(LuckyBag bag) {
        if (add(bag)) {
            refresh(true);
        }
    }

    /** A bag to show now: its animation plays first, or it becomes the current bag at once. */
    public synchronized void show(LuckyBag bag) {
        if (bag.isPlayAnimation()) {
            animating = bag;
            if (display != null) {
                display.playAnimation(bag);
            }
            return;
        }
        remove(bag.getId());
        bags.add(0, bag);
        refresh(false);
    }

    /** The animation began: the animated bag joins the waiting ones, in front. */
    public synchronized void reset() {
        if (animating != null) {
            animating.setPlay_animation(false);
            remove(animating.getId());
            bags.add(0, animating);
            animating = null;
        }
    }

    public synchronized void start() {
        refresh(false);
    }

    /** A bag's news (grabbed, run out): a bag with nothing left (status 2 or more) goes. */
    public synchronized void markUpdated(LuckyBag bag) {
        int index = indexOf(bag.getId());
        if (index < 0) {
            return;
        }
        if (bag.getStatus() >= 2) {
            bags.remove(index);
        } else {
            bags.set(index, bag);
        }
        refresh(index > 0);
    }

    private boolean add(LuckyBag bag) {
        if (bag == null || indexOf(bag.getId()) >= 0) {
            return false;
        }
        bags.add(bag);
        return true;
    }

    private void remove(int id) {
        int index = indexOf(id);
        if (index >= 0) {
            bags.remove(index);
        }
    }

    private int indexOf(int id) {
        for (int i = 0; i < bags.size(); i++) {
            if (bags.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private void refresh(boolean fromRefresh) {
        if (display != null) {
            display.refresh(fromRefresh);
        }
    }
}
