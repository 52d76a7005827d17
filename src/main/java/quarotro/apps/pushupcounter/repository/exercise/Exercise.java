/*
 * Immutable value for one exercise: display name, icon resource id and an optional type. equals
 * and hashCode use all three fields. Parcelling writes name, icon, then a presence flag followed
 * by the enum constant name only when a type is set. ExerciseCreator reads these back in the same
 * order.
 */
package quarotro.apps.pushupcounter.repository.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Exercise implements Parcelable {

    private final int icon;

    private final String name;

    private final ExerciseType type;

    public final int getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }

    public final ExerciseType getType() {
        return this.type;
    }

    /**
     * A null name throws from checkNotNullParameter, while type may be null.
     */
    public Exercise(String name, int icon, ExerciseType type) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.icon = icon;
        this.type = type;
    }


    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Exercise) {
                Exercise other = (Exercise) object;
                if (Intrinsics.areEqual(this.name, other.name)
                        && this.icon == other.icon
                        && Intrinsics.areEqual(this.type, other.type)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the fields as (h(name)*31 + icon)*31 + h(type), where a null type counts as 0. For
     * example, name hash 10, icon 5 and a null type give (310+5)*31 = 9765.
     */
    public int hashCode() {
        String name = this.name;
        int result = name != null ? name.hashCode() : 0;
        result *= 31;
        result += this.icon;
        result *= 31;
        ExerciseType type = this.type;
        int typeHash = type != null ? type.hashCode() : 0;
        return result + typeHash;
    }

    public String toString() {
        return "Exercise(name=" + this.name + ", icon=" + this.icon + ", type=" + this.type + ")";
    }

    /**
     * The flags argument is unused. The write order here must match the read order in
     * createFromParcel.
     */
    public void writeToParcel(Parcel parcel, int ignored) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.name);
        parcel.writeInt(this.icon);
        ExerciseType type = this.type;
        if (type != null) {
            // Flag 1 is followed by the constant name. Flag 0 alone stands for a null type.
            parcel.writeInt(1);
            parcel.writeString(type.name());
        } else {
            parcel.writeInt(0);
        }

    }

    /**
     * creator of {@link Parcelable}
     */
    public static final class ExerciseCreator implements Parcelable.Creator<Exercise> {
        @Override
        public final Exercise createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Arguments are evaluated left to right, so name, icon and flag are read in write
            // order, and the type name is read only when the flag is non-zero.
            return new Exercise(in.readString(), in.readInt(),
                    in.readInt() != 0 ? Enum.valueOf(ExerciseType.class, in.readString()) : null);
        }

        @Override
        public final Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    }

    /**
     * Android locates this static CREATOR field to rebuild Exercise objects from a parcel.
     */
    public static final Parcelable.Creator<Exercise> CREATOR = new ExerciseCreator();

}
