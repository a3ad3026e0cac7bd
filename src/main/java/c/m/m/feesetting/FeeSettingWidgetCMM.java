/*
 * Lets the user set paid prices for messages, video and audio, and turn audio and video
 * availability on or off. A price row click asks the presenter for options, unless a call is busy.
 * showPricePicker lists those options with the current one preselected, a pick opens
 * showPriceConfirmDialog, and confirming calls savePrice; refreshPriceText later updates the
 * matching label. Switch changes go to presenter.setAudioOpen/setVideoOpen. When a call is busy,
 * or when the presenter reports failure, the switch is set back without firing its listener. The
 * presenter's user supplies every initial and preselected value.
 */
package c.m.m.feesetting;

import app.presenter.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import app.ui.DebouncedClickListener;
import app.videocall.VideoCallManager;

import c.m.m.mysetting.R;

import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import feesettingmvp.WebPresenter;
import feesettingmvp.WebWidgetView;

import java.util.ArrayList;
import java.util.List;

public class FeeSettingWidgetCMM extends BaseWidget implements WebPresenter {

    public SwitchButton audioSwitch;
    public SwitchButton videoSwitch;
    public WebWidgetView presenter;
    /**
     * 价格选项监听
     */
    public DebouncedClickListener priceClickListener = new DebouncedClickListener() {
        // The charm link opens its URL before the busy check, so a busy call does not block it.
        // The check still runs afterwards, and when it returns true no price options are
        // requested.
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_how_upgrade_charm) {
                //魅力等级升级
                presenter.getRouteManager().openUrl("url://m/users/level?type=charm");
            }
            if (VideoCallManager.getInstance().checkBusyAndToast()) {
                return;
            }
            if (v.getId() == R.id.rl_chat_price) {
                presenter.getPriceOptions("chat_price");
            } else if (v.getId() == R.id.rl_video_price) {
                presenter.getPriceOptions("video_price");
            } else if (v.getId() == R.id.rl_audio_price) {
                presenter.getPriceOptions("audio_price");
            }
        }
    };
    /**
     * 开关选项监听
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch has already moved by the time this runs, so a busy call sets it back to
            // !isChecked. The no-event setter keeps this listener from running again and the
            // presenter from being called.
            if (VideoCallManager.getInstance().checkBusyAndToast()) {
                if (buttonView.getId() == R.id.sb_audio_status && audioSwitch != null) {
                    audioSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                } else if (buttonView.getId() == R.id.sb_video_status && videoSwitch != null) {
                    videoSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                }
                return;
            }
            // One listener serves both switches, told apart by view id.
            if (buttonView.getId() == R.id.sb_audio_status) {
                //语音
                presenter.setAudioOpen(isChecked);
            } else if (buttonView.getId() == R.id.sb_video_status) {
                //视频状态设置
                presenter.setVideoOpen(isChecked);
            }
        }
    };

    /**
     * 展示价格确认窗口
     */
    public final void showPriceConfirmDialog(String type, UserOptionP.Price price) {
        // Both texts start empty, so an unknown type still shows a dialog, with empty title and
        // subtitle.
        String title = "";
        String subTitle = "";
        if (TextUtils.equals("chat_price", type)) {
            // A price of 0 means free and adds a subtitle warning of no income. A price of 10
            // gives "消息价格确定设置10钻石/条吗？", charged per message, while video and audio are charged per
            // minute.
            if (price.getPrice() != 0) {
                title = "消息价格确定设置" + price.getPrice() + "钻石/条吗？";
            } else {
                title = "消息价格确定设置免费？";
                subTitle = "设置免费后对方主动私信没收益";
            }
        } else if (TextUtils.equals("video_price", type)) {
            if (price.getPrice() != 0) {
                title = "视频价格确定设置" + price.getPrice() + "钻石/分钟吗？";
            } else {
                title = "视频价格确定设置免费？";
                subTitle = "设置免费后对方主动视频没收益";
            }
        } else if (TextUtils.equals("audio_price", type)) {
            if (price.getPrice() != 0) {
                title = "语音价格确定设置" + price.getPrice() + "钻石/分钟吗？";
            } else {
                title = "语音价格确定设置免费？";
                subTitle = "设置免费后对方主动语音没收益";
            }
        }
        ConfirmDialog dialog = new ConfirmDialog(mActivity, title, subTitle, "", new ConfirmDialog.Callback() {
            @Override
            public void onCancel(String str) {

            }

            @Override
            public void onConfirm(String str, String str2) {
                // The price is saved only on confirm. Cancel does nothing, so the picked option is
                // dropped and the label keeps its old text.
                presenter.savePrice(type, price);
            }
        });
        dialog.setCancelText("再想想");
        dialog.show();
    }

    @Override
    public void addViewAction() {
        // Both switches share checkedListener, and all four clickable rows share
        // priceClickListener.
        audioSwitch.setOnCheckedChangeListener(checkedListener);
        videoSwitch.setOnCheckedChangeListener(checkedListener);
        setViewOnClick(R.id.rl_chat_price, priceClickListener);
        setViewOnClick(R.id.rl_audio_price, priceClickListener);
        setViewOnClick(R.id.rl_video_price, priceClickListener);
        setViewOnClick(R.id.tv_how_upgrade_charm, priceClickListener);
    }

    @Override
    public Presenter getPresenter() {
        // Created once and then reused, so every caller sees the same presenter and user.
        if (presenter == null) {
            presenter = new WebWidgetView(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The no-event setter loads the stored state without triggering setAudioOpen/setVideoOpen.
        audioSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isAudioOpen());
        videoSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isVideoOpen());
        setText(R.id.tv_chat_price, presenter.getUser().getChat_price_text());
        setText(R.id.tv_video_price, presenter.getUser().getVideo_price_text());
        setText(R.id.tv_audio_price, presenter.getUser().getAudio_price_text());
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_fee_setting_cmm);
        audioSwitch = (SwitchButton) findViewById(R.id.sb_audio_status);
        videoSwitch = (SwitchButton) findViewById(R.id.sb_video_status);
    }

    /**
     * 点击价格后弹框展示选择框
     */
    @Override
    public void showPricePicker(String type, List<UserOptionP.Price> prices) {
        // A null list shows no picker.
        if (prices == null) {
            return;
        }
        List<String> priceStrs = new ArrayList<>();
        int index = 0;
        // For an unknown type this stays "", which contains only an empty option text, so the
        // selection normally stays at index 0.
        String priceObj = "";
        if ("chat_price".equals(type)) {
            priceObj = presenter.getUser().getChat_price_text();
        } else if ("video_price".equals(type)) {
            priceObj = presenter.getUser().getVideo_price_text();
        } else if ("audio_price".equals(type)) {
            priceObj = presenter.getUser().getAudio_price_text();
        }
        for (int i = 0; i < prices.size(); i++) {
            UserOptionP.Price price = prices.get(i);
            String priceStr = price.getPrice_text();
            priceStrs.add(priceStr);
            // This is a substring match, and later matches overwrite earlier ones. With option
            // texts "5" and "50" and a current label of "50钻石/分钟", both match and index ends at
            // the "50" option.
            if (priceObj.contains(priceStr)) {
                index = i;
            }
        }
        SinglePicker<String> picker = new SinglePicker<>(mActivity, priceStrs);
        picker.setSelectedIndex(index);
        picker.setLineSpaceMultiplier(3.0f);
        picker.setDividerColor(0xFFAEAEAE);
        picker.setCancelTextColor(0xFF999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xFF0071FB);
        picker.setTextColor(0xFF333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xFF999999);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // priceStrs was filled in the same order as prices, so the picker index selects
                // the matching Price object.
                showPriceConfirmDialog(type, prices.get(index));
            }
        });
        picker.show();
    }

    @Override
    public void refreshPriceText(String type, User user) {
        // Only the label for the given type is updated, from the passed user rather than
        // presenter.getUser().
        if ("chat_price".equals(type)) {
            setText(R.id.tv_chat_price, user.getChat_price_text());
        } else if ("audio_price".equals(type)) {
            setText(R.id.tv_audio_price, user.getAudio_price_text());
        } else if ("video_price".equals(type)) {
            setText(R.id.tv_video_price, user.getVideo_price_text());
        }
    }

    @Override
    public void setAudioStatusSuccess(boolean open) {
        //语音开关设置成功
    }

    @Override
    public void setAudioStatusFail(boolean open) {
        // Setting the switch back to the opposite of the requested value, without an event, keeps
        // the UI in step with the unchanged setting.
        audioSwitch.setCheckedImmediatelyNoEvent(!open);
    }

    @Override
    public void setVideoStatusSuccess(boolean open) {
        //视频开关设置成功
    }

    @Override
    public void setVideoStatusFail(boolean open) {
        // Same rollback as for audio, without re-entering checkedListener.
        videoSwitch.setCheckedImmediatelyNoEvent(!open);
    }

    public FeeSettingWidgetCMM(Context context) {
        super(context);
    }

    public FeeSettingWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeeSettingWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
