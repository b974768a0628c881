/*
 * Records the spinner's chosen position in the RegisterFacebook owner's selectedCountryIndex, so
 * the owner can read the latest choice later. The value is the adapter position, counted from 0.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final RegisterFacebook owner;
    private final Spinner spinner;

    SpinnerSelectionListener(RegisterFacebook owner, Spinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        owner.selectedCountryIndex = position;
    }

    /**
     * When the selection is cleared, selectedCountryIndex keeps its previous value.
     */
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

}
