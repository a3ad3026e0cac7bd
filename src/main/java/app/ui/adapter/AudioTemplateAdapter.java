/*
 * Shows each template string from an AudioTemplateSource as a text row in the item_audio_template
 * layout. The row count is the size of the source's template list, and each row reads its text by
 * position from the same source, so the two must stay in step.
 */
package app.ui.adapter;

import android.content.Context;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.source.AudioTemplateSource;

import com.bravatro.kiwi.R;

/**
 * @describer 音频模板列表数据适配器
 */
public class AudioTemplateAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public AudioTemplateSource templateSource;

    public AudioTemplateAdapter(Context context, AudioTemplateSource source) {
        this.templateSource = source;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_audio_template;
    }

    @Override
    public int getItemCount() {
        return templateSource.getTemplates().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        String template = templateSource.getTemplate(position);
        holder.setTextIfNotNull(R.id.tv_tmplate, template);
    }
}
