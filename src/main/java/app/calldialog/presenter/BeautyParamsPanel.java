/*
 * Keeps three face-beauty levels (smoothness, lightening, redness), loaded from SPManager at
 * construction and saved back on every change. A view selects a parameter by index, which sends
 * that parameter's stored value back as the progress, and then reports new progress, which updates
 * the selected parameter and sends all three values to the view.
 */
package app.calldialog.presenter;

import app.presenter.Presenter;

import app.core.listener.BaseView;

import com.app.util.SPManager;

import report.ProgressListener;

import java.util.ArrayList;
import java.util.List;

public class BeautyParamsPanel extends Presenter {

    public List<String> paramNames;
    public int currentIndex = 0;
    public int lighteningValue;
    public int smoothnessValue;
    public int rednessValue;
    public ProgressListener beautyView;


    public BeautyParamsPanel(ProgressListener listener) {
        beautyView = listener;
        paramNames = new ArrayList<>();
        // This must run before selectParam or applyProgress, since both index into paramNames; it
        // fixes index 0 as smoothness, 1 as lightening and 2 as redness, so currentIndex starting
        // at 0 means smoothness.
        initParamNames();
        // When nothing is stored, the defaults are 100 for lightening and smoothness and 50 for
        // redness.
        lighteningValue = loadLighteningValue();
        smoothnessValue = loadSmoothnessValue();
        rednessValue = loadRednessValue();
    }



    @Override
    public BaseView getView() {
        return beautyView;
    }

    public List<String> getParamNames() {
        return paramNames;
    }

    /**
     * Any index outside 0 to 2 makes List.get throw IndexOutOfBoundsException.
     */
    public String getParamName(int index) {
        return paramNames.get(index);
    }

    public void selectParam(int index) {
        currentIndex = index;
        String key = getParamName(index);
        // If the key matches no known name, the view is sent 0.
        float value = 0f;
        if ("smoothness".equals(key)) {
            value = smoothnessValue;
        } else if ("lightening".equals(key)) {
            value = lighteningValue;
        } else if ("redness".equals(key)) {
            value = rednessValue;
        }
        beautyView.setProgress(value);
    }


    public final void initParamNames() {
        paramNames.add("smoothness");
        paramNames.add("lightening");
        paramNames.add("redness");
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * For example, with currentIndex 2 and progress 30, redness is saved as 30 and the view gets
     * (lightening, smoothness, 30). The view gets them in that order, which differs from the list
     * order.
     */
    public void applyProgress(int progress) {
        String key = getParamName(currentIndex);
        if ("smoothness".equals(key)) {
            setSmoothness(progress);
        } else if ("lightening".equals(key)) {
            setLightening(progress);
        } else if ("redness".equals(key)) {
            setRedness(progress);
        }
        beautyView.reportCounts(lighteningValue,smoothnessValue,rednessValue);
    }

    public int loadLighteningValue() {
        return SPManager.getInstance().getInt("lightening", 100);
    }
    public int loadSmoothnessValue() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }

    public int loadRednessValue() {
        return SPManager.getInstance().getInt("redness", 50);
    }

    public void setLightening(int value) {
        // The value is saved under the same key that loadLighteningValue reads, so it survives a
        // new panel instance.
        SPManager.getInstance().putInt("lightening", value);
        lighteningValue = value;
    }




    public void setSmoothness(int value) {
        SPManager.getInstance().putInt("smoothness", value);
        smoothnessValue = value;
    }

    public void setRedness(int value) {
        SPManager.getInstance().putInt("redness", value);
        rednessValue = value;
    }
}
