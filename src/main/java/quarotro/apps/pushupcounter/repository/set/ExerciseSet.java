/*
 * Holds one recorded exercise set: an optional database row id, an exercise type and a rep count.
 * Equality and hashing compare all three fields. Parcelable support lets a set be passed between
 * Android components. The parcel layout is a presence flag, then the id when present, then the
 * type string, then reps, and Creator reads the fields back in that same order.
 */
package quarotro.apps.pushupcounter.repository.set;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ExerciseSet implements Parcelable {

  private final Integer rowId;

  private String exerciseType;

  private int reps;

  public static final Parcelable.Creator<ExerciseSet> CREATOR = new Creator();

  public ExerciseSet(String exerciseType, int reps) {
    this(null, exerciseType, reps);
  }

  public final String getExerciseType() {
    return this.exerciseType;
  }

  public final Integer getRowId() {
    return this.rowId;
  }

  public final int getReps() {
    return this.reps;
  }

  /**
   * The row id may be null. A null exerciseType is rejected here with an exception.
   */
  public ExerciseSet(Integer rowId, String exerciseType, int reps) {
    Intrinsics.checkNotNullParameter(exerciseType, "exerciseType");
    this.rowId = rowId;
    this.exerciseType = exerciseType;
    this.reps = reps;
  }

  @Override // android.os.Parcelable
  public int describeContents() {
    return 0;
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ExerciseSet) {
        ExerciseSet set = (ExerciseSet) obj;
        return Intrinsics.areEqual(this.rowId, set.rowId)
            && Intrinsics.areEqual(this.exerciseType, set.exerciseType)
            && this.reps == set.reps;
      }
      return false;
    }
    return true;
  }

  public int hashCode() {
    Integer num = this.rowId;
    int i = 0;
    // Combines the fields as ((id hash) * 31 + type hash) * 31 + reps, with 0 standing in for a
    // null id. So equal sets always give equal hashes.
    int hashCode = (num != null ? num.hashCode() : 0) * 31;
    String str = this.exerciseType;
    if (str != null) {
      i = str.hashCode();
    }
    return ((hashCode + i) * 31) + this.reps;
  }

  public String toString() {
    return "Set(id="
        + this.rowId
        + ", exerciseType="
        + this.exerciseType
        + ", reps="
        + this.reps
        + ")";
  }

  @Override // android.os.Parcelable
  public void writeToParcel(Parcel parcel, int i) {
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    Integer num = this.rowId;
    // A leading flag marks whether an id follows
    if (num != null) {
      parcel.writeInt(1);
      i = num;
    } else {
      i = 0;
    }
    // When an id exists, this writes the id after the flag 1. When there is no id, it writes 0,
    // which serves as the flag itself, and no id slot follows.
    parcel.writeInt(i);
    parcel.writeString(this.exerciseType);
    parcel.writeInt(this.reps);
  }

  public static final class Creator implements Parcelable.Creator<ExerciseSet> {
    @Override
    public final ExerciseSet createFromParcel(Parcel in) {
      Intrinsics.checkNotNullParameter(in, "in");
      // The first int is the flag. Only a non-zero flag is followed by an id int, so the read
      // order must mirror writeToParcel exactly.
      return new ExerciseSet(
          in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null,
          in.readString(),
          in.readInt());
    }

    @Override
    public final ExerciseSet[] newArray(int size) {
      return new ExerciseSet[size];
    }
  }
}
