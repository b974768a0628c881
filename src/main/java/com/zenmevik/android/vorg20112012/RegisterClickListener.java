package com.zenmevik.android.vorg20112012;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {

    final RegisterFacebook owner;

    RegisterClickListener(RegisterFacebook owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        // A click starts the owner's Facebook registration; the clicked view itself is ignored.
        owner.submitRegistration();
    }

}
