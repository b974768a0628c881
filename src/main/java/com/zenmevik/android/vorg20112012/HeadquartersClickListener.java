/*
 * Click handler for a dialog button that keeps a Headquarters reference but does nothing when
 * clicked, so the dialog simply closes.
 */
package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

final class HeadquartersClickListener implements DialogInterface.OnClickListener
{
	final Headquarters headquarters;

	HeadquartersClickListener(Headquarters headquarters)
	{
		super();
		
		this.headquarters = headquarters;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
