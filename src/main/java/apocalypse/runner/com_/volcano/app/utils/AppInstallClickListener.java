/*
 * Handles a tap on an offer row. It starts an AppDownloadTask with the offer's URL. It then stores
 * the offer's package name in both AppPrefs and AppInstallingReceiver, so that later code can
 * match the installed app to this offer.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.view.View;

import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;

final class AppInstallClickListener implements View.OnClickListener
{
	final Context	context;
	final int		position;
	final String	tag;
	final OfferItem	item;

	AppInstallClickListener(
			Context context,
			int position,
			String tag,
			OfferItem item)
	{
		this.context = context;
		this.position = position;
		this.tag = tag;
		this.item = item;
	}

	@Override
	public void onClick(
		View v
		)
	{
		new AppDownloadTask(context, position, tag).execute(item.getUrl());

		AppPrefs.setOfferPackage(item.getPackageName());
		AppInstallingReceiver.setPackageName(item.getPackageName());
	}
}
