/*
 * Carries a view's float value through view state save and restore. The value is written after the
 * parent state and read back in the same order by the parcel constructor that CREATOR calls.
 */
package wang.haloo.toolkit.widgets.ratingbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SavedState extends View.BaseSavedState {
    public static final Companion Companion = new Companion();
    /**
     * Android rebuilds instances from a parcel through this static CREATOR field.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public float value;

    public SavedState(Parcel parcel) {
        super(parcel);
        // The float is read after super, matching the order writeToParcel uses; changing one side
        // alone would misread the parcel.
        this.value = parcel.readFloat();
    }

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        super.writeToParcel(out, flags);
        out.writeFloat(this.value);
    }

    public SavedState(Parcelable superState) {
        // value starts at 0 here until the owner sets it, before the state is written.
        super(superState);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
