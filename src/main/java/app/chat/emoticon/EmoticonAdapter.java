/*
 * Backs one page of the emoticon grid. Each emoticon's file is turned into a bitmap through
 * EmoticonUtil, and one extra trailing cell shows the delete icon. The delete cell sits at
 * position equal to the list size, which is how it is told apart from the emoticons.
 */
package app.chat.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braletia.chatinput.R;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.List;

public class EmoticonAdapter extends BaseAdapter {

	public Context context;
	public List<Emoticon> emoticons;

	public EmoticonAdapter(Context context, List<Emoticon> emoticons) {
		this.context = context;
		this.emoticons = emoticons;
	}

	@Override
	public int getCount() {
		// For example, 20 emoticons give 21 cells: positions 0 to 19 are emoticons and position 20
		// is the delete button.
		return emoticons.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return emoticons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoticonHolder imp = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_emoticon, null);
			imp = new EmoticonHolder(convertView);
			convertView.setTag(imp);
		} else {
			imp = (EmoticonHolder) convertView.getTag();
		}
		// the extra last cell is the delete button
		if (position == emoticons.size()) {
			EmoticonHolder.getImageView(imp).setImageResource(R.mipmap.icon_emoticon_delete);
		} else {
			Emoticon emoticon = emoticons.get(position);
			// A null entry or empty file name leaves the image untouched, so a recycled cell can
			// keep a previous bitmap.
			if(emoticon != null && !TextUtils.isEmpty(emoticon.getFile())) {
				// The bitmap is produced again on every bind, inside getView.
				Bitmap bitmap = EmoticonUtil.getBitmapByFile(context, emoticon.getFile());
				EmoticonHolder.getImageView(imp).setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	public class EmoticonHolder {

		public ImageView imageView;

		public EmoticonHolder(View root) {
			imageView = (ImageView)root.findViewById(R.id.image);
		}

		public static ImageView getImageView(EmoticonHolder holder) {
			return holder.imageView;
		}
	}

}
