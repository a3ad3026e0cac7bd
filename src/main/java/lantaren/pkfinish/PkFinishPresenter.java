/*
 * Loads the result of a voice-room fight and keeps its ranked users for display. loadFight sends
 * the fight and room ids to the room API. On a successful response, the callback stores the
 * returned fight, replaces the user list with its ranks and then notifies the view through
 * onFightLoaded. getUser and getUsers read that shared list, so they reflect only the latest
 * successful response.
 */
package lantaren.pkfinish;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomFight;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PkFinishPresenter extends BasePresenter {
    public final PkFinishView view;
    public RoomApi fightApi;
    public VoiceRoomFight fight;
    public final List<User> users;

    public PkFinishPresenter(PkFinishView view) {
        this.view = view;
        this.fightApi = AppServices.getRoomApi();
        users = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadFight(VoiceRoomFight fight) {
        // A null fight sends no request and leaves the earlier state untouched.
        if (fight == null) return;
        fightApi.requestFight(fight.getFight_id(), fight.getVoice_room_id(),
                new RequestDataCallback<VoiceRoomFight>() {
                    @Override
                    public void dataCallback(VoiceRoomFight lantaRenFight) {
                        if (checkResponse(lantaRenFight, true) && lantaRenFight.isSuccess()) {
                            PkFinishPresenter.this.fight = lantaRenFight;
                            // The list is cleared before refilling, so an empty or null rank list
                            // leaves no users from an earlier load.
                            users.clear();
                            if (PkFinishPresenter.this.fight.getRanks() != null
                                    && PkFinishPresenter.this.fight.getRanks().size() > 0) {
                                users.addAll(PkFinishPresenter.this.fight.getRanks());
                            }
                            view.onFightLoaded();
                        }
                    }
                });

    }

    /**
     * An out-of-range position returns null rather than throwing.
     */
    public User getUser(int position) {
        if (position < 0 || position >= users.size()) {
            return null;
        }

        return users.get(position);
    }

    public VoiceRoomFight getCurrentFight() {
        return fight;
    }

    public List<User> getUsers() {
        return users;
    }
}
