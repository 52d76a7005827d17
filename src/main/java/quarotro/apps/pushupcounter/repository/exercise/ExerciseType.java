/*
 * Three exercise kinds, each with an English label. Exercise parcels them by constant name, not by
 * label.
 */
package quarotro.apps.pushupcounter.repository.exercise;

public enum ExerciseType {
    PUSH_UP("Push-up"),
    CRUNCH("Crunches"),
    SQUAT("Squats");

    private final String label;

    public final String getLabel() {
        return this.label;
    }

    private ExerciseType(String label) {
        this.label = label;
    }

}
