/*
 * Adapts a list of offer items to rows, each showing a title, a description, a remote icon and a
 * download badge chosen by the coin amount given at construction. Rows are inflated from a layout
 * looked up by name and reused when the list passes a view back. Each row's tag is set to its
 * item.
 */
package apocalypse.runner.com_.volcano.zw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppWallAdapter extends BaseAdapter implements ActionListener {
	private Context context;
	private List<OfferItem> items;
	private int coinAmount;

	public AppWallAdapter(Context context, List<OfferItem> items, int amount) {
		this.items = items;
		this.context = context;
		coinAmount = amount;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change if items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View sphView;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			sphView = inflater
					.inflate(
							context.getResources().getIdentifier("appwall_item",
									"layout", context.getPackageName()), null);
		} else {
			sphView = convertView;
		}
		// The tag is reset on every call, so a recycled view always carries the item for its
		// current position.
		sphView.setTag(items.get(position));
		TextView titleView = (TextView) sphView.findViewById(context
				.getResources().getIdentifier("textview_title", "id",
						context.getPackageName()));
		TextView descriptionView = (TextView) sphView.findViewById(context
				.getResources().getIdentifier("textview_description", "id",
						context.getPackageName()));
		ImageView iconView = (ImageView) sphView.findViewById(context
				.getResources().getIdentifier("icon", "id",
						context.getPackageName()));
		titleView.setText(items.get(position).getTitle());
		descriptionView.setText(items.get(position).getDescription());
		// displayOptions is inherited from ActionListener
		ImageLoader.getInstance().displayImage(
				items.get(position).getIconUrl(), iconView, displayOptions);

		ImageView downlaodButton = (ImageView) sphView
				.findViewById(R.id.icon_download);
		// Only the amounts 3, 5, 10, 15 and 20 set a badge, and 3 uses the same drawable as 5. Any
		// other amount leaves whatever the layout or a recycled row already shows.
		if (coinAmount == 3) {
			downlaodButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_download_5));

		} else if (coinAmount == 5) {
			downlaodButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_download_5));

		} else if (coinAmount == 10) {
			downlaodButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_download_10));

		} else if (coinAmount == 15) {
			downlaodButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_download_15));

		} else if (coinAmount == 20) {
			downlaodButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_download_20));

		}
		return sphView;
	}

}
