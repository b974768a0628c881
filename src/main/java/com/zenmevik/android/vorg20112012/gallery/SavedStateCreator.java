/*
 * Parcelable creator that rebuilds CoverAbsSpinner.SavedState objects from a Parcel and allocates
 * typed arrays of them.
 */
package com.zenmevik.android.vorg20112012.gallery;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new CoverAbsSpinner.SavedState(parcel, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new CoverAbsSpinner.SavedState[size];
    }
}
