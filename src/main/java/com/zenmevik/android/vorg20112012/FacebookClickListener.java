package com.zenmevik.android.vorg20112012;

import android.view.View;

final class FacebookClickListener implements View.OnClickListener {

    final RegisterFacebook owner;

    FacebookClickListener(RegisterFacebook owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        // A click starts the owner's Facebook login; the clicked view itself is ignored.
        owner.submitRegistration();
    }

}
